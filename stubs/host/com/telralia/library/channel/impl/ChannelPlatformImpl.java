/*
 * 替身（stand-in）：渠道（应用商店）的登录与计费SDK，不在这里重建。
 * 登录时用本机的设备标识登录一个渠道用户，把它做成登录数据交给SDK；每笔支付都回答未支付；
 * 其余调用只写日志（tag "ChannelPlatform"），没有的东西不转发。
 */
package com.telralia.library.channel.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telralia.library.channel.ChannelPlatform;
import com.telralia.library.open.DgsCallback;
import com.telralia.library.util.AndroidUtil;
import com.telralia.library.vo.GameRoleBean;
import com.telralia.library.vo.InitResult;

public class ChannelPlatformImpl implements ChannelPlatform {

    private static final String TAG = "ChannelPlatform";
    /** 渠道的“未支付”结果码 */
    public static final int PAY_UNPAID = 2001;

    @Override
    public void init(Activity activity, InitResult initResult, DgsCallback.OnInitListener listener) {
        Log.i(TAG, "init");
        listener.onSuccess();
    }

    @Override
    public void login(Activity activity, LoginListener listener) {
        String uid = "ch_" + AndroidUtil.getUniqueID(activity);
        Log.i(TAG, "login " + uid);
        listener.onLoginSuccess("{\"uid\":\"" + uid + "\",\"pkg\":\"" + activity.getPackageName() + "\"}");
    }

    @Override
    public void pay(Activity activity, String orderId, String orderName, int amount, DgsCallback.OnChargeListener listener) {
        Log.i(TAG, "pay " + orderId + " " + orderName + " " + amount);
        listener.onFailure(PAY_UNPAID, "未支付");
    }

    @Override
    public void logout(Activity activity) {
        Log.i(TAG, "logout");
    }

    @Override
    public void exit(Activity activity, DgsCallback.OnExitListener listener) {
        Log.i(TAG, "exit");
        listener.onGameExit();
    }

    @Override
    public void send(Context context, GameRoleBean gameRole) {
        Log.i(TAG, "send " + gameRole.getRoleId());
    }

    @Override
    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    @Override
    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    @Override
    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode);
    }
}
