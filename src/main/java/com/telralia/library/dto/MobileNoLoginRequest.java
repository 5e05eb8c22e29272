/*
 * Parameters for one-key phone-number login; UserManager builds one from the token
 * AliyunAuthManager returns, sent with the session access token and a time value.
 */
package com.telralia.library.dto;

public class MobileNoLoginRequest extends BaseRequest {
    private String access_token;
    private String time;
    private String cmcc_login_token;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCmcc_login_token(String cmcc_login_token) {
        this.cmcc_login_token = cmcc_login_token;
    }
}
