/*
 * Root of the request classes; UploadManager reads apiUrl back only to name a request in its logs.
 */
package com.telralia.library.dto;

/**
 * 请求参数的基类。apiUrl只用于拼接地址，不随参数发送。
 */
public class BaseRequest {
    private transient String apiUrl;
    private String appkey;

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }
}
