/*
 * Runs UserPrivacyActivity under Robolectric. Agreeing starts GameActivity and finishes the
 * screen, and a second launch in the same test then skips straight to the game without loading the
 * page. The disagree button's dialog keeps the screen when its negative button is pressed. Back's
 * dialog finishes the activity and kills the process when its positive button is pressed. Each
 * test builds its own activity with start().
 */
package com.telralia.library.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.webkit.WebView;

import com.telralia.demo.GameActivity;
import com.telralia.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserPrivacyActivityTest {

    private static UserPrivacyActivity start() {
        // setup() takes the activity through create, start, postCreate, resume and visible, so any
        // decision it makes at start-up, such as skipping itself, has already run.
        return Robolectric.buildActivity(UserPrivacyActivity.class).setup().get();
    }

    private static void assertWentOnToTheGame(UserPrivacyActivity activity) {
        // Reading the next started intent removes it, and the result is null when nothing was
        // started, so a missing launch fails on next.getComponent() with a NullPointerException.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreeGoesOnToTheGameAndLaterStartsSkipTheScreen() {
        UserPrivacyActivity first = start();
        WebView page = (WebView) first.findViewById(R.id.dgss_user_privacy_webview);
        assertEquals("file:///android_asset/user_privacy.html", shadowOf(page).getLastLoadedUrl());
        assertFalse(first.isFinishing());
        first.findViewById(R.id.dgss_agree_btn).performClick();
        assertWentOnToTheGame(first);

        UserPrivacyActivity second = start();
        assertWentOnToTheGame(second);
        // A null last URL shows that the skipped screen never loaded the privacy page.
        assertNull(shadowOf((WebView) second.findViewById(R.id.dgss_user_privacy_webview)).getLastLoadedUrl());
    }

    @Test
    public void disagreeAsksFirstAndThinkAgainKeepsTheScreen() {
        UserPrivacyActivity activity = start();
        activity.findViewById(R.id.dgss_not_agree_btn).performClick();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(quit).getTitle());
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Dialog buttons dismiss through a message posted to the main looper, so the looper must
        // be idled before isShowing, finishing and the kill are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(quit.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backThenRevokeQuitsTheApp() {
        UserPrivacyActivity activity = start();
        activity.onBackPressed();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(quit.isShowing());
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
