/*
 * Copies the fields of an InitResponse's data into an immutable value object.
 */
package com.telralia.library.vo;

import android.content.Context;

import com.telralia.library.dto.InitResponse;

/**
 * 初始化结果。
 */
public class InitResult {

    private String mAccessToken;
    private String mAliClientSecret;
    private String mAgreementUrl;
    private String mPrivacyUrl;
    private boolean mChannelLogin;

    /**
     * With null data the result has null strings and channel login false, rather than failing.
     */
    public static InitResult parse(Context context, InitResponse response) {
        InitResult result = new InitResult();
        InitResponse.Data data = response.data;
        if (data != null) {
            result.mAccessToken = data.access_token;
            result.mAliClientSecret = data.ali_client_secret;
            result.mAgreementUrl = data.agreement_url;
            result.mPrivacyUrl = data.privacy_url;
            // Only the value 1 means true; 0, 2 or any other number gives false.
            result.mChannelLogin = data.channel_login == 1;
        }
        return result;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getAliClientSecret() {
        return mAliClientSecret;
    }

    public String getAgreementUrl() {
        return mAgreementUrl;
    }

    public String getPrivacyUrl() {
        return mPrivacyUrl;
    }

    public boolean isChannelLogin() {
        return mChannelLogin;
    }
}
