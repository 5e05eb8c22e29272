/*
 * Names the callbacks a page can make into the app.
 */
package com.telralia.library.util;

/**
 * 网页通过ddGameSdkJS调用的方法。
 */
public class WebViewJS {

    public interface Normal {
        /** 关闭网页弹窗 */
        void closeV();

        /** 用外部应用打开链接 */
        void openS(String url);

        /** 注销 */
        void logout();
    }
}
