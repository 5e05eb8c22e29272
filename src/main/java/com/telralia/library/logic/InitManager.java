/*
 * Runs SDK initialization once per process. init loads the app parameters, letting an asset
 * properties file override the caller's values, then fills the message texts, creates the manager
 * singletons and asks MiitHelper for device ids. The init request goes out only from that id
 * callback, and its result is parsed, stored in SdkContext.initResult and passed to the listener.
 * The isIniting flag turns away overlapping calls, and retryInit repeats init from the values kept
 * in SdkContext.
 */
package com.telralia.library.logic;

import android.app.Activity;
import android.content.Context;

import com.telralia.library.common.Constant;
import com.telralia.library.common.SdkContext;
import com.telralia.library.dto.InitResponse;
import com.telralia.library.exception.DoogosException;
import com.telralia.library.oknet.NetMsg;
import com.telralia.library.oknet.OkHttpAsyncTask;
import com.telralia.library.oknet.OkHttpUtil;
import com.telralia.library.rx.IResponse;
import com.telralia.library.util.LogUtil;
import com.telralia.library.util.MiitHelper;
import com.telralia.library.util.StringUtils;
import com.telralia.library.vo.InitResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class InitManager {

    private static final String TAG = InitManager.class.getSimpleName();

    private static InitManager sInstance;

    /**
     * True from the start of device id fetching until the request's onComplete or onError.
     */
    private boolean isIniting = false;


    private InitManager(){

    }

    /**
     * Synchronized so a single instance owns the isIniting flag.
     */
    public static synchronized InitManager getInstance() {
        if (sInstance == null) {
            sInstance = new InitManager();
        }
        return sInstance;
    }

    /**
     * 初始化SDK。
     * @param activity 游戏Activity
     * @param appid 应用id
     * @param appkey 应用key
     * @param campaignId 渠道id
     * @param packdate 打包日期
     * @param responseListener 初始化结果回调
     */
    public void init(final Activity activity,
                     String appid,
                     String appkey,
                     String campaignId,
                     String packdate,
                     IResponse<InitResult> responseListener){
        // A call arriving while an earlier one is pending returns without any callback, so its
        // listener never hears the outcome.
        if(isIniting){
            return;
        }
        // Already initialized: the stored result is returned at once, with no request and no
        // reloading of parameters.
        if(SdkContext.isInit()){
            if(responseListener!=null){
                responseListener.onComplete(SdkContext.initResult);
            }
            return;
        }
        // 设备标识可能异步返回，从此刻起拦住重复的init
        isIniting = true;
        reloadSdkParams(activity, appid, appkey, campaignId, packdate);
        Constant.Message.init(activity);
        //管理类初始化
        UserManager.getInstance(activity);
        AliyunAuthManager.getInstance(activity);
        PayManager.getInstance(activity);
        UploadManager.getInstance(activity);
        final OkHttpAsyncTask<InitResponse> initTask = new OkHttpAsyncTask<InitResponse>(new IResponse<InitResponse>() {

            @Override
            public void onStart() {
                // Already true since init set it; setting it again keeps the flag up for the life
                // of the request.
                isIniting = true;
                if(responseListener!=null){
                    responseListener.onStart();
                }
            }

            @Override
            public void onComplete(InitResponse response) {
                isIniting = false;
                // The result is parsed before it is stored, so isInit turns true only once a
                // parsed result exists.
                InitResult initResult = InitResult.parse(activity, response);
                SdkContext.initResult = initResult;
                // AliyunAuthManager is set up only when the result carries a non-empty client
                // secret, together with its agreement and privacy URLs.
                if(!StringUtils.isEmpty(initResult.getAliClientSecret())){
                    AliyunAuthManager.getInstance(activity).init(initResult.getAliClientSecret(),initResult.getAgreementUrl(),initResult.getPrivacyUrl());
                }
                if(responseListener!=null){
                    responseListener.onComplete(initResult);
                }
            }

            @Override
            public void onError(DoogosException exception) {
                // Clearing the flag lets retryInit start again; initResult stays null, so isInit
                // stays false.
                isIniting = false;
                if(responseListener!=null){
                    responseListener.onError(exception);
                }
            }
        }, InitResponse.class, activity, false);


        //1.获取ids参数
        MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void onIdsAvalid(boolean supported, String oaid, String vaid) {
                //2.初始化游戏
                initTask.execute(NetMsg.createInitRequest(activity, SdkContext.appid, SdkContext.appkey, SdkContext.campaignId, SdkContext.packdate, oaid, SdkContext.ttAdCampaignId));

            }
        });
        miitHelper.getDeviceIds(activity);
    }

    /**
     * 失败情况下重新初始化。
     */
    public void retryInit(IResponse<InitResult> responseListener){
        // Needs an earlier init to have stored gameActivity and the parameters; reloadSdkParams
        // then reads the properties file again over these values.
        init(SdkContext.gameActivity, SdkContext.appid, SdkContext.appkey, SdkContext.campaignId, SdkContext.packdate, responseListener);
    }

    public void reloadSdkParams(final Activity activity,
                                   final String appid,
                                   final String appkey,
                                   String campaignId,
                                   String packdate){
        // Caller values are written first so they stay in effect when the properties file is
        // missing.
        SdkContext.appid = appid;
        SdkContext.appkey = appkey;
        SdkContext.gameActivity = activity;
        SdkContext.campaignId = campaignId;
        SdkContext.packdate = packdate;
        try{
            Properties pro = new Properties();
            InputStream is = activity.getAssets().open("dgss_param.properties");
            pro.load(is);
            is.close();
            //使用dgss_param.properties中的参数
            SdkContext.appid = pro.getProperty("appid", appid);
            // Like appid above, each getProperty falls back to the caller's value, so the file may
            // override any subset of the four.
            SdkContext.appkey = pro.getProperty("appkey", appkey);
            SdkContext.campaignId = pro.getProperty("campaignId", campaignId);
            SdkContext.packdate = pro.getProperty("packdate", packdate);

            // Empty when the key is absent, which makes HostList.getDefault use its built-in
            // hosts.
            SdkContext.sdk_domain = pro.getProperty("sdk_api_domain", "");

            // log_sdk_info must be JSON with "appid" and "app_name". If "app_name" is missing,
            // toutiaoAppid stays null and reporting stays off.
            if(!"".equals(pro.getProperty("log_sdk_info", ""))) {
                // {"appid":"12345678", "app_name":"toutiaoTest"}
                String toutiaoParamStr = pro.getProperty("log_sdk_info", "");
                JSONObject jsonObject = new JSONObject(toutiaoParamStr);
                SdkContext.toutiaoAppName = jsonObject.getString("app_name");
                SdkContext.toutiaoAppid = jsonObject.getString("appid");
                // Looked up only when log_sdk_info is present; otherwise ttAdCampaignId keeps its
                // earlier value.
                SdkContext.ttAdCampaignId = DataReportManager.getInstance().getTtAdCampaignId(activity);
                LogUtil.Info.i(TAG, "ttappid: "+SdkContext.toutiaoAppid);
            }else{
                LogUtil.Info.i(TAG, "ttappid is empty");
            }
        }catch (IOException e) {
            LogUtil.Info.i(TAG, "无param.properties文件");
        } catch(JSONException e){
            e.printStackTrace();
            LogUtil.Info.i(TAG, "param.properties文件 log_sdk_info 参数格式不正确");
        }
    }

    /**
     * 下载开屏动画(启动界面)线程。
     */
    class DownloadLoadingGifThread extends Thread{
        private Context mContext;
        private String mLoadingImgPath;
        private String mUrl;
        public DownloadLoadingGifThread(Context context, String loadingImgPath, String url){
            this.mContext = context;
            this.mLoadingImgPath = loadingImgPath;
            this.mUrl = url;
        }

        @Override
        public void run() {
            super.run();
            // Downloads only when a URL is given and nothing exists at the target path, so an
            // existing file is never replaced.
            if(!StringUtils.isEmpty(mUrl)){
                File f = new File(mLoadingImgPath);
                if(!f.exists()){
                    OkHttpUtil.getInstance(mContext).doDownload(mUrl, mLoadingImgPath);
                }
            }
        }
    }
}
