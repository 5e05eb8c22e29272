/*
 * Wraps one shared OkHttpClient for blocking calls. post returns the live Response, which the
 * caller must close, while doDownload reads and closes its own. Both methods block, so callers run
 * them off the main thread. The downloader streams into a ".tmp" file beside the target and
 * renames it only after the body has been fully written.
 */
package com.telralia.library.oknet;

import android.content.Context;

import com.telralia.library.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 持有唯一的OkHttpClient，负责同步的POST和下载，调用方自己放到后台线程。
 */
public class OkHttpUtil {

    private static final String TAG = OkHttpUtil.class.getSimpleName();
    /**
     * Content type sent with every post body.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Created lazily under the class lock in getInstance; later Context arguments are ignored once
     * it exists.
     */
    private static OkHttpUtil sInstance;

    private OkHttpClient mClient;

    private OkHttpUtil(Context context) {
        mClient = new OkHttpClient();
    }

    public static synchronized OkHttpUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OkHttpUtil(context);
        }
        return sInstance;
    }

    /**
     * 以JSON提交，timeout（秒）同时用于连接和读取。
     */
    public Response post(String url, String json, int timeout) throws IOException {
        // newBuilder makes a per-call client with its own timeouts while sharing the base client's
        // pool. Example: timeout 10 allows 10 s to connect and 10 s per read.
        OkHttpClient client = mClient.newBuilder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        // Throws IOException on connection failure; an HTTP error status still comes back as a
        // Response.
        return client.newCall(request).execute();
    }

    /**
     * 下载url到path，成功返回true。失败时不留下残缺的文件。
     */
    public boolean doDownload(String url, String path) {
        File file = new File(path);
        // Partial data goes only to this sibling file, so an existing file at path is untouched
        // until the rename.
        File tmp = new File(path + ".tmp");
        try {
            Response response = mClient.newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (!response.isSuccessful()) {
                    LogUtil.Info.e(TAG, "download failed, status " + response.code());
                    // The inner finally still closes the response on this early return.
                    return false;
                }
                if (file.getParentFile() != null) {
                    // Creates any missing parent directories before the temp file is opened.
                    file.getParentFile().mkdirs();
                }
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(tmp);
                try {
                    // Copies in 8 KB chunks until read returns -1 at end of stream.
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            // The result is whatever renameTo reports, so false can mean the rename failed after a
            // good download.
            return tmp.renameTo(file);
        } catch (IOException e) {
            LogUtil.Info.e(TAG, "download failed: " + e.getMessage());
            // Removes the partial temp file whenever an IOException occurs.
            tmp.delete();
            return false;
        }
    }
}
