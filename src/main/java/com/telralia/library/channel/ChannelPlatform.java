/*
 * Contract a channel package implements so the SDK can route init, login, payment, logout, exit,
 * role reports and activity lifecycle events to the channel's own SDK; PlatformCreater loads the
 * implementation by class name.
 */
package com.telralia.library.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telralia.library.open.DgsCallback;
import com.telralia.library.vo.GameRoleBean;
import com.telralia.library.vo.InitResult;

/**
 * 渠道SDK的接入层。渠道包在PlatformCreater.CHANNEL_PLATFORM_CLASS下提供实现。
 */
public interface ChannelPlatform {

    /**
     * 渠道登录结果，loginData交给服务器换取用户。
     */
    interface LoginListener {
        /**
         * loginData is opaque here; UserManager wraps it in a channel login request for the
         * server.
         */
        void onLoginSuccess(String loginData);

        void onLoginFailure(int code, String msg);
    }

    void init(Activity activity, InitResult initResult, DgsCallback.OnInitListener listener);

    void login(Activity activity, LoginListener listener);

    /**
     * 用渠道支付服务器已创建的订单，结果告诉游戏的listener。
     */
    void pay(Activity activity, String orderId, String orderName, int amount, DgsCallback.OnChargeListener listener);

    void logout(Activity activity);

    void exit(Activity activity, DgsCallback.OnExitListener listener);

    /**
     * Takes a Context rather than the Activity that init, login, pay, logout and exit receive.
     */
    void send(Context context, GameRoleBean gameRole);

    void onCreate(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
