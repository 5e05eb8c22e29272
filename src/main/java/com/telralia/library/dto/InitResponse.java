/*
 * Init reply: access token, a client secret, agreement and privacy addresses, and the channel
 * login switch.
 */
package com.telralia.library.dto;

public class InitResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String access_token;
        public String ali_client_secret;
        public String agreement_url;
        public String privacy_url;
        /** 1为使用渠道登录 */
        public int channel_login;
    }
}
