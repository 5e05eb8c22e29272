/*
 * 替身（stand-in）：从安装包读取广告渠道号的SDK。未经分包工具写入渠道的包没有渠道号，这里始终如此，返回null。
 */
package com.bytedance.ads.convert.hume.readapk;

import android.content.Context;
import android.util.Log;

public class HumeSDK {

    public static String getChannel(Context context) {
        Log.i("HumeSDK", "getChannel " + context.getPackageName() + ": no channel in this package");
        return null;
    }
}
