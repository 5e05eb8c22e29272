/*
 * Public entry point of the SDK: a lazily created singleton that routes each game call either to a
 * channel platform or to the SDK's own managers. A single flag, mIsUseChannelSdk, decides the
 * route. It starts true, is cleared in the constructor when PlatformCreater returns no platform,
 * and is ANDed with the server's isChannelLogin value once init completes, so once false it never
 * becomes true again. Login, charge and exit pick one path, while logout, role reporting and some
 * lifecycle callbacks run the SDK's own step and then also forward to the platform when the flag
 * is set.
 */
package com.telralia.library.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telralia.library.channel.ChannelPlatform;
import com.telralia.library.channel.PlatformCreater;
import com.telralia.library.common.SdkContext;
import com.telralia.library.exception.DoogosException;
import com.telralia.library.logic.DataReportManager;
import com.telralia.library.logic.InitManager;
import com.telralia.library.logic.PayManager;
import com.telralia.library.logic.UploadManager;
import com.telralia.library.logic.UserManager;
import com.telralia.library.rx.IResponse;
import com.telralia.library.vo.GameRoleBean;
import com.telralia.library.vo.InitResult;

public class DgssSdk {
    private boolean mIsUseChannelSdk = true; //是否使用渠道sdk
    private static DgssSdk sInstance;
    private ChannelPlatform mChannelPlatform;

    /**
     * The platform is looked up only once, here; a null platform disables the channel route for
     * the lifetime of the singleton.
     */
    private DgssSdk(){
        mChannelPlatform = PlatformCreater.getChannelPlatform();
        if(mChannelPlatform == null){
            mIsUseChannelSdk = false;
        }
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized DgssSdk getInstance()
    {
        if(sInstance==null){
            sInstance = new DgssSdk();
        }
        return sInstance;
    }

    /**
     * The outcome arrives later through the IResponse callback, and the listener is notified from
     * there, not when this method returns.
     */
    public void init(final Activity activity, String appid, String appkey, String campaignId, final DgsCallback.OnInitListener initListener){
        InitManager.getInstance().init(activity, appid, appkey, campaignId, "20220610", new IResponse<InitResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(InitResult initResult) {
                // The flag stays true only when a platform exists and the server enables channel
                // login. Before this line runs, it reflects only whether a platform exists, so
                // calls made before init completes can still take the channel route.
                mIsUseChannelSdk = mIsUseChannelSdk & initResult.isChannelLogin();
                if(mIsUseChannelSdk){
                    // On the channel route, the platform receives initListener and reports the
                    // outcome itself; onSuccess is not called here.
                    mChannelPlatform.init(activity, initResult, initListener);
                }else{
                    if(initListener != null){
                        initListener.onSuccess();
                    }
                }
            }

            @Override
            public void onError(DoogosException e) {
                // A null listener means failures are silently dropped; the error code and message
                // come from the DoogosException.
                if(initListener != null){
                    initListener.onFailure(e.getErrorCode(), e.getMessage());
                }
            }
        });
    }

    //登录
    public void login(Context context){
        if(mIsUseChannelSdk){
            UserManager.getInstance(context).showChannelLogin();
        }else{
            UserManager.getInstance(context).doLogin();
        }
    }

    //充值
    public void charge(Activity activity, String cpOrderId,
                       String orderName, String sku,
                       String roleId, String roleName,
                       int level, int amount,
                       String serverNo, String serverName,
                       int balance, int power, int vipLevel,
                       String ext, DgsCallback.OnChargeListener listener) {
        if(mIsUseChannelSdk){
            PayManager.getInstance(activity).doChannelCharge(activity,cpOrderId, orderName, sku,
                    roleId, roleName, level,amount, serverNo, serverName, balance, power, vipLevel, ext, listener);
        }else{
            PayManager.getInstance(activity).doCharge(activity,cpOrderId, orderName, sku,
                    roleId, roleName, level,amount, serverNo, serverName, balance, power, vipLevel, ext, listener);
        }
    }

    //注销
    public void logout(Activity activity){
        // The local session is cleared first on both routes; the platform is told only on the
        // channel route.
        SdkContext.logout(activity);
        if(mIsUseChannelSdk){
            mChannelPlatform.logout(activity);
        }
    }

    //退出
    public void exit(Activity activity, DgsCallback.OnExitListener onExitListener){
        if(mIsUseChannelSdk){
            mChannelPlatform.exit(activity, onExitListener);
        }else{
            if(onExitListener != null){
                onExitListener.onGameExit();
            }
        }
    }

    //角色信息上报
    public void send(Context context, GameRoleBean gameRole){
        // Role data always goes to the upload manager, and on the channel route it also goes to
        // the platform.
        UploadManager.getInstance(context).sendRoleData(gameRole);
        if(mIsUseChannelSdk){
            mChannelPlatform.send(context, gameRole);
        }
    }


    public void onCreate(Activity activity){
        if(mIsUseChannelSdk){
            mChannelPlatform.onCreate(activity);
        }
        // Runs on every onCreate regardless of route, after the platform's own onCreate and before
        // the activation report, which uses the application context.
        InitManager.getInstance().reloadSdkParams(activity,"","","","");
        DataReportManager.getInstance().reportActivate(activity.getApplicationContext());
    }

    public void onStop(Activity activity){
        if(mIsUseChannelSdk){
            mChannelPlatform.onStop(activity);
        }
    }

    public void onDestroy(Activity activity){
        if(mIsUseChannelSdk){
            mChannelPlatform.onDestroy(activity);
        }
    }

    public void onResume(Activity activity){
        // UploadManager is told about resume, and about pause below, on both routes and before the
        // platform.
        UploadManager.getInstance(activity).onResume();
        if(mIsUseChannelSdk){
            mChannelPlatform.onResume(activity);
        }
    }

    public void onPause(Activity activity){
        UploadManager.getInstance(activity).onPause();
        if(mIsUseChannelSdk){
            mChannelPlatform.onPause(activity);
        }
    }

    public void onStart(Activity activity){
        if(mIsUseChannelSdk){
            mChannelPlatform.onStart(activity);
        }
    }

    public void onRestart(Activity activity){
        if(mIsUseChannelSdk){
            mChannelPlatform.onRestart(activity);
        }
    }

    /**
     * Forwarded only on the channel route; otherwise the intent is ignored.
     */
    public void onNewIntent(Intent intent){
        if(mIsUseChannelSdk){
            mChannelPlatform.onNewIntent(intent);
        }
    }

    /**
     * Forwarded only on the channel route; otherwise the activity result is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(mIsUseChannelSdk){
            mChannelPlatform.onActivityResult(requestCode, resultCode, data);
        }
    }


}
