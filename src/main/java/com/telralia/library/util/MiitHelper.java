/*
 * Asks OaidService for the OAID and VAID and forwards them, with the supported flag, to the
 * updater.
 */
package com.telralia.library.util;

import android.content.Context;

import com.miit.oaid.OaidService;

/**
 * 向设备的OAID服务获取匿名设备标识，结果通过AppIdsUpdater返回。
 */
public class MiitHelper {

    private static final String TAG = MiitHelper.class.getSimpleName();

    private AppIdsUpdater mUpdater;

    public interface AppIdsUpdater {
        void onIdsAvalid(boolean supported, String oaid, String vaid);
    }

    public MiitHelper(AppIdsUpdater updater) {
        mUpdater = updater;
    }

    public void getDeviceIds(Context context) {
        OaidService.getIds(context, new OaidService.IdsListener() {
            @Override
            public void onIds(boolean supported, String oaid, String vaid) {
                LogUtil.Info.i(TAG, "oaid supported: " + supported);
                // With no updater the ids are only logged as supported or not, then dropped.
                if (mUpdater != null) {
                    mUpdater.onIdsAvalid(supported, oaid, vaid);
                }
            }
        });
    }
}
