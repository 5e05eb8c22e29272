/*
 * Base fixture for the SDK tests. @Before wipes the SDK singletons and SdkContext statics and
 * starts a stub server, @After stops it, and the helpers drive the demo game through its
 * lifecycle, login dialog, welcome banner and exit. All waiting goes through waitFor, which pumps
 * the main looper because network answers are posted there from background threads. Subclasses set
 * the server's channel-login flag by overriding channelLogin(). Some tests replace server
 * mid-test, and stopServer acts on whatever instance the field holds last.
 */
package com.telralia.library;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.telralia.demo.GameActivity;
import com.telralia.library.common.SdkContext;
import com.telralia.library.open.DgsCallback;
import com.telralia.library.open.DgssSdk;
import com.telralia.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 每个测试：新的替身服务器，SDK的单例与静态状态清空（如同新启动的进程），示例游戏经它的生命周期启动。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    protected StubServer server;
    /** 最近启动的示例游戏的生命周期 */
    protected ActivityController<GameActivity> controller;

    /** 替身服务器的设置：渠道登录 */
    protected boolean channelLogin() {
        return false;
    }

    @Before
    public void startServer() throws Exception {
        resetSdk();
        // channelLogin() is read here, so a subclass override applies to every test it contains.
        server = new StubServer(StubServer.DEFAULT_PORT, channelLogin(), null);
        server.start();
    }

    /** 清空SDK的单例与静态状态，如同进程重新启动（保存的偏好设置还在） */
    protected static void resetSdk() throws Exception {
        // Each listed class must declare a static field named sInstance, or Class.forName or
        // getDeclaredField throws and the test fails before it starts. setAccessible lets private
        // fields be nulled as well.
        for (String name : new String[]{"open.DgssSdk", "logic.InitManager", "logic.UserManager", "logic.PayManager",
                "logic.UploadManager", "logic.AliyunAuthManager", "logic.DataReportManager", "ui.widget.RoundView"}) {
            Field field = Class.forName("com.telralia.library." + name).getDeclaredField("sInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // getFields returns only public fields, so only public statics of SdkContext are cleared;
        // a final or primitive static there would make set(null, null) throw.
        for (Field field : SdkContext.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                field.set(null, null);
            }
        }
        // The game's login listener is held through a static setter on DgsCallback, so it is
        // cleared here too.
        DgsCallback.setOnLoginListener(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** 启动示例游戏（onCreate里初始化SDK）并等初始化结束 */
    protected GameActivity startGame() {
        // setup() runs create, start and resume, and the demo game starts SDK init in onCreate.
        // The wait accepts any status with the init prefix, success and failure alike.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        final GameActivity game = controller.get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.getStatus().startsWith("初始化");
            }
        });
        return game;
    }

    /** 玩家在登录框里用账号密码登录，等欢迎条结束，返回游戏收到的openid */
    protected static String accountLogin(GameActivity game, String account, String password) {
        DgssSdk.getInstance().login(game);
        // Assumes that login opened the account dialog and that it is the newest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.dgss_edt_input_acc, account);
        type(dialog, R.id.dgss_edt_input_psw, password);
        dialog.findViewById(R.id.dgss_btn_acc_login).performClick();
        finishBanner(game);
        assertFalse(dialog.isShowing());
        assertTrue(game.getStatus().startsWith("登录成功 "));
        // The status is the success prefix, a space and the openid, so what follows the prefix is
        // returned.
        return game.getStatus().substring("登录成功 ".length());
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    protected static void waitForBanner(final GameActivity game) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.findViewById(R.id.dgss_welcome_txt_username) != null;
            }
        });
    }

    /** 等欢迎条出现，再让它的3秒过去 */
    protected static void finishBanner(GameActivity game) {
        waitForBanner(game);
        // Advances the main looper's virtual clock by 3 seconds, so the banner's timed step runs
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** 游戏退出：SDK（或渠道）回调游戏的OnExitListener */
    protected static void exitGame(GameActivity game) {
        // exit is expected to call the listener before it returns. The one-element array lets the
        // anonymous listener record the call, and the assert right after fails if the call is
        // deferred.
        final boolean[] exited = new boolean[1];
        DgssSdk.getInstance().exit(game, new DgsCallback.OnExitListener() {
            @Override
            public void onGameExit() {
                exited[0] = true;
            }
        });
        assertTrue(exited[0]);
    }

    /** 某个tag的日志里是否有含text的一条（替身们把收到的调用写进日志） */
    protected static boolean logged(String tag, String text) {
        // Matches by substring, so one expected text also covers messages that carry extra values
        // such as ids.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** 运行主线程消息，直到条件成立（网络请求在后台线程，结果发回主线程） */
    protected static void waitFor(Callable<Boolean> condition) {
        try {
            // Runs up to 500 rounds of idle, check and a 10 ms sleep, which is about 5 seconds of
            // real time before the final assert fails. The sleep lets background network threads
            // make progress.
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Exceptions thrown by the condition, or an interrupted sleep, become assertion
            // failures.
            throw new AssertionError(e);
        }
        assertTrue("condition not met in time", false);
    }
}
