/*
 * Declares the listener interfaces the game implements and keeps one static login listener.
 * onLoginSuccess and onLogoutSuccess forward to that listener, and do nothing when none is set.
 */
package com.telralia.library.open;

/**
 * 回调给游戏的接口。登录和注销结果通过setOnLoginListener注册的监听送达游戏。
 */
public class DgsCallback {

    /**
     * Single slot: setting a new listener replaces the old one, and passing null stops delivery.
     */
    private static OnLoginListener sLoginListener;

    public interface OnInitListener {
        void onSuccess();

        void onFailure(int code, String msg);
    }

    public interface OnLoginListener {
        /**
         * Receives the openid and game session id of the user who logged in.
         */
        void onLoginSuccess(String openid, String gameSessionId);

        void onLogoutSuccess();
    }

    public interface OnChargeListener {
        void onSuccess(String orderId);

        void onFailure(int code, String msg);
    }

    public interface OnExitListener {
        void onGameExit();
    }

    public static void setOnLoginListener(OnLoginListener listener) {
        sLoginListener = listener;
    }

    public static void onLoginSuccess(String openid, String gameSessionId) {
        if (sLoginListener != null) {
            sLoginListener.onLoginSuccess(openid, gameSessionId);
        }
    }

    public static void onLogoutSuccess() {
        if (sLoginListener != null) {
            sLoginListener.onLogoutSuccess();
        }
    }
}
