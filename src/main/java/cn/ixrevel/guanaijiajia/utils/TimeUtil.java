package cn.ixrevel.guanaijiajia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getStringDateSecond() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * The current year as "yyyy".
     */
    public static String getStringNowYear() {
        return new SimpleDateFormat("yyyy").format(new Date());
    }

    /**
     * The day of the given epoch milliseconds as "yyyy-MM-dd".
     */
    public static String getStringNowDate(Long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}
