/*
 * Asks for an SMS verification code for a mobile number, with the session access token and a time
 * value.
 */
package com.telralia.library.dto;

public class SenbSmsCodeRequest extends BaseRequest {
    private String access_token;
    private String time;
    private String mobile;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
