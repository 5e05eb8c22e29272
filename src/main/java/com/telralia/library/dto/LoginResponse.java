/*
 * Login reply; UserManager turns it into a UserBean and saves that user's login token for
 * automatic login.
 */
package com.telralia.library.dto;

public class LoginResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String openid;
        public String game_session_id;
        public String login_token;
        public String uname;
        public String user_notice;
        public String user_center;
    }
}
