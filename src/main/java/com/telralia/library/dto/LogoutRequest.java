/*
 * Logout parameters: only the session access token and a time value beside appkey.
 */
package com.telralia.library.dto;

public class LogoutRequest extends BaseRequest {
    private String access_token;
    private String time;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
