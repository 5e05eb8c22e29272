/*
 * Drives the demo game against a stub server with channel login either on or off, and uses the log
 * lines written by the channel platform to see which SDK calls reach it. Overriding channelLogin()
 * makes the server built in @Before turn channel login on. The second test replaces that server
 * with one built with the flag off before it starts the game.
 */
package com.telralia.library;

import com.telralia.demo.GameActivity;
import com.telralia.library.channel.impl.ChannelPlatformImpl;
import com.telralia.library.open.DgssSdk;
import com.telralia.library.ui.DgssLoginDialog;
import com.telralia.library.vo.GameRoleBean;
import com.telralia.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ChannelTest extends SdkTestCase {

    @Override
    protected boolean channelLogin() {
        return true;
    }

    @Test
    public void everyCallIsRoutedToTheChannelPlatform() {
        GameActivity game = startGame();
        assertEquals("初始化成功", game.getStatus());
        assertTrue(logged("ChannelPlatform", "onCreate"));
        assertTrue(logged("ChannelPlatform", "init"));

        DgssSdk.getInstance().login(game);
        finishBanner(game);
        // No login dialog appears on the channel path: the channel platform logs a login carrying
        // the ch_ prefix, and the game still receives an openid that starts with u.
        assertTrue(logged("ChannelPlatform", "login ch_"));
        assertTrue(game.getStatus().startsWith("登录成功 u"));
        assertNull(ShadowDialog.getLatestDialog());

        // The channel's pay step answers PAY_UNPAID, which the game sees as a charge failure
        // carrying that code; ChargeTest.charge returns once the status begins with either outcome
        // prefix.
        assertEquals("充值失败 " + ChannelPlatformImpl.PAY_UNPAID + " 未支付", ChargeTest.charge(game, 600));
        assertTrue(logged("ChannelPlatform", "pay od"));

        DgssSdk.getInstance().send(game, new GameRoleBean());
        assertTrue(logged("ChannelPlatform", "send"));
        DgssSdk.getInstance().logout(game);
        assertTrue(logged("ChannelPlatform", "logout"));
        assertEquals("已注销", game.getStatus());
        exitGame(game);
        assertTrue(logged("ChannelPlatform", "exit"));
    }

    @Test
    public void withChannelLoginOffTheSdkTakesItsOwnPath() throws Exception {
        // The server from @Before has channel login on, so it is stopped first and a new one with
        // the flag false is started on the same port.
        server.stop();
        server = new StubServer(StubServer.DEFAULT_PORT, false, null);
        server.start();
        GameActivity game = startGame();
        // With channel login off, init never reaches the channel platform, the SDK shows its own
        // login dialog, and send, logout and exit are kept from the channel as well.
        assertFalse(logged("ChannelPlatform", "init"));

        DgssSdk.getInstance().login(game);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DgssLoginDialog);
        DgssSdk.getInstance().send(game, new GameRoleBean());
        DgssSdk.getInstance().logout(game);
        exitGame(game);
        assertFalse(logged("ChannelPlatform", "login"));
        assertFalse(logged("ChannelPlatform", "send"));
        assertFalse(logged("ChannelPlatform", "logout"));
        assertFalse(logged("ChannelPlatform", "exit"));
    }
}
