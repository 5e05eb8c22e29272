/*
 * Base activity that can end the whole app.
 */
package com.telralia.library.ui;

import android.app.Activity;
import android.os.Process;

public class BaseActivity extends Activity {

    /**
     * 结束所有页面并退出应用。
     */
    public void quit() {
        // finishAffinity closes this task's activities before the process is killed.
        finishAffinity();
        Process.killProcess(Process.myPid());
    }
}
