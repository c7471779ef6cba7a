package com.torrora.android.sdk.utils;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtils {

    /**
     * The device's ANDROID_ID, or null when the device has none.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
