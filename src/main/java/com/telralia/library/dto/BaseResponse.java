/*
 * Subclasses add a typed data member beside the common code and msg.
 */
package com.telralia.library.dto;

/**
 * 服务器返回的基类，code为0表示成功。
 */
public class BaseResponse {
    public static final int CODE_SUCCESS = 0;

    public int code;
    public String msg;
}
