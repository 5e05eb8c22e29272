/*
 * Online-time report holding the same role fields as SendRoleRequest except type, plus
 * online_seconds, all as strings and sent with the session access token and a time value. The
 * class has setters only, so a caller fills every field it needs before passing the request on.
 */
package com.telralia.library.dto;

public class OnlineRequest extends BaseRequest {
    private String access_token;
    private String time;
    private String role_id;
    private String role_name;
    private String level;
    private String gender;
    private String server_no;
    private String server_name;
    private String balance;
    private String power;
    private String vip_level;
    private String ext;
    /**
     * UploadManager passes String.valueOf of its whole-second count to createOnlineReport in this
     * position, using 0 right after login and the foreground time on each pause.
     */
    private String online_seconds;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setServer_no(String server_no) {
        this.server_no = server_no;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setOnline_seconds(String online_seconds) {
        this.online_seconds = online_seconds;
    }
}
