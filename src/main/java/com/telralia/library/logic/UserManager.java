/*
 * Process-wide login and logout flow built on a preference store that keeps the auto-login token.
 * doLogin works through its fallbacks, while showChannelLogin instead sends the channel's login
 * data to the server. Every path ends in login, which on success saves the new token, closes the
 * dialog and notifies reporting and the welcome banner. On failure it shows a toast and, for the
 * automatic paths only, clears the token and opens the dialog.
 */
package com.telralia.library.logic;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.telralia.library.channel.ChannelPlatform;
import com.telralia.library.channel.PlatformCreater;
import com.telralia.library.common.Constant;
import com.telralia.library.common.SdkContext;
import com.telralia.library.dto.BaseRequest;
import com.telralia.library.dto.BaseResponse;
import com.telralia.library.dto.LoginResponse;
import com.telralia.library.exception.DoogosException;
import com.telralia.library.oknet.NetMsg;
import com.telralia.library.oknet.OkHttpAsyncTask;
import com.telralia.library.rx.IResponse;
import com.telralia.library.ui.DgssLoginDialog;
import com.telralia.library.util.LogUtil;
import com.telralia.library.util.PreferencesHelper;
import com.telralia.library.util.StringUtils;
import com.telralia.library.vo.UserBean;

/**
 * 登录与注销。登录顺序：保存的令牌自动登录，一键登录，最后是登录框。
 */
public class UserManager {

    private static final String TAG = UserManager.class.getSimpleName();

    private static UserManager sInstance;

    private Context mContext;
    private PreferencesHelper mPreferences;
    /**
     * The open login dialog, kept so a successful login can dismiss it and so repeated calls reuse
     * the one already showing.
     */
    private DgssLoginDialog mLoginDialog;

    private UserManager(Context context) {
        mContext = context.getApplicationContext();
        mPreferences = new PreferencesHelper(mContext, Constant.Persistence.DATA_PREFERENCE);
    }

    public static synchronized UserManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserManager(context);
        }
        return sInstance;
    }

    public void doLogin() {
        if (!SdkContext.isInit()) {
            showTips(Constant.Message.NOT_INIT);
            return;
        }
        // Without a saved token, one-key login is tried next.
        String token = mPreferences.getString(Constant.Persistence.DATA_PREFERENCE_AUTO_LOGIN_KEY, null);
        if (!StringUtils.isEmpty(token)) {
            // Passes true so that a rejected token is cleared and the dialog is shown instead.
            login(NetMsg.createAutoLoginRequest(token), true);
            return;
        }
        AliyunAuthManager.getInstance(mContext).getLoginToken(new AliyunAuthManager.TokenListener() {
            @Override
            public void onToken(String token) {
                // One-key logins also fall back to the dialog when the server rejects them.
                login(NetMsg.createMobileNoLoginRequest(token), true);
            }

            @Override
            public void onFailure(String reason) {
                showLoginDialog();
            }
        });
    }

    /**
     * 渠道登录：渠道给出的登录数据交给服务器换取用户。
     */
    public void showChannelLogin() {
        if (!SdkContext.isInit()) {
            showTips(Constant.Message.NOT_INIT);
            return;
        }
        PlatformCreater.getChannelPlatform().login(SdkContext.gameActivity, new ChannelPlatform.LoginListener() {
            @Override
            public void onLoginSuccess(String loginData) {
                // Channel logins do not fall back; a server error only shows a toast.
                login(NetMsg.createChannelLoginRequest(loginData), false);
            }

            @Override
            public void onLoginFailure(int code, String msg) {
                showTips(msg);
            }
        });
    }

    /**
     * 结束会话并忘记自动登录令牌，下次doLogin会显示登录框。
     */
    public void logout(Activity activity) {
        // Only the saved token is cleared here; this method sends no request.
        mPreferences.setString(Constant.Persistence.DATA_PREFERENCE_AUTO_LOGIN_KEY, null);
    }

    /**
     * 发送任一种登录请求。自动登录、一键登录失败时（fallbackToDialog）忘记令牌并显示登录框；其余失败只提示，登录框保留。
     */
    private void login(BaseRequest request, final boolean fallbackToDialog) {
        new OkHttpAsyncTask<LoginResponse>(new IResponse<LoginResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(LoginResponse response) {
                onLoginSuccess(UserBean.parse(response));
            }

            @Override
            public void onError(DoogosException exception) {
                LogUtil.Info.e(TAG, "login failed: " + exception.getErrorCode() + " " + exception.getMessage());
                showTips(exception.getMessage());
                if (fallbackToDialog) {
                    // Clearing the token first keeps the next doLogin from retrying the same
                    // rejected token.
                    mPreferences.setString(Constant.Persistence.DATA_PREFERENCE_AUTO_LOGIN_KEY, null);
                    showLoginDialog();
                }
            }
        }, LoginResponse.class, mContext).execute(request);
    }

    private void sendSmsCode(BaseRequest request) {
        new OkHttpAsyncTask<BaseResponse>(new IResponse<BaseResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(BaseResponse response) {
                showTips("验证码已发送");
            }

            @Override
            public void onError(DoogosException exception) {
                showTips(exception.getMessage());
            }
        }, BaseResponse.class, mContext).execute(request);
    }

    private void onLoginSuccess(UserBean user) {
        // Saving the new token lets the next doLogin skip one-key login and the dialog.
        mPreferences.setString(Constant.Persistence.DATA_PREFERENCE_AUTO_LOGIN_KEY, user.getLoginToken());
        if (mLoginDialog != null) {
            // Dismissed and dropped, so a later showLoginDialog builds a fresh dialog.
            mLoginDialog.dismiss();
            mLoginDialog = null;
        }
        // Reporting gets the user's openid before the register check runs.
        DataReportManager.getInstance().setUserUniqueId(user.getOpenid());
        DataReportManager.getInstance().checkReportRegister(mContext);
        // The banner goes on SdkContext.gameActivity, not on the application context this manager
        // keeps.
        SdkContext.showWelcomeBanner(SdkContext.gameActivity, user);
    }

    private void showLoginDialog() {
        // A dialog that is already showing is reused, so repeated fallbacks don't stack dialogs.
        if (mLoginDialog != null && mLoginDialog.isShowing()) {
            return;
        }
        mLoginDialog = new DgssLoginDialog(SdkContext.gameActivity, new DgssLoginDialog.Listener() {
            @Override
            public void onLogin(BaseRequest request) {
                // Dialog logins pass false, so a failure leaves the dialog open for another try.
                login(request, false);
            }

            @Override
            public void onSendSmsCode(BaseRequest request) {
                sendSmsCode(request);
            }
        });
        mLoginDialog.show();
    }

    private void showTips(String msg) {
        // Uses the stored application context, so no activity is needed to show a tip.
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
