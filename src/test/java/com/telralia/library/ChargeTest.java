/*
 * Checks the charge flow: the demo game asks for a charge, the SDK creates an order on the stub
 * server and, when the order is accepted, opens a web dialog on that order's pay page. The static
 * charge helper is shared with ChannelTest. It triggers the game's charge and pumps the main
 * looper until the status shows either the order-created prefix or the failure prefix.
 */
package com.telralia.library;

import android.app.Dialog;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.telralia.demo.GameActivity;
import com.telralia.library.ui.DgssWebViewDialog;
import com.telralia.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChargeTest extends SdkTestCase {

    /** 玩家点充值，等游戏的OnChargeListener回答 */
    static String charge(final GameActivity game, int amount) {
        game.charge(amount);
        // Polls with waitFor because the order request runs off the main thread and its answer is
        // posted back to it. The two prefixes cover both listener outcomes, so a refusal also ends
        // the wait.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.getStatus().startsWith("下单成功") || game.getStatus().startsWith("充值失败");
            }
        });
        return game.getStatus();
    }

    @Test
    public void chargeMakesTheOrderAndOpensItsPayPage() {
        GameActivity game = startGame();
        accountLogin(game, "payer", "secret");
        String status = charge(game, 600);

        assertTrue(status, status.startsWith("下单成功 od"));
        // The status is the order-created prefix, a space and the order id, so stripping the
        // prefix leaves an id such as od..., which is used to look the stored order up on the stub
        // server.
        String orderId = status.substring("下单成功 ".length());
        JsonObject order = server.getOrder(orderId);
        // The order name, product label and role id are not given by this test; they come from
        // what the demo game sends with its charge of 600.
        assertEquals("600", order.get("amount").getAsString());
        assertEquals("60钻石", order.get("order_name").getAsString());
        assertEquals("diamond_60", order.get("product_label").getAsString());
        assertEquals("r1001", order.get("role_id").getAsString());
        Dialog payPage = ShadowDialog.getLatestDialog();
        assertTrue(payPage instanceof DgssWebViewDialog && payPage.isShowing());
        WebView web = (WebView) payPage.findViewById(R.id.dgss_webview);
        assertEquals("http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/pay?order_id=" + orderId,
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void refusedOrderOpensNothing() {
        GameActivity game = startGame();
        accountLogin(game, "payer", "secret");
        // Clears the dialogs left over from login, so the null check below proves that the refused
        // order opened no pay page.
        ShadowDialog.reset();

        // An amount of 0 is refused by the stub server with ERROR_AMOUNT, which reaches the game
        // as the failure prefix followed by that code and message.
        assertEquals("充值失败 " + StubServer.ERROR_AMOUNT + " 订单金额不正确", charge(game, 0));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
