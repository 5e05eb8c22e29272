/*
 * Request body for the log event query: an access token and a time, both plain strings, added to
 * whatever BaseRequest carries.
 */
package com.telralia.library.dto;

public class GetLogEventRequest extends BaseRequest {
    private String access_token;
    private String time;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
