/*
 * Logging wrapper: info logs appear only when Constant.DEBUG is on, while error logs are always
 * written.
 */
package com.telralia.library.util;

import android.util.Log;

import com.telralia.library.common.Constant;

/**
 * 日志工具，Constant.DEBUG为false时不输出信息日志。
 */
public class LogUtil {

    public static final class Info {

        public static void i(String tag, String msg) {
            if (Constant.DEBUG) {
                // String.valueOf turns a null message into "null".
                Log.i(tag, String.valueOf(msg));
            }
        }

        public static void e(String tag, String msg) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
