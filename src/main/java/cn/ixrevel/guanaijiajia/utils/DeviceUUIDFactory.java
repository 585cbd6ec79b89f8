package cn.ixrevel.guanaijiajia.utils;

import android.content.Context;

/**
 * The app's name for the library's device id factory.
 */
public class DeviceUUIDFactory extends cn.ixrevel.libmentality.util.DeviceUUIDFactory {

    public DeviceUUIDFactory(Context context) {
        super(context);
    }
}
