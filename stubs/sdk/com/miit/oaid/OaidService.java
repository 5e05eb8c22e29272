/*
 * 替身（stand-in）：设备的OAID（匿名设备标识）服务。这台“设备”没有该服务，所以总是回答不支持、标识为null。
 */
package com.miit.oaid;

import android.content.Context;

public class OaidService {

    public interface IdsListener {
        void onIds(boolean supported, String oaid, String vaid);
    }

    public static void getIds(Context context, IdsListener listener) {
        listener.onIds(false, null, null);
    }
}
