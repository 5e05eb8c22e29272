/*
 * Process-wide charge flow in which doCharge and doChannelCharge differ only in the mode flag they
 * pass to createOrder. createOrder stops with ERROR_NOT_INIT when the SDK is not initialized;
 * otherwise it sends an order request asynchronously. On success it records a pay report, then
 * either hands the server order to the channel's pay or opens the returned payment page in a
 * floating web dialog and reports the order id to the game. Server errors reach the game listener
 * with their code and message.
 */
package com.telralia.library.logic;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.telralia.library.channel.PlatformCreater;
import com.telralia.library.common.Constant;
import com.telralia.library.common.SdkContext;
import com.telralia.library.dto.OrderResponse;
import com.telralia.library.exception.DoogosException;
import com.telralia.library.oknet.NetMsg;
import com.telralia.library.oknet.OkHttpAsyncTask;
import com.telralia.library.open.DgsCallback;
import com.telralia.library.rx.IResponse;
import com.telralia.library.ui.DgssWebViewDialog;
import com.telralia.library.util.ResourcesUtil;

/**
 * 充值：先在服务器创建订单，再打开支付页（或交给渠道支付）。
 */
public class PayManager {

    /** 未初始化时下单 */
    public static final int ERROR_NOT_INIT = -4;

    private static PayManager sInstance;

    private Context mContext;

    /**
     * Keeps the application context, so the singleton holds no Activity; the activity used for
     * dialogs arrives with each call.
     */
    private PayManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The first caller's context is kept; contexts from later calls are ignored.
     */
    public static synchronized PayManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PayManager(context);
        }
        return sInstance;
    }

    public void doCharge(Activity activity, String cpOrderId, String orderName, String sku,
                         String roleId, String roleName, int level, int amount,
                         String serverNo, String serverName, int balance, int power, int vipLevel,
                         String ext, DgsCallback.OnChargeListener listener) {
        createOrder(activity, false, cpOrderId, orderName, sku, roleId, roleName, level, amount,
                serverNo, serverName, balance, power, vipLevel, ext, listener);
    }

    public void doChannelCharge(Activity activity, String cpOrderId, String orderName, String sku,
                                String roleId, String roleName, int level, int amount,
                                String serverNo, String serverName, int balance, int power, int vipLevel,
                                String ext, DgsCallback.OnChargeListener listener) {
        createOrder(activity, true, cpOrderId, orderName, sku, roleId, roleName, level, amount,
                serverNo, serverName, balance, power, vipLevel, ext, listener);
    }

    /**
     * 创建订单；成功后渠道模式交给渠道支付，否则在游戏页上打开支付页并告诉游戏订单号。
     */
    private void createOrder(final Activity activity, final boolean channel, String cpOrderId, final String orderName,
                             String sku, String roleId, String roleName, int level, final int amount,
                             String serverNo, String serverName, int balance, int power, int vipLevel,
                             String ext, final DgsCallback.OnChargeListener listener) {
        // Fails at once through the listener without any network call, so no order is created.
        if (!SdkContext.isInit()) {
            listener.onFailure(ERROR_NOT_INIT, Constant.Message.NOT_INIT);
            return;
        }
        new OkHttpAsyncTask<OrderResponse>(new IResponse<OrderResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(OrderResponse response) {
                String orderId = response.data.order_id;
                // Runs before the mode check, so the pay report is made with the order name for
                // channel and web payments alike.
                DataReportManager.getInstance().checkReportPay(mContext, orderName);
                if (channel) {
                    // The game listener goes to the channel, which reports the outcome; onSuccess
                    // is not called here in channel mode.
                    PlatformCreater.getChannelPlatform().pay(activity, orderId, orderName, amount, listener);
                    return;
                }
                // Built on the calling activity with the server's payment page address and the
                // floating web view style.
                DgssWebViewDialog payDialog = new DgssWebViewDialog(activity, response.data.pay_url, true,
                        ResourcesUtil.get(activity).getStyle("dgss_style_float_webview"));
                payDialog.show();
                payDialog.addCloseButton(Gravity.RIGHT | Gravity.TOP);
                // onSuccess means the order exists and its page is open, not that payment has
                // finished.
                listener.onSuccess(orderId);
            }

            @Override
            public void onError(DoogosException exception) {
                // The exception's code and message go to the game unchanged.
                listener.onFailure(exception.getErrorCode(), exception.getMessage());
            }
        }, OrderResponse.class, activity).execute(NetMsg.createOrderRequest(cpOrderId, orderName, sku, roleId,
                roleName, level, amount, serverNo, serverName, balance, power, vipLevel, ext));
    }
}
