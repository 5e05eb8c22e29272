/*
 * Runs one JSON POST off the main thread and delivers the outcome through IResponse.
 * doInBackground serializes the BaseRequest once, then walks HostList.getDefault() in order,
 * moving to the next host only when the connection itself throws IOException. Any HTTP reply ends
 * the walk, and the result is either the parsed T or a DoogosException. onPostExecute uses
 * instanceof to choose between onComplete, onError or a retry dialog. The dialog appears only on
 * ERROR_CONNECT, with retry tips on, and with a Context that is an Activity still running.
 */
package com.telralia.library.oknet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telralia.library.common.Constant;
import com.telralia.library.common.HostList;
import com.telralia.library.dto.BaseRequest;
import com.telralia.library.dto.BaseResponse;
import com.telralia.library.exception.DoogosException;
import com.telralia.library.rx.IResponse;
import com.telralia.library.util.LogUtil;
import com.telralia.library.util.StringUtils;

import java.io.IOException;

import okhttp3.Response;

/**
 * 一次网络请求：后台线程依次尝试HostList中的域名，结果回到主线程。
 * 可以在任何线程创建和执行（DataReportManager在Timer线程中使用）。
 */
public class OkHttpAsyncTask<T> extends AsyncTask<BaseRequest, Void, Object> {

    /**
     * Log tag for the per-host connection failures and the response bodies.
     */
    private static final String TAG = OkHttpAsyncTask.class.getSimpleName();

    /** 所有域名都连不上 */
    public static final int ERROR_CONNECT = -1;
    /** 返回内容无法解析 */
    public static final int ERROR_PARSE = -2;
    /** 网络异常提示框中选择了取消 */
    public static final int ERROR_CANCEL = -3;

    /**
     * One Gson shared by every task, used both to write the request and to read the reply.
     */
    private static final Gson GSON = new Gson();

    private IResponse<T> mResponse;
    private Class<T> mClazz;
    private Context mContext;
    /** 连接失败时是否弹出“网络异常”提示框让玩家重试 */
    private boolean mShowRetryTips;
    /**
     * Set in doInBackground so the retry dialog can send the same request again.
     */
    private BaseRequest mRequest;

    public OkHttpAsyncTask(IResponse<T> response, Class<T> clazz, Context context) {
        // Retry tips default to on.
        this(response, clazz, context, true);
    }

    public OkHttpAsyncTask(IResponse<T> response, Class<T> clazz, Context context, boolean showRetryTips) {
        mResponse = response;
        mClazz = clazz;
        mContext = context;
        mShowRetryTips = showRetryTips;
    }

    @Override
    protected void onPreExecute() {
        // Fires before any host is tried.
        mResponse.onStart();
    }

    @Override
    protected Object doInBackground(BaseRequest... requests) {
        // Only the first request is sent and any further arguments are ignored.
        mRequest = requests[0];
        String json = GSON.toJson(mRequest);
        // Example: hosts A and B; A throws IOException and is logged and skipped; B answers 500,
        // so the loop stops with DoogosException(500, HTTP_STATUS_ERROR) and nothing further is
        // tried.
        for (HostList.Host host : HostList.getDefault()) {
            String url = host.url + mRequest.getApiUrl();
            Response response;
            try {
                // Each host supplies its own timeout in seconds, which OkHttpUtil uses for both
                // connect and read.
                response = OkHttpUtil.getInstance(mContext).post(url, json, host.timeout);
            } catch (IOException e) {
                LogUtil.Info.e(TAG, url + " : " + e.getMessage());
                continue;
            }
            try {
                if (!response.isSuccessful()) {
                    // A non-2xx status is reported under the HTTP code itself, so callers can tell
                    // it apart from the negative local codes.
                    return new DoogosException(response.code(), Constant.Message.HTTP_STATUS_ERROR);
                }
                String body = response.body().string();
                LogUtil.Info.i(TAG, url + " -> " + body);
                // A null from Gson, for example from an empty body, is reported as a parse error
                // rather than passed on.
                T result = GSON.fromJson(body, mClazz);
                if (result == null) {
                    return new DoogosException(ERROR_PARSE, Constant.Message.HTTP_PARSE_ERROR);
                }
                // The cast assumes mClazz is a BaseResponse subtype, so that the server's code and
                // msg can be checked.
                BaseResponse base = (BaseResponse) result;
                if (base.code != BaseResponse.CODE_SUCCESS) {
                    return new DoogosException(base.code,
                            StringUtils.isEmpty(base.msg) ? Constant.Message.HTTP_SERVER_ERROR : base.msg);
                }
                return result;
            } catch (IOException | JsonParseException e) {
                return new DoogosException(ERROR_PARSE, Constant.Message.HTTP_PARSE_ERROR);
            } finally {
                // Runs on every exit from the try, including the early returns, so the connection
                // is released.
                response.close();
            }
        }
        // Reached only when every host threw IOException, or when HostList is empty.
        return new DoogosException(ERROR_CONNECT, Constant.Message.HTTP_CONNECT_ERROR);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object result) {
        // The result is typed Object because it holds either the parsed T or a DoogosException.
        if (!(result instanceof DoogosException)) {
            mResponse.onComplete((T) result);
        } else if (((DoogosException) result).getErrorCode() == ERROR_CONNECT && mShowRetryTips
                && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            // The dialog takes the place of onError, so the caller hears nothing until the user
            // picks retry or cancel.
            showRetryTips((DoogosException) result);
        } else {
            mResponse.onError((DoogosException) result);
        }
    }

    /**
     * 网络异常提示：重试则用同一请求再发一次，取消则回调错误。
     */
    private void showRetryTips(final DoogosException exception) {
        // Not cancelable, so the user has to choose one of the two buttons.
        new AlertDialog.Builder(mContext)
                .setTitle(Constant.Message.HTTP_TIPS_TITLE)
                .setMessage(Constant.Message.HTTP_TIPS_MESSAGE)
                .setCancelable(false)
                .setPositiveButton(Constant.Message.HTTP_TIPS_RETRY, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A fresh task is needed because an AsyncTask runs only once. It calls
                        // onStart again and keeps showing tips if it fails too.
                        new OkHttpAsyncTask<T>(mResponse, mClazz, mContext, true).execute(mRequest);
                    }
                })
                .setNegativeButton(Constant.Message.HTTP_TIPS_CANCEL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel turns the connection failure into ERROR_CANCEL instead of the
                        // original ERROR_CONNECT.
                        mResponse.onError(new DoogosException(ERROR_CANCEL, Constant.Message.HTTP_CANCEL));
                    }
                })
                .show();
    }
}
