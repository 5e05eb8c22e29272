/*
 * Keeps one floating view over the activity's content frame. showRoundView first removes any
 * existing button and then adds a new one, so at most one is tracked. A click opens the given
 * user's user center in a dialog.
 */
package com.telralia.library.ui.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telralia.library.ui.DgssWebViewDialog;
import com.telralia.library.util.ResourcesUtil;
import com.telralia.library.vo.UserBean;

/**
 * 游戏页上的悬浮按钮，点击打开用户中心。
 */
public class RoundView {

    /**
     * Created lazily under the class lock.
     */
    private static RoundView sInstance;

    /**
     * The floating view now on screen, or null once it has been closed.
     */
    private View mRoundView;

    private RoundView() {
    }

    public static synchronized RoundView getInstance() {
        if (sInstance == null) {
            sInstance = new RoundView();
        }
        return sInstance;
    }

    public void showRoundView(final Activity activity, final UserBean user) {
        // Clears any earlier button, which may belong to another activity.
        closeRoundView(activity);
        final ResourcesUtil resUtil = ResourcesUtil.get(activity);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Passing content as the parent without attaching gives the view the right layout params
        // for the addView that follows.
        mRoundView = LayoutInflater.from(activity).inflate(resUtil.getLayout("dgss_float_roundview"), content, false);
        mRoundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user passed at show time is captured, so a later login needs showRoundView
                // again to point at the new user center.
                DgssWebViewDialog userCenter = new DgssWebViewDialog(activity, user.getUserCenterUrl(), false,
                        resUtil.getStyle("dgss_style_float_webview"));
                userCenter.show();
                // The close button is added after show, once the dialog window exists.
                userCenter.addCloseButton(Gravity.RIGHT | Gravity.TOP);
            }
        });
        content.addView(mRoundView);
    }

    /**
     * 移除悬浮按钮，activity可以为null。
     */
    public void closeRoundView(Activity activity) {
        // The view is detached from its own parent, so the activity argument is not needed.
        if (mRoundView != null && mRoundView.getParent() != null) {
            ((ViewGroup) mRoundView.getParent()).removeView(mRoundView);
        }
        mRoundView = null;
    }
}
