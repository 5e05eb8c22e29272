/*
 * Turns a LoginResponse into the logged-in user's fields, read-only after parse.
 */
package com.telralia.library.vo;

import com.telralia.library.dto.LoginResponse;

/**
 * 登录成功的用户。
 */
public class UserBean {

    private String mOpenid;
    private String mGameSessionId;
    private String mLoginToken;
    private String mUserName;
    private String mUserNotice;
    private String mUserCenterUrl;

    /**
     * Reads every field from response.data, so the response must carry data.
     */
    public static UserBean parse(LoginResponse response) {
        UserBean user = new UserBean();
        LoginResponse.Data data = response.data;
        user.mOpenid = data.openid;
        // Together with the openid, this is what DgsCallback.onLoginSuccess passes to the game.
        user.mGameSessionId = data.game_session_id;
        user.mLoginToken = data.login_token;
        user.mUserName = data.uname;
        user.mUserNotice = data.user_notice;
        // RoundView opens this address as the user center.
        user.mUserCenterUrl = data.user_center;
        return user;
    }

    public String getOpenid() {
        return mOpenid;
    }

    public String getGameSessionId() {
        return mGameSessionId;
    }

    public String getLoginToken() {
        return mLoginToken;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserNotice() {
        return mUserNotice;
    }

    public String getUserCenterUrl() {
        return mUserCenterUrl;
    }
}
