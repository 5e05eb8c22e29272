/*
 * Login by mobile number and the SMS code received, with the session access token and a time
 * value; SenbSmsCodeRequest asks for that code.
 */
package com.telralia.library.dto;

public class SmsCodeLoginRequest extends BaseRequest {
    private String access_token;
    private String time;
    private String mobile;
    private String code;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
