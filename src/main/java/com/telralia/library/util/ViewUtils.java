/*
 * Puts a window into sticky immersive mode.
 */
package com.telralia.library.util;

import android.view.View;
import android.view.Window;

public class ViewUtils {

    /**
     * 隐藏状态栏和导航栏，弹窗在全屏游戏上不再露出系统栏。
     */
    public static void HideSystemUi(Window window) {
        // A null window is ignored.
        if (window == null) {
            return;
        }
        // IMMERSIVE_STICKY lets a swipe show the bars briefly, after which they hide again.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
