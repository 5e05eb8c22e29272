/*
 * Process-wide static state for the SDK, plus the steps that open and close a user session.
 * InitManager writes the app parameters, gameActivity and initResult here, and a non-null
 * initResult is what marks the SDK as initialized.
 */
package com.telralia.library.common;

import android.app.Activity;

import com.telralia.library.logic.UploadManager;
import com.telralia.library.logic.UserManager;
import com.telralia.library.open.DgsCallback;
import com.telralia.library.ui.DgssWebViewDialog;
import com.telralia.library.ui.widget.RoundView;
import com.telralia.library.ui.widget.WelcomFloatView;
import com.telralia.library.util.ResourcesUtil;
import com.telralia.library.util.StringUtils;
import com.telralia.library.vo.InitResult;
import com.telralia.library.vo.UserBean;

public class SdkContext {

    public static String appid;
    public static String appkey;
    public static String campaignId;
    public static String packdate;
    /**远程调试域名*/
    public static String sdk_domain;
    /**头条数据上报分配的appid*/
    public static String toutiaoAppid;
    /**头条数据上报分配的app名称*/
    public static String toutiaoAppName;
    public static String ttAdCampaignId;//头条广告id
    public static InitResult initResult;

    public static Activity gameActivity;
    /**
     * 判断SDK是否初始化。
     */
    public static boolean isInit() {
        // Nothing here clears initResult, so once it is set every later init call returns the
        // stored result at once.
        return initResult != null;
    }

    /**
     * 展示欢迎页面。
     */
    public static void showWelcomeBanner(final Activity activity, final UserBean userBean) {
        WelcomFloatView.show(activity, userBean, 3000, new WelcomFloatView.Listener() {
            @Override
            public void onShowFinishedListener() {//欢迎框展示完毕
                // The game learns of the login only after the banner finishes; the round view,
                // online event and any user notice follow in that order.
                DgsCallback.onLoginSuccess(userBean.getOpenid(), userBean.getGameSessionId());
                RoundView.getInstance().showRoundView(activity, userBean);
                UploadManager.getInstance(activity).sendOnlineEvent(activity);
                if(!StringUtils.isEmpty(userBean.getUserNotice())) {
                    DgssWebViewDialog wvdialog = new DgssWebViewDialog(activity, userBean.getUserNotice(),
                            true, ResourcesUtil.get(activity).getStyle("dgss_style_float_webview"));
                    // Not cancelable, so back presses and outside touches do not dismiss the
                    // notice.
                    wvdialog.setCancelable(false);
                    wvdialog.show();
                }
            }

            @Override
            public void onClickListener() {
                // 切换账号
                UserManager userManager = UserManager.getInstance(activity);
                // Logout runs before doLogin, so the new login starts with no session active.
                userManager.logout(activity);
                userManager.doLogin();
            }
        });

    }

    /**
     * 注销。
     */
    public static void logout(Activity activity) {
        // The managers get the passed activity, but the round view is closed on the stored
        // gameActivity; the game is told of the logout last.
        UserManager.getInstance(activity).logout(activity);
        UploadManager.getInstance(activity).sendLogoutEvent(activity);
        RoundView.getInstance().closeRoundView(gameActivity);
        DgsCallback.onLogoutSuccess();
    }
}
