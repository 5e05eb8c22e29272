/*
 * Bridges the SDK to the AppLog event library. Every method except getTtAdCampaignId does nothing
 * unless SdkContext.toutiaoAppid is set, which InitManager does when its properties file has
 * log_sdk_info. reportActivate configures and starts AppLog, and setUserUniqueId tags the user.
 * Two checks send the log event query to learn whether to report a registration or a purchase:
 * checkReportRegister asks once, and checkReportPay polls on a shared Timer.
 */
package com.telralia.library.logic;

import android.content.Context;

import com.bytedance.ads.convert.hume.readapk.HumeSDK;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.telralia.library.common.SdkContext;
import com.telralia.library.dto.GetLogEventResponse;
import com.telralia.library.exception.DoogosException;
import com.telralia.library.oknet.NetMsg;
import com.telralia.library.oknet.OkHttpAsyncTask;
import com.telralia.library.rx.IResponse;
import com.telralia.library.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class DataReportManager {

    private static final String TAG = DataReportManager.class.getSimpleName();

    private static DataReportManager sInstance;

    /**
     * Counts the polls sent since the last checkReportPay call; the task stops sending at 20.
     */
    private int mCheckPayTimes = 0;

    private DataReportManager(){

    }

    /**
     * After the 20th poll the task still fires every 30 seconds but sends nothing.
     */
    Timer mTimer = new Timer();
    /**
     * Set once and never cleared. Only the first checkReportPay schedules a task; later calls just
     * reset the counter and set mOrderName, so checks report the latest order.
     */
    private boolean mCheckReportThreadRunning = false;
    /**
     * Read by the task when a purchase is reported, so it names the latest order, not the one that
     * started the polling.
     */
    private String mOrderName;

    public static synchronized DataReportManager getInstance() {
        if (sInstance == null) {
            sInstance = new DataReportManager();
        }
        return sInstance;
    }

    /**
     * 初始化并启动头条数据上报。
     */
    public void reportActivate(Context context){
        LogUtil.Info.i(TAG, "reportActivate!");
        if(SdkContext.toutiaoAppid!=null){
            LogUtil.Info.i(TAG, "SdkContext.toutiaoAppid != null");
            InitConfig initConfig = new InitConfig(SdkContext.toutiaoAppid, SdkContext.toutiaoAppName);
            initConfig.setUriConfig(0);
            initConfig.setImeiEnable(false);
            initConfig.setAutoTrackEnabled(true);
            initConfig.setLogEnable(true);
            initConfig.setMacEnable(false);
            AppLog.setEncryptAndCompress(true);
            // With auto start off, collection begins only at the AppLog.start call that follows
            // init.
            initConfig.setAutoStart(false);
            initConfig.setEnablePlay(true);
            AppLog.init(context, initConfig);
            AppLog.start();
        }
    }

    public String getTtAdCampaignId(Context context){
        // InitManager stores this channel value in SdkContext.ttAdCampaignId, and the init request
        // carries it.
        return HumeSDK.getChannel(context);
    }

    public void setUserUniqueId(String ttUniqueId){
        /**头条数据上报设置user_unique_id*/
        if(SdkContext.toutiaoAppid!=null) {
            AppLog.setUserUniqueID(ttUniqueId);
        }
    }

    /**
     * 判断是否应该上报注册行为。
     * @param context
     */
    public void checkReportRegister(Context context){
        if(SdkContext.toutiaoAppid==null) return;
        OkHttpAsyncTask<GetLogEventResponse> getLogEventTask = new OkHttpAsyncTask<GetLogEventResponse>(new IResponse<GetLogEventResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(GetLogEventResponse response) {
                LogUtil.Info.i(TAG, response.data.toString());
                // Only r_type 1 reports here; any other value, the purchase type included, is
                // ignored by this one-off check.
                if(response.data.getR_type()==1){//上报注册
                    GameReportHelper.onEventRegister("toutiao", true);
                }
            }

            @Override
            public void onError(DoogosException exception) {

            }
        }, GetLogEventResponse.class, context);
        // Each call sends its own query, so a second call may report the registration again.
        getLogEventTask.execute(NetMsg.createGetLogEventRequest());
    }

    /**
     * 判断是否应该上报支付行为。每隔30秒请求一次,最多10分钟。
     * @param context
     */
    public void checkReportPay(Context context, final String orderName){
        if(SdkContext.toutiaoAppid==null) return;
        // Reset before the running check, so a new order restarts the full 20-poll window even
        // while a task is already scheduled.
        mCheckPayTimes = 0;
        mOrderName = orderName;

        if(mCheckReportThreadRunning){
            return;
        }
        mCheckReportThreadRunning = true;

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                LogUtil.Info.i(TAG, "开始检查是否需要上报支付。"+mCheckPayTimes);
                // With delay and period both 30 000 ms, the first poll fires at 30 s and the
                // twentieth at 30 + 19 × 30 = 600 s, the ten minutes stated above.
                if(mCheckPayTimes<20){
                    OkHttpAsyncTask<GetLogEventResponse> getLogEventTask = new OkHttpAsyncTask<GetLogEventResponse>(new IResponse<GetLogEventResponse>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onComplete(GetLogEventResponse response) {
                            LogUtil.Info.i(TAG, response.data.toString());
                            // Only r_type 2 reports a purchase; r_ext is parsed as a long and
                            // divided by 100 with integer division, so "12345" gives 123 and a
                            // null r_ext gives 0.
                            if(response.data.getR_type()==2){//上报支付
                                //orderId, orderName, currency, quantity, payType, payCurrencyType, isSuccess, amount
                                int amount = response.data.getR_ext()==null?0:(int) (Long.parseLong(response.data.getR_ext())/100);//单位转换
                                // mOrderName serves as both order id and order name, with quantity
                                // 1.
                                GameReportHelper.onEventPurchase(mOrderName, mOrderName, "1", 1, "toutiao", "¥", true, amount);
                            }
                        }

                        @Override
                        public void onError(DoogosException exception) {

                        }
                    }, GetLogEventResponse.class, context);
                    getLogEventTask.execute(NetMsg.createGetLogEventRequest());

                    // Counted when the request is sent, not when it answers, so failed requests
                    // still use up one of the 20 polls.
                    mCheckPayTimes++;
                }
            }
        };
        mTimer.schedule(timerTask, 30*1000, 30*1000);
    }

}
