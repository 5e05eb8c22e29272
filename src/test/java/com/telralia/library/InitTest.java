/*
 * Covers SDK initialisation as the demo game triggers it in onCreate. It checks that the request
 * reaches the stub server, that values from dgss_param.properties replace the arguments the game
 * passes, and that a failed init is retried through InitManager once a server listens again.
 * Results land in SdkContext static fields, which the base fixture clears before every test.
 */
package com.telralia.library;

import com.telralia.demo.GameActivity;
import com.telralia.library.common.SdkContext;
import com.telralia.library.exception.DoogosException;
import com.telralia.library.logic.InitManager;
import com.telralia.library.oknet.OkHttpAsyncTask;
import com.telralia.library.rx.IResponse;
import com.telralia.library.vo.InitResult;
import com.telralia.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class InitTest extends SdkTestCase {

    @Test
    public void gameInitReachesServerAndHearsSuccess() {
        GameActivity game = startGame();
        assertEquals("初始化成功", game.getStatus());
        // dgss_param.properties的appid覆盖了游戏传入的10000，服务器按它生成协议地址
        assertTrue(SdkContext.initResult.getAgreementUrl().endsWith("/agreement?appid=10001"));
        // log_sdk_info已设置：onCreate启动了广告上报
        assertTrue(logged("AppLog", "init {aid=tt10001, channel=demo"));
        assertTrue(logged("AppLog", "start"));
    }

    @Test
    public void propertiesOverrideTheArguments() {
        // The activity is only built, not set up, so onCreate does not run and the SDK is not
        // initialised. reloadSdkParams is then called directly with arguments that the properties
        // file should override.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).get();
        InitManager.getInstance().reloadSdkParams(game, "a", "k", "c", "20990101");
        assertEquals("10001", SdkContext.appid);
        assertEquals("demo_appkey_10001", SdkContext.appkey);
        assertEquals("7", SdkContext.campaignId);
        // 文件里没有的键保留传入的值
        assertEquals("20990101", SdkContext.packdate);
        // The domain and the second app id are asserted without being passed in, so they too must
        // come from the properties file.
        assertEquals("http://127.0.0.1:18923", SdkContext.sdk_domain);
        assertEquals("tt10001", SdkContext.toutiaoAppid);
    }

    @Test
    public void failedInitIsRetriedOnceTheServerAnswers() throws Exception {
        // Stopping the server before the game starts makes the init request fail to connect. The
        // game's status then carries ERROR_CONNECT and its message, and no InitResult is stored.
        server.stop();
        GameActivity game = startGame();
        assertEquals("初始化失败 " + OkHttpAsyncTask.ERROR_CONNECT + " 连接服务器超时。", game.getStatus());
        assertNull(SdkContext.initResult);

        // A new server on the same port lets the retry connect.
        server = new StubServer(StubServer.DEFAULT_PORT, false, null);
        server.start();
        // A one-slot array lets the anonymous listener write back. Either callback fills it, and
        // waitFor stops once it is non-null.
        final Object[] result = new Object[1];
        InitManager.getInstance().retryInit(new IResponse<InitResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(InitResult initResult) {
                result[0] = initResult;
            }

            @Override
            public void onError(DoogosException exception) {
                result[0] = exception;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        // The retry must both call onComplete and store that same result in SdkContext.initResult.
        assertTrue(result[0] instanceof InitResult);
        assertEquals(result[0], SdkContext.initResult);
    }
}
