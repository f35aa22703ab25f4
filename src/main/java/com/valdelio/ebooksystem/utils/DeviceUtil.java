/*
 * Checks whether the device's active network is a connected Wi-Fi link, asking the application
 * context's connectivity service.
 */
package com.valdelio.ebooksystem.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valdelio.ebooksystem.common.App;

/**
 * State of the device the app runs on.
 */
public class DeviceUtil {

    /** True when the active network is a connected Wi-Fi. */
    public static boolean isWifiConnect() {
        ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as no Wi-Fi.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
