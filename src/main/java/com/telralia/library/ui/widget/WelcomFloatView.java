/*
 * Shows a one-time welcome banner at the top of the activity's content frame. A main-looper
 * Handler removes it after a delay, and a tap on the change-account text removes it at once. Only
 * one of the two listener calls is made.
 */
package com.telralia.library.ui.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telralia.library.util.ResourcesUtil;
import com.telralia.library.vo.UserBean;

/**
 * 登录成功后显示在游戏上方的欢迎条，可从这里切换账号。
 */
public class WelcomFloatView {

    public interface Listener {
        /** 欢迎条显示完毕 */
        void onShowFinishedListener();

        /** 点击了“切换账号” */
        void onClickListener();
    }

    /**
     * 显示millis毫秒后移除并回调onShowFinishedListener；其间点击切换账号则立即移除并只回调onClickListener。
     */
    public static void show(Activity activity, UserBean user, int millis, final Listener listener) {
        ResourcesUtil resUtil = ResourcesUtil.get(activity);
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Inflated against content without attaching, then added explicitly below.
        final View banner = LayoutInflater.from(activity).inflate(resUtil.getLayout("dgss_welcome_float"), content, false);
        ((TextView) banner.findViewById(resUtil.getId("dgss_welcome_txt_username"))).setText("欢迎，" + user.getUserName());
        content.addView(banner);

        // Uses the main looper so removal happens on the UI thread whatever thread owns the
        // caller.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable finish = new Runnable() {
            @Override
            public void run() {
                content.removeView(banner);
                listener.onShowFinishedListener();
            }
        };
        banner.findViewById(resUtil.getId("dgss_welcome_txt_change_acc")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling the pending removal keeps onShowFinishedListener from firing after a
                // switch.
                handler.removeCallbacks(finish);
                content.removeView(banner);
                listener.onClickListener();
            }
        });
        // Example: with millis 3000, the banner goes away and onShowFinishedListener fires about 3
        // s later unless it is tapped first.
        handler.postDelayed(finish, millis);
    }
}
