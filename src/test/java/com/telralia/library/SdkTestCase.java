package com.telralia.library;

import android.os.Looper;

import com.telralia.demo.GameActivity;
import com.telralia.library.common.SdkContext;
import com.telralia.library.open.DgsCallback;
import com.telralia.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 每个测试：新的替身服务器，SDK的单例与静态状态清空（如同新启动的进程），示例游戏经它的生命周期启动。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    protected StubServer server;

    /** 替身服务器的设置：渠道登录 */
    protected boolean channelLogin() {
        return false;
    }

    @Before
    public void resetSdk() throws Exception {
        for (String name : new String[]{"open.DgssSdk", "logic.InitManager", "logic.UserManager", "logic.PayManager",
                "logic.UploadManager", "logic.AliyunAuthManager", "logic.DataReportManager", "ui.widget.RoundView"}) {
            Field field = Class.forName("com.telralia.library." + name).getDeclaredField("sInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
        for (Field field : SdkContext.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                field.set(null, null);
            }
        }
        DgsCallback.setOnLoginListener(null);
        server = new StubServer(StubServer.DEFAULT_PORT, channelLogin(), null);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** 启动示例游戏（onCreate里初始化SDK）并等初始化结束 */
    protected GameActivity startGame() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        final GameActivity game = controller.get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.getStatus().startsWith("初始化");
            }
        });
        return game;
    }

    /** 某个tag的日志里是否有含text的一条（替身们把收到的调用写进日志） */
    protected static boolean logged(String tag, String text) {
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
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertTrue("condition not met in time", false);
    }
}
