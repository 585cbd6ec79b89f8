package cn.ixrevel.guanaijiajia.bean;

/**
 * The "version" object of the login reply, kept by SpUtils.saveVersions.
 */
public class MyVersionInfo {
    private String version = "";
    private String downUrl;

    public String getVersion() {
        return version;
    }

    public String getDownUrl() {
        return downUrl;
    }
}
