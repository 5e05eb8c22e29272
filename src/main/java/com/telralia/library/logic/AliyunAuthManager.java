/*
 * Process-wide helper, built on the application context, that asks the phone-number auth library
 * for a one-key login token once init has supplied a secret, and passes either the token or the
 * failure reason to a TokenListener.
 */
package com.telralia.library.logic;

import android.content.Context;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.telralia.library.util.LogUtil;

/**
 * 本机号码一键登录：向号码认证服务取登录令牌，再由服务器换成用户。
 */
public class AliyunAuthManager {

    private static final String TAG = AliyunAuthManager.class.getSimpleName();
    /**
     * Passed as the timeout to the auth library's getLoginToken.
     */
    private static final int TOKEN_TIMEOUT = 5000;

    private static AliyunAuthManager sInstance;

    private Context mContext;
    private String mSecret;

    public interface TokenListener {
        void onToken(String token);

        void onFailure(String reason);
    }

    private AliyunAuthManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; contexts from later calls are ignored.
     */
    public static synchronized AliyunAuthManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AliyunAuthManager(context);
        }
        return sInstance;
    }

    /**
     * Only the secret is kept; the two page addresses are just logged.
     */
    public void init(String secret, String agreementUrl, String privacyUrl) {
        mSecret = secret;
        LogUtil.Info.i(TAG, "agreement: " + agreementUrl + ", privacy: " + privacyUrl);
    }

    /**
     * 未init（服务器没有下发密钥）时直接失败。
     */
    public void getLoginToken(final TokenListener listener) {
        if (mSecret == null) {
            listener.onFailure("not initialized");
            return;
        }
        // A new TokenListener is built on each call and forwards both outcomes to the caller's
        // listener; failures are also logged.
        PhoneNumberAuthHelper helper = PhoneNumberAuthHelper.getInstance(mContext, new PhoneNumberAuthHelper.TokenResultListener() {
            @Override
            public void onTokenSuccess(String token) {
                listener.onToken(token);
            }

            @Override
            public void onTokenFailed(String reason) {
                LogUtil.Info.i(TAG, "one-key login failed: " + reason);
                listener.onFailure(reason);
            }
        });
        helper.setAuthSDKInfo(mSecret);
        helper.getLoginToken(mContext, TOKEN_TIMEOUT);
    }
}
