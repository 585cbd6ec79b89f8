/*
 * Static entry points that open this module's screens. Each go method builds an explicit Intent
 * for one activity class and starts it from the given Context, passing no extras. Callers
 * therefore need no knowledge of the activity classes themselves.
 */
package cn.ixrevel.libmentality;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.ixrevel.libmentality.ui.ActivityInterestBig;
import cn.ixrevel.libmentality.ui.ActivityOnLine;
import cn.ixrevel.libmentality.ui.ActivityOneCall;
import cn.ixrevel.libmentality.ui.ActivityOrderConsult;
import cn.ixrevel.libmentality.ui.ActivityProfessional;
import cn.ixrevel.libmentality.ui.ActivitySelfConsult;
import cn.ixrevel.libmentality.ui.ActivityTestTwo;
import cn.ixrevel.libmentality.ui.HealthSsActivity;

public class OverrideManager {
    /**
     * Application reference held as a shared static; nothing in this class reads or sets it.
     */
    public static Application app;

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the context passed here and to the other go methods
     * should normally be an Activity.
     */
    public static void goOnline(Context context) {
        context.startActivity(new Intent(context, ActivityOnLine.class));
    }

    public static void goSelfConsult(Context context) {
        context.startActivity(new Intent(context, ActivitySelfConsult.class));
    }

    public static void goOrderConsult(Context context) {
        context.startActivity(new Intent(context, ActivityOrderConsult.class));
    }

    /**
     * This method opens HealthSsActivity, the one target whose class name differs from the method
     * name.
     */
    public static void goSoulWords(Context context) {
        context.startActivity(new Intent(context, HealthSsActivity.class));
    }

    public static void goInterestBig(Context context) {
        context.startActivity(new Intent(context, ActivityInterestBig.class));
    }

    public static void goProfessional(Context context) {
        context.startActivity(new Intent(context, ActivityProfessional.class));
    }

    public static void goOneCall(Context context) {
        context.startActivity(new Intent(context, ActivityOneCall.class));
    }

    public static void goTestTwo(Context context) {
        context.startActivity(new Intent(context, ActivityTestTwo.class));
    }
}
