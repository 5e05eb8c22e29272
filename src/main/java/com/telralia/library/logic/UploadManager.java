/*
 * Process-wide reporter for role data, online time and logout. sendOnlineEvent sets mIsOnline and
 * starts the clock; onResume restarts the clock and onPause sends the elapsed whole seconds, while
 * sendLogoutEvent clears both. Every report goes through send, which runs an async request and
 * only logs the result.
 */
package com.telralia.library.logic;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.telralia.library.common.SdkContext;
import com.telralia.library.dto.BaseRequest;
import com.telralia.library.dto.BaseResponse;
import com.telralia.library.exception.DoogosException;
import com.telralia.library.oknet.NetMsg;
import com.telralia.library.oknet.OkHttpAsyncTask;
import com.telralia.library.rx.IResponse;
import com.telralia.library.util.LogUtil;
import com.telralia.library.vo.GameRoleBean;

/**
 * 角色信息、在线时长和注销的上报。在线时长只在玩家登录后、游戏在前台时计算。
 */
public class UploadManager {

    private static final String TAG = UploadManager.class.getSimpleName();

    private static UploadManager sInstance;

    private Context mContext;
    /**
     * Last role passed to sendRoleData; online reports reuse its fields.
     */
    private GameRoleBean mGameRole;
    /** 玩家已登录（sendOnlineEvent之后、sendLogoutEvent之前） */
    private boolean mIsOnline = false;
    /** 本次前台开始计时的时间，0表示没有在计时 */
    private long mStartTime = 0;

    private UploadManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized UploadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UploadManager(context);
        }
        return sInstance;
    }

    /**
     * 上报角色信息，并记下角色供在线时长上报使用。
     */
    public void sendRoleData(GameRoleBean role) {
        // Stored before the init check, so online reports use this role even when the role report
        // itself is skipped.
        mGameRole = role;
        if (!SdkContext.isInit()) {
            return;
        }
        send(NetMsg.createRoleDataRequest(role.getType(), role.getRoleId(), role.getRoleName(), role.getLevel(),
                role.getGender(), role.getServerNo(), role.getServerName(), role.getBalance(), role.getPower(),
                role.getVipLevel(), role.getExt()));
    }

    /**
     * 登录后标记在线，并开始计时。
     */
    public void sendOnlineEvent(Activity activity) {
        mIsOnline = true;
        mStartTime = SystemClock.elapsedRealtime();
        // Reports zero seconds right away to mark the start of the session.
        sendOnlineSeconds(0);
    }

    public void sendLogoutEvent(Activity activity) {
        mIsOnline = false;
        mStartTime = 0;
        if (SdkContext.isInit()) {
            send(NetMsg.createLogoutRequest());
        }
    }

    public void onResume() {
        if (mIsOnline) {
            // Restarts the clock only while logged in, so time spent in the background is never
            // counted.
            mStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * 切到后台时上报本次前台的秒数。
     */
    public void onPause() {
        if (mIsOnline && mStartTime > 0) {
            // Whole seconds, truncated: a clock started at 10,000 ms and paused at 73,500 ms gives
            // 63,500 / 1000 = 63.
            long seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000;
            // Cleared before sending, so a second onPause without an onResume between them sends
            // nothing.
            mStartTime = 0;
            sendOnlineSeconds(seconds);
        }
    }

    private void sendOnlineSeconds(long seconds) {
        // Before any role is reported, a blank GameRoleBean supplies the role fields.
        GameRoleBean role = mGameRole == null ? new GameRoleBean() : mGameRole;
        send(NetMsg.createOnlineReport(role.getRoleId(), role.getRoleName(), role.getLevel(), role.getGender(),
                role.getServerNo(), role.getServerName(), role.getBalance(), role.getPower(), role.getVipLevel(),
                role.getExt(), String.valueOf(seconds)));
    }

    private void send(final BaseRequest request) {
        new OkHttpAsyncTask<BaseResponse>(new IResponse<BaseResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(BaseResponse response) {
                // Results are only logged, with apiUrl naming the request, and nothing is retried.
                LogUtil.Info.i(TAG, request.getApiUrl() + " sent");
            }

            @Override
            public void onError(DoogosException exception) {
                LogUtil.Info.e(TAG, request.getApiUrl() + " failed: " + exception.getMessage());
            }
        }, BaseResponse.class, mContext).execute(request);
    }
}
