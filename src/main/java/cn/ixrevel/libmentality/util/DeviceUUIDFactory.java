package cn.ixrevel.libmentality.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * A device id: a name-based UUID of ANDROID_ID, or a random one when the device gives none. Callers
 * store the result, so it stays the same on later calls.
 */
public class DeviceUUIDFactory {
    private final UUID uuid;

    public DeviceUUIDFactory(Context context) {
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            uuid = UUID.randomUUID();
        } else {
            uuid = UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8")));
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
