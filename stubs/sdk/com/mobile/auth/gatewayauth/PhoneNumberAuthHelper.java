/*
 * 替身（stand-in）：运营商本机号码一键登录服务（登录服务，不在这里重建）。
 * 它读出本机SIM卡的号码，有号码时给出换取该号码的令牌"onekey:<号码>"，没有SIM卡号码时失败。
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneNumberAuthHelper {

    private static final String TAG = "PhoneNumberAuthHelper";

    public interface TokenResultListener {
        void onTokenSuccess(String token);

        void onTokenFailed(String reason);
    }

    private Context mContext;
    private TokenResultListener mListener;

    private PhoneNumberAuthHelper(Context context, TokenResultListener listener) {
        mContext = context;
        mListener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(context, listener);
    }

    public void setAuthSDKInfo(String secret) {
        Log.i(TAG, "setAuthSDKInfo " + (secret == null ? 0 : secret.length()) + " chars");
    }

    /**
     * Both arguments are ignored and the listener is called before this returns; the real helper
     * answers later, within the timeout, with a token issued by the carrier.
     */
    public void getLoginToken(Context context, int timeout) {
        String number = null;
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            number = tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            Log.i(TAG, "no permission to read the phone number");
        }
        if (number == null || number.length() == 0) {
            mListener.onTokenFailed("no SIM phone number on this device");
        } else {
            mListener.onTokenSuccess("onekey:" + number);
        }
    }
}
