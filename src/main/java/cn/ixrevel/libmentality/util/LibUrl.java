/*
 * Holds server addresses and request paths, a drawable table for consultant level badges, and a
 * helper that resolves a directory under external storage and creates it when missing. Entries
 * that start with "/" are paths only, while HOST, orderConsult and saveAppointment carry a scheme
 * and host.
 */
package cn.ixrevel.libmentality.util;

import android.os.Environment;

import cn.ixrevel.libmentality.R;

import java.io.File;

public class LibUrl {
    public final static String HOST = "http://api.sample-host.example";
    public final static String GETWORDLIST = "/app/tblword/getWordList";
    public final static String GETWORDDETAIL = "/app/tblword/getWordDetail";
    public final static String temp_down_pdf = "/CareAdd/pdf";
    public final static String getquestion = "/app/interest/question";
    public final static String getevaluation = "/app/evaluation/list";
    public final static String orderConsult = "http://ccbt.sample-host.example/eapClientAction.do?method=getEAPConsultorList";
    public final static String saveAppointment = "http://shht.sample-host.example/app/appointment/saveAppointment";
    public final static String gettest = "/app/interest/test";
    public final static String gettype = "/app/interest/type";
    public final static String getresult = "/app/interest/result";

    /**
     * Indexed by consultant level, so valid indexes are 0 to 5, and indexes 0, 1 and 2 share the
     * blue shape.
     */
    public final static int[] CONSULTANT_LEVEL_BG = new int[]{
            R.drawable.shape_blue_angel_bg,
            R.drawable.shape_blue_angel_bg,
            R.drawable.shape_blue_angel_bg,
            R.drawable.shape_purple_angel_bg,
            R.drawable.shape_green_angel_bg,
            R.drawable.shape_red_angel_bg};

    public static String getDownPdf() {
        return get_file_path(temp_down_pdf);
    }

    /**
     * Resolves file_name against the external storage root, so "/CareAdd/pdf" becomes a
     * CareAdd/pdf folder under that root. mkdirs also creates any missing parent folders.
     */
    public static String get_file_path(String file_name) {
        File sdcard = Environment.getExternalStorageDirectory();
        File destDir = new File(sdcard, file_name);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        return destDir.getAbsolutePath();
    }

}
