// Build step run by the pom (java Aars.java <basedir> <aapt> <framework-res.apk>):
// unpacks the AARs that maven-dependency-plugin copied into target/aar, runs aapt once to make the R
// classes and the resources apk, and writes Robolectric's test_config.properties.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Runs as a single-file Java program with all of its work in main. The AARs are unpacked before
 * aapt runs, because aapt reads the res folders that the unpack step leaves on disk. The test
 * config is written last, because it names the apk that aapt has just produced.
 */
public class Aars {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = base.resolve("target");
        Path aarDir = target.resolve("aar"), resDir = aarDir.resolve("res");
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        // Holds the file names of the AARs in target/aar/main. An AAR named here has its classes
        // unpacked to target/classes and its resources and package passed to aapt. Every other AAR
        // under target/aar/all only has its classes unpacked, into target/test-classes.
        Set<String> main = new HashSet<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(aarDir.resolve("main"), "*.aar")) {
            for (Path p : ds) main.add(p.getFileName().toString());
        }
        List<String> resArgs = new ArrayList<>(), packages = new ArrayList<>();
        List<Path> all = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(aarDir.resolve("all"), "*.aar")) {
            for (Path p : ds) all.add(p);
        }
        // A directory stream returns entries in no set order, so sorting fixes the order of the -S
        // folders and the extra packages. It also decides which AAR's copy of a duplicated class
        // is written last.
        Collections.sort(all);
        Path stamp = aarDir.resolve("unpacked");
        // Unpacking happens when the stamp file is missing or the support classes are missing from
        // target/classes. Either one alone is enough to unpack every AAR again.
        boolean unpack = !Files.exists(stamp) || !Files.exists(classes.resolve("android/support"));
        for (Path aar : all) {
            String name = aar.getFileName().toString();
            boolean isMain = main.contains(name);
            // For example, "foo-1.0.aar" gives the folder res/foo-1.0. replace removes every
            // ".aar" in the name, not only the suffix.
            Path res = resDir.resolve(name.replace(".aar", ""));
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements(); ) {
                    ZipEntry e = en.nextElement();
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // The entry name is kept as the path, so a resource "res/values/x.xml" lands
                    // under res/<name>/res/values/x.xml. That extra "res" level is the folder that
                    // is later checked and passed to aapt.
                    if (unpack && (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))) {
                        unjar(zip.getInputStream(e), isMain ? classes : testClasses);
                    } else if (isMain && unpack && n.startsWith("res/")) {
                        copy(zip.getInputStream(e), res.resolve(n));
                    }
                }
                // Test-only AARs stop here and add no package and no resource folder.
                if (!isMain) continue;
                ZipEntry manifest = zip.getEntry("AndroidManifest.xml"), rtxt = zip.getEntry("R.txt");
                // An AAR whose R.txt is missing or has size 0 adds nothing to aapt's command.
                if (rtxt == null || rtxt.getSize() == 0) continue;
                // Only the first package="..." attribute in the manifest is used. If nothing
                // matches, no package is added, but the res folder below is still passed to aapt.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip.getInputStream(manifest)));
                if (m.find()) packages.add(m.group(1));
                // This checks the disk, not the zip. When unpacking was skipped, it relies on the
                // res folders left by an earlier run.
                if (Files.exists(res.resolve("res"))) resArgs.add(res.resolve("res").toString());
            }
        }
        Files.createDirectories(aarDir);
        // The stamp is written only after every AAR has been processed without an exception, so a
        // run that fails part-way unpacks everything again next time.
        if (unpack) Files.write(stamp, new byte[0]);

        Path rDir = target.resolve("generated-sources/r"), apk = target.resolve("resources.ap_");
        Files.createDirectories(rDir);
        // -f overwrites earlier output and -m writes R.java into package folders under -J.
        // --auto-add-overlay lets the later -S folders add new resources as well as override
        // existing ones. The app's own res is listed first, so under aapt's left-to-right rule it
        // wins over the AARs' resources.
        List<String> cmd = new ArrayList<>(Arrays.asList(args[1], "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[2],
                "-S", base.resolve("src/main/res").toString()));
        for (String r : resArgs) { cmd.add("-S"); cmd.add(r); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // The two library packages used by the app are appended after the AAR packages, so they
        // get R classes too.
        packages.add("cn.ixrevel.libmentality");
        packages.add("com.yuntongxun.ecdemo");
        // --extra-packages takes a colon-separated list; each package in it gets an R class with
        // the same ids as the app's.
        cmd.addAll(Arrays.asList("--extra-packages", String.join(":", packages), "-J", rDir.toString(), "-F", apk.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // With inheritIO, aapt's output appears in the build log. A non-zero exit stops the run
        // before any Manifest.java files are deleted or the config is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // the app keeps its own Manifest.java; aapt's copies of it would clash
        try (java.util.stream.Stream<Path> s = Files.walk(rDir)) {
            // Files.walk returns a lazy stream; the cast to Iterable lets the for loop consume it.
            // Every file named Manifest.java at any depth under the R folder is removed.
            for (Path m : (Iterable<Path>) s.filter(f -> f.endsWith("Manifest.java"))::iterator) Files.delete(m);
        }

        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // The merged-manifest entry points at the app's own manifest unchanged. The custom package
        // decides which generated R class the tests resolve resources against.
        Files.write(config, ("android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=cn.ixrevel.guanaijiajia\n").getBytes("UTF-8"));
    }

    /**
     * Expands one inner jar from the AAR's stream and skips META-INF entries so the signature and
     * manifest files of the many jars stay out of the class folders. Existing files are replaced,
     * so a class present in two AARs ends up as the copy from the one that comes later in the
     * sorted order.
     */
    static void unjar(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                // On a ZipInputStream, copy reads only up to the end of the current entry, so the
                // loop can go on to the next one.
                copy(zin, dir.resolve(e.getName()));
            }
        }
    }

    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        // read returns -1 at the end of the stream. It returns 0 only for an empty buffer, so
        // stopping at anything not above 0 ends the loop correctly.
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toString("UTF-8");
    }
}
