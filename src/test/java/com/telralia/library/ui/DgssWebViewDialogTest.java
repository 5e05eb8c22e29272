/*
 * Covers DgssWebViewDialog, the SDK's dialog around a WebView. It checks the loading overlay and
 * close paths, the JavaScript bridge object registered as ddGameSdkJS, how the dialog's
 * WebViewClient routes links, the switch to full screen, and logout from the user centre page.
 * Most tests open the dialog on a plain activity; the last one goes through the demo game, so a
 * real login and the floating round view are in place.
 */
package com.telralia.library.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telralia.demo.GameActivity;
import com.telralia.library.R;
import com.telralia.library.SdkTestCase;
import com.telralia.library.util.AndroidUtil;
import com.telralia.library.util.ResourcesUtil;
import com.telralia.library.util.WebViewJS;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DgssWebViewDialogTest extends SdkTestCase {

    /**
     * Only this URL is ever checked, since nothing loads it; a fullscreen=1 parameter is appended
     * to it later.
     */
    private static final String PAGE = "http://127.0.0.1:18923/agreement?appid=1";

    private Activity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private DgssWebViewDialog open(String url) {
        // The style is looked up by name through ResourcesUtil, so the resource must exist in the
        // library.
        DgssWebViewDialog dialog = new DgssWebViewDialog(mActivity, url, false,
                ResourcesUtil.get(mActivity).getStyle("dgss_style_float_webview"));
        dialog.show();
        return dialog;
    }

    private static WebView web(DgssWebViewDialog dialog) {
        return (WebView) dialog.findViewById(R.id.dgss_webview);
    }

    private static WebViewJS.Normal js(DgssWebViewDialog dialog) {
        // Fetches the object the dialog registered on its WebView under ddGameSdkJS, so the test
        // can call bridge methods the way page script would.
        return (WebViewJS.Normal) shadowOf(web(dialog)).getJavascriptInterface("ddGameSdkJS");
    }

    @Test
    public void closeButtonAndJsCloseDismissIt() {
        DgssWebViewDialog dialog = open(PAGE);
        assertEquals(PAGE, shadowOf(web(dialog)).getLastLoadedUrl());
        View progress = dialog.findViewById(R.id.dgss_webview_progress_layout);
        // The progress overlay shows while the page loads and is gone after 3 seconds of virtual
        // time.
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, progress.getVisibility());

        // addCloseButton appends the button to the container, so it is the last child, and
        // clicking it dismisses the dialog.
        dialog.addCloseButton(Gravity.RIGHT | Gravity.TOP);
        ViewGroup container = (ViewGroup) dialog.findViewById(R.id.dgss_webview_container);
        container.getChildAt(container.getChildCount() - 1).performClick();
        assertFalse(dialog.isShowing());

        dialog = open(PAGE);
        // closeV on the bridge is how a page closes the dialog.
        js(dialog).closeV();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void linksOpenOutsideAndFullscreenFillsTheScreen() {
        DgssWebViewDialog dialog = open(PAGE);
        // openS hands the link to an outside app as a VIEW intent instead of loading it in the
        // WebView.
        js(dialog).openS("https://example.com/help");
        Intent opened = shadowOf(mActivity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/help", opened.getDataString());

        WebViewClient client = shadowOf(web(dialog)).getWebViewClient();
        // http links stay in the WebView, which returns false, while the custom scheme is claimed
        // in both cases. With no app to handle it nothing starts; once a handler is registered for
        // that exact intent, the activity launches it.
        assertFalse(client.shouldOverrideUrlLoading(web(dialog), "http://127.0.0.1:18923/privacy"));
        String app = "weixin://dl/business";
        assertTrue(client.shouldOverrideUrlLoading(web(dialog), app));
        assertNull(shadowOf(mActivity.getApplication()).getNextStartedActivity());
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.tencent.app";
        handler.activityInfo.name = "Entry";
        shadowOf(mActivity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(app)), handler);
        assertTrue(client.shouldOverrideUrlLoading(web(dialog), app));
        assertEquals(app, shadowOf(mActivity).getNextStartedActivity().getDataString());

        // The dialog starts narrower than the screen. A page URL with fullscreen=1 seen in
        // onPageStarted resizes the window to the full screen width and height.
        assertTrue(dialog.getWindow().getAttributes().width < AndroidUtil.getScreenPixWidth(mActivity));
        client.onPageStarted(web(dialog), PAGE + "&fullscreen=1", null);
        assertEquals(AndroidUtil.getScreenPixWidth(mActivity), dialog.getWindow().getAttributes().width);
        assertEquals(AndroidUtil.getScreenPixHeight(mActivity), dialog.getWindow().getAttributes().height);
    }

    @Test
    public void userCentrePageLogsOut() throws Exception {
        final GameActivity game = startGame();
        final String openid = accountLogin(game, "centre", "secret");
        // Clicking the floating round view opens the user centre page for the logged-in openid.
        game.findViewById(R.id.dgss_img_float_roundview).performClick();
        DgssWebViewDialog centre = (DgssWebViewDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(web(centre)).getLastLoadedUrl().endsWith("/user?openid=" + openid));

        // 网页的调用来自JavaBridge线程，不是主线程
        final WebViewJS.Normal bridge = js(centre);
        Thread javaBridge = new Thread(new Runnable() {
            @Override
            public void run() {
                bridge.logout();
            }
        });
        javaBridge.start();
        // join makes sure the bridge call has returned before the test pumps the main looper to
        // let the logout complete.
        javaBridge.join();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.isLoggedIn(openid) && "已注销".equals(game.getStatus());
            }
        });
        // Logout from the page also closes the centre dialog and removes the floating view.
        assertFalse(centre.isShowing());
        assertNull(game.findViewById(R.id.dgss_img_float_roundview));
    }
}
