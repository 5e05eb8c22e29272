/*
 * Static helpers for device facts: time, identifiers, build info, network type and screen size,
 * plus a helper to open a link. getUniqueID keeps its generated id in SharedPreferences through
 * PreferencesHelper.
 */
package com.telralia.library.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.telralia.library.common.Constant;

import java.util.UUID;

public class AndroidUtil {

    private static final String TAG = AndroidUtil.class.getSimpleName();

    /**
     * 当前时间（秒）。
     */
    public static String currentTimeSecondStr() {
        // Integer division drops the milliseconds: 12345678 ms becomes "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 设备唯一标识：首次生成后保存，之后一直返回同一个值。
     */
    public static String getUniqueID(Context context) {
        PreferencesHelper helper = new PreferencesHelper(context, Constant.Persistence.DATA_PREFERENCE_DEVICE_ID);
        String uuid = helper.getString(Constant.Persistence.DATA_PREFERENCE_DEVICE_ID_KEY, null);
        // Missing, empty or whitespace-only stored values all cause a new UUID to be made.
        // Clearing app data therefore yields a different id.
        if (StringUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            helper.setString(Constant.Persistence.DATA_PREFERENCE_DEVICE_ID_KEY, uuid);
        }
        return uuid;
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getAndroidVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName(Context context) {
        return Build.MODEL;
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no service or no active network the result is false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static int getScreenPixWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenPixHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimen is missing, and 0 height is then returned.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 用系统浏览器（或能处理该链接的应用）打开链接。
     */
    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets this start from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.Info.e(TAG, "openUrl failed: " + e.getMessage());
        }
    }
}
