/*
 * Demo screen that drives the SDK the way a game would: its buttons call login, a fixed charge,
 * role reporting, logout and exit on DgssSdk's single instance, and each callback writes its
 * outcome into one status TextView at the top. onCreate builds the views first, then hands the
 * activity to the SDK, registers the login listener and only after that starts init. Each
 * lifecycle callback calls the superclass and then forwards the same event to the SDK.
 */
package com.telralia.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telralia.library.open.DgsCallback;
import com.telralia.library.open.DgssSdk;
import com.telralia.library.vo.GameRoleBean;

/**
 * 示例游戏：按游戏接入的方式调用DgssSdk，结果显示在页面顶部。
 */
public class GameActivity extends Activity {

    /**
     * Fixed demo app id, key and campaign id, passed to init unchanged.
     */
    public static final String APPID = "10000";
    public static final String APPKEY = "game_appkey";
    public static final String CAMPAIGN_ID = "1";

    /**
     * Status line that show() overwrites, so only the latest callback's message stays visible;
     * getStatus reads it back.
     */
    private TextView mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mStatus = new TextView(this);
        layout.addView(mStatus);
        addButton(layout, "登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DgssSdk.getInstance().login(GameActivity.this);
            }
        });
        addButton(layout, "充值6元", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label names six yuan while 600 is what charge forwards as the amount.
                charge(600);
            }
        });
        addButton(layout, "上报角色", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DgssSdk.getInstance().send(GameActivity.this, role());
            }
        });
        addButton(layout, "注销", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DgssSdk.getInstance().logout(GameActivity.this);
            }
        });
        addButton(layout, "退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes only when the SDK calls onGameExit; tapping the button by
                // itself closes nothing.
                DgssSdk.getInstance().exit(GameActivity.this, new DgsCallback.OnExitListener() {
                    @Override
                    public void onGameExit() {
                        show("退出游戏");
                        finish();
                    }
                });
            }
        });
        setContentView(layout);

        DgssSdk.getInstance().onCreate(this);
        DgsCallback.setOnLoginListener(new DgsCallback.OnLoginListener() {
            @Override
            public void onLoginSuccess(String openid, String gameSessionId) {
                show("登录成功 " + openid);
            }

            @Override
            public void onLogoutSuccess() {
                show("已注销");
            }
        });
        // Init results arrive only through this listener, and a failure's code and message are
        // shown as they come.
        DgssSdk.getInstance().init(this, APPID, APPKEY, CAMPAIGN_ID, new DgsCallback.OnInitListener() {
            @Override
            public void onSuccess() {
                show("初始化成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                show("初始化失败 " + code + " " + msg);
            }
        });
    }

    public void charge(int amount) {
        // The cp order id is "cp" plus the current millisecond time, so two charges in the same
        // millisecond get the same id; the role values match role(), so the order and the reported
        // role describe the same character.
        DgssSdk.getInstance().charge(this, "cp" + System.currentTimeMillis(), "60钻石", "diamond_60",
                "r1001", "勇者", 10, amount, "1", "一区", 100, 5000, 1, "ext", new DgsCallback.OnChargeListener() {
                    @Override
                    public void onSuccess(String orderId) {
                        show("下单成功 " + orderId);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        show("充值失败 " + code + " " + msg);
                    }
                });
    }

    /**
     * Builds the sample role with every field as a string, including level, balance and power,
     * which charge passes as ints.
     */
    private GameRoleBean role() {
        GameRoleBean role = new GameRoleBean();
        role.setType("2");
        role.setRoleId("r1001");
        role.setRoleName("勇者");
        role.setLevel("10");
        role.setGender("1");
        role.setServerNo("1");
        role.setServerName("一区");
        role.setBalance("100");
        role.setPower("5000");
        role.setVipLevel("1");
        role.setExt("ext");
        return role;
    }

    private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    private void show(String text) {
        mStatus.setText(text);
    }

    /**
     * Returns whatever show() last wrote, letting a caller read the outcome of the latest
     * callback.
     */
    public String getStatus() {
        return mStatus.getText().toString();
    }

    /**
     * Each lifecycle override below calls super first and then passes the same event or arguments
     * to the SDK.
     */
    @Override
    protected void onStart() {
        super.onStart();
        DgssSdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DgssSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DgssSdk.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DgssSdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DgssSdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DgssSdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DgssSdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DgssSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
