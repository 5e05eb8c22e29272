/*
 * Checks that a paid order is reported under the name of the most recent order. The test replaces
 * DataReportManager's timer with one that only captures the scheduled pay-check task. It then
 * charges twice, marks the second order paid on the stub server and runs the captured task by
 * hand.
 */
package com.telralia.library.logic;

import com.telralia.demo.GameActivity;
import com.telralia.library.SdkTestCase;
import com.telralia.library.open.DgsCallback;
import com.telralia.library.open.DgssSdk;

import org.junit.Test;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertFalse;

public class DataReportManagerTest extends SdkTestCase {

    /**
     * Holds the last task passed to the overridden three-argument schedule; other schedule
     * overloads are not captured.
     */
    private TimerTask mPayCheck;

    @Test
    public void paidOrderIsReportedUnderTheLatestOrderName() throws Exception {
        // 支付检查30秒后才跑：记下它，由测试来跑
        DataReportManager.getInstance().mTimer = new Timer() {
            @Override
            public void schedule(TimerTask task, long delay, long period) {
                mPayCheck = task;
            }
        };
        final GameActivity game = startGame();
        accountLogin(game, "buyer", "secret");
        charge(game, "60钻石", 600);
        // Only the second order, 3000 named 300钻石, is marked paid, and the last assertion expects
        // nothing logged under the first order's name.
        String second = charge(game, "300钻石", 3000);
        server.markPaid(second);

        mPayCheck.run();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return logged("GameReportHelper", "purchase 300钻石 300钻石 1 1 toutiao ¥ true 30");
            }
        });
        assertFalse(logged("GameReportHelper", "purchase 60钻石"));
    }

    /**
     * Calls the SDK's charge directly with a listener rather than through the demo game, so each
     * order carries the given name and amount. It returns the order id, or the text failed
     * followed by the message.
     */
    private String charge(GameActivity game, String orderName, int amount) {
        final String[] orderId = new String[1];
        DgssSdk.getInstance().charge(game, "cp", orderName, "sku", "r1", "role", 1, amount, "1", "s1", 0, 0, 0, "",
                new DgsCallback.OnChargeListener() {
                    @Override
                    public void onSuccess(String id) {
                        orderId[0] = id;
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        orderId[0] = "failed " + msg;
                    }
                });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return orderId[0] != null;
            }
        });
        return orderId[0];
    }
}
