/*
 * Checks what the SDK reports after login: role data sent by the game, online time built from
 * foreground periods, and that logout ends the session and stops online reporting; exit is checked
 * through the shared helper. Online time is driven by pausing and resuming the activity controller
 * while the main looper's virtual clock is advanced.
 */
package com.telralia.library;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.telralia.demo.GameActivity;
import com.telralia.library.open.DgssSdk;
import com.telralia.library.vo.GameRoleBean;

import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class UploadTest extends SdkTestCase {

    @Test
    public void roleDataReachesTheServer() {
        GameActivity game = startGame();
        final String openid = accountLogin(game, "roler", "secret");
        GameRoleBean role = new GameRoleBean();
        role.setType("1");
        role.setRoleId("r9");
        role.setRoleName("法师");
        role.setLevel("3");
        role.setServerName("二区");
        DgssSdk.getInstance().send(game, role);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getRole(openid) != null;
            }
        });
        JsonObject kept = server.getRole(openid);
        assertEquals("1", kept.get("type").getAsString());
        assertEquals("r9", kept.get("role_id").getAsString());
        assertEquals("法师", kept.get("role_name").getAsString());
        assertEquals("3", kept.get("level").getAsString());
        assertEquals("二区", kept.get("server_name").getAsString());
    }

    @Test
    public void onlineTimeCountsOnlyForegroundSecondsOfALoggedInPlayer() {
        GameActivity game = startGame();
        // 登录前的前后台切换不计时
        controller.pause().resume();
        final String openid = accountLogin(game, "onliner", "secret");

        // Idling 42 virtual seconds while resumed and then pausing should report exactly 42. The
        // 100 seconds spent paused add nothing, and the next 8 resumed seconds bring the total to
        // 50.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(42));
        controller.pause();
        waitForOnline(openid, 42);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        controller.pause();
        waitForOnline(openid, 50);
    }

    /**
     * Compares with ==, so the wait ends only when the server's total equals the value exactly; a
     * larger count fails by timeout.
     */
    private void waitForOnline(final String openid, final long seconds) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getOnlineSeconds(openid) == seconds;
            }
        });
    }

    @Test
    public void logoutEndsTheSessionAndTellsTheGame() {
        GameActivity game = startGame();
        final String openid = accountLogin(game, "leaver", "secret");

        DgssSdk.getInstance().logout(game);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.isLoggedIn(openid);
            }
        });
        assertEquals("已注销", game.getStatus());
        assertNull(game.findViewById(R.id.dgss_img_float_roundview));
        // 注销后不再计在线时长。请求按顺序发出：等到随后的角色上报被拒，之前的请求都已答复
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Pausing after 30 more seconds would trigger an online report if the session were still
        // being counted.
        controller.pause();
        DgssSdk.getInstance().send(game, new GameRoleBean());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // UploadManager logs each failure with the request path, and both this wait and
                // the check below match on that text.
                return logged("UploadManager", "/v1/role/report failed");
            }
        });
        assertFalse(logged("UploadManager", "/v1/role/online failed"));
    }

    @Test
    public void exitTellsTheGame() {
        exitGame(startGame());
    }
}
