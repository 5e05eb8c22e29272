/*
 * Parameters for logging in again with a saved login token, sent with the session access token and
 * a time value.
 */
package com.telralia.library.dto;

public class AutoLoginRequest extends BaseRequest {
    private String access_token;
    private String time;
    private String login_token;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }
}
