/*
 * Carries the channel's login data to the server, with the session access token and a time value.
 */
package com.telralia.library.dto;

public class ChannelLoginRequest extends BaseRequest {
    private String login_data;
    private String access_token;
    private String time;

    public void setLogin_data(String login_data) {
        this.login_data = login_data;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
