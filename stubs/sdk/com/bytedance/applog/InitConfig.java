/*
 * 替身（stand-in）：头条广告上报SDK的InitConfig，只记下设置的值，供AppLog替身写日志。
 */
package com.bytedance.applog;

import java.util.LinkedHashMap;
import java.util.Map;

public class InitConfig {

    private final Map<String, Object> mValues = new LinkedHashMap<String, Object>();

    public InitConfig(String aid, String channel) {
        mValues.put("aid", aid);
        mValues.put("channel", channel);
    }

    public void setUriConfig(int config) {
        mValues.put("uriConfig", config);
    }

    public void setImeiEnable(boolean enable) {
        mValues.put("imeiEnable", enable);
    }

    public void setAutoTrackEnabled(boolean enable) {
        mValues.put("autoTrack", enable);
    }

    public void setLogEnable(boolean enable) {
        mValues.put("logEnable", enable);
    }

    public void setMacEnable(boolean enable) {
        mValues.put("macEnable", enable);
    }

    public void setAutoStart(boolean autoStart) {
        mValues.put("autoStart", autoStart);
    }

    public void setEnablePlay(boolean enable) {
        mValues.put("enablePlay", enable);
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
