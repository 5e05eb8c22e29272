/*
 * Parameters for login with user name and password, sent with the session access token and a time
 * value; the fields have setters only.
 */
package com.telralia.library.dto;

public class AccountLoginRequest extends BaseRequest {
    private String uname;
    private String upass;
    private String access_token;
    private String time;

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUpass(String upass) {
        this.upass = upass;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
