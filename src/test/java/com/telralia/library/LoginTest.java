/*
 * Exercises the login paths of the SDK's own dialog against the stub server: account and password,
 * a saved token on a later start, SMS code, checks made before sending, switching account from the
 * welcome banner, and one-key login from the SIM number. Each test starts the demo game, calls
 * DgssSdk.login, fills fields of the latest dialog, and waits for the banner, a toast or server
 * state. resetSdk() between starts clears in-memory singletons but keeps saved preferences, which
 * is what lets a token carry over into the next start.
 */
package com.telralia.library;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.telralia.demo.GameActivity;
import com.telralia.library.open.DgssSdk;
import com.telralia.library.ui.DgssLoginDialog;
import com.telralia.library.ui.DgssWebViewDialog;
import com.telralia.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends SdkTestCase {

    @Test
    public void accountLoginEndsInTheGamesLoginListener() {
        // Set before startGame so the notice is on the server before any request; with a notice
        // present, a notice dialog is expected once login ends.
        server.setNotice("今晚维护");
        GameActivity game = startGame();
        String openid = accountLogin(game, "player1", "secret");

        assertTrue(openid.startsWith("u"));
        assertTrue(server.isLoggedIn(openid));
        // The floating round view is looked up among the activity's own views after login.
        assertNotNull(game.findViewById(R.id.dgss_img_float_roundview));
        // 公告弹窗打开服务器给的公告页，返回键关不掉
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof DgssWebViewDialog);
        assertFalse(shadowOf(notice).isCancelable());
        WebView page = (WebView) notice.findViewById(R.id.dgss_webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/notice"));
        // 新注册的用户：广告SDK上报注册
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return logged("GameReportHelper", "register toutiao true");
            }
        });
    }

    @Test
    public void savedTokenLogsInSilentlyOnTheNextStart() throws Exception {
        String openid = accountLogin(startGame(), "player2", "secret");

        // resetSdk and ShadowDialog.reset emulate a fresh process that keeps its preferences. The
        // saved token is then the only way the second login can skip the dialog, and the null
        // dialog check proves it did.
        resetSdk();
        ShadowDialog.reset();
        GameActivity game = startGame();
        DgssSdk.getInstance().login(game);
        finishBanner(game);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("登录成功 " + openid, game.getStatus());
    }

    @Test
    public void smsCodeLoginRefusesAWrongCode() {
        GameActivity game = startGame();
        DgssSdk.getInstance().login(game);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // Switches the dialog to the phone-code form whose mobile and code fields are filled
        // below.
        dialog.findViewById(R.id.dgss_txt_other_acc).performClick();
        final String mobile = "13800138000";
        type(dialog, R.id.dgss_edt_input_mobile, mobile);
        dialog.findViewById(R.id.dgss_btn_get_smscode).performClick();
        // The stub server records each code it issues, and reading it back is how the test learns
        // the right one.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getSmsCode(mobile) != null;
            }
        });
        String code = server.getSmsCode(mobile);

        // The wrong code is chosen so it can never equal the issued one: 654321 if the server sent
        // 123456, otherwise 123456.
        type(dialog, R.id.dgss_phone_code_edittext, code.equals("123456") ? "654321" : "123456");
        dialog.findViewById(R.id.dgss_btn_acc_login).performClick();
        // A refusal only shows a toast; the dialog stays open, so the right code can be typed into
        // the same form.
        waitForToast("验证码错误");
        assertTrue(dialog.isShowing());

        type(dialog, R.id.dgss_phone_code_edittext, code);
        dialog.findViewById(R.id.dgss_btn_acc_login).performClick();
        finishBanner(game);
        assertFalse(dialog.isShowing());
        assertTrue(game.getStatus().startsWith("登录成功 u"));
    }

    @Test
    public void emptyFieldsAndLoginBeforeInitSendNothing() throws Exception {
        // With the server down, init fails, so login must stop at a toast and open no dialog.
        server.stop();
        GameActivity game = startGame();
        DgssSdk.getInstance().login(game);
        assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // startServer is the @Before method itself, so calling it again resets the SDK and starts
        // a server for a second game within the same test.
        startServer();
        game = startGame();
        DgssSdk.getInstance().login(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.dgss_edt_input_acc, "player3");
        dialog.findViewById(R.id.dgss_btn_acc_login).performClick();
        // Only the account is typed, so the empty password is caught with a toast. Idling 5
        // seconds afterwards shows that nothing closed the dialog and that the status stayed at
        // init.
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(dialog.isShowing());
        assertEquals("初始化成功", game.getStatus());
    }

    @Test
    public void switchAccountOnTheBannerShowsTheLoginDialogAgain() throws Exception {
        GameActivity game = startGame();
        DgssSdk.getInstance().login(game);
        Dialog first = ShadowDialog.getLatestDialog();
        type(first, R.id.dgss_edt_input_acc, "player4");
        type(first, R.id.dgss_edt_input_psw, "secret");
        first.findViewById(R.id.dgss_btn_acc_login).performClick();
        // waitForBanner is used, not finishBanner, because the switch-account link must be clicked
        // while the welcome banner is still on screen.
        waitForBanner(game);

        game.findViewById(R.id.dgss_welcome_txt_change_acc).performClick();
        // After 5 idle seconds the banner is gone, the game is back at the init status rather than
        // logged in, and a new login dialog is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(game.findViewById(R.id.dgss_welcome_txt_username));
        assertEquals("初始化成功", game.getStatus());
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second instanceof DgssLoginDialog);
        assertTrue(second != first && second.isShowing());

        // 令牌已忘记：下次启动也要重新登录
        resetSdk();
        game = startGame();
        DgssSdk.getInstance().login(game);
        assertTrue(ShadowDialog.getLatestDialog() != second);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DgssLoginDialog);
    }

    @Test
    public void oneKeyLoginUsesTheSimNumberElseTheDialog() throws Exception {
        // The server is rebuilt with a one-key login secret. Without a SIM number, the SDK still
        // falls back to its login dialog.
        server.stop();
        server = new StubServer(StubServer.DEFAULT_PORT, false, "ali-secret");
        server.start();
        DgssSdk.getInstance().login(startGame());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DgssLoginDialog);

        resetSdk();
        ShadowDialog.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Granting both phone permissions and setting a line number on the shadow telephony
        // service gives the SDK a SIM number, so the second login completes without any dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13900001111");
        GameActivity game = startGame();
        DgssSdk.getInstance().login(game);
        finishBanner(game);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(game.getStatus().startsWith("登录成功 u"));
    }

    /**
     * Polls until the newest toast's text equals the given text exactly; older toasts are not
     * searched.
     */
    private static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
