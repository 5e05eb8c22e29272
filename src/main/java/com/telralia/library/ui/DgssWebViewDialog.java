/*
 * Shows a web page in a floating dialog, sized either as a centred square or as a full-height
 * panel anchored top-left, and lets the page call back into the app through a JavaScript bridge.
 * The constructor stores the URL and shape. onCreate inflates the layout, and initDialog sizes the
 * window through setLayoutParams, configures the WebView and starts loading. A progress overlay is
 * hidden by mHandler when the Chrome client reports 100 percent or after a three-second timeout,
 * whichever comes first. The WebView client switches the window to full screen when a page URL
 * carries fullscreen=1, and hands non-http links to other apps.
 */
package com.telralia.library.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telralia.library.common.SdkContext;
import com.telralia.library.util.AndroidUtil;
import com.telralia.library.util.LogUtil;
import com.telralia.library.util.ResourcesUtil;
import com.telralia.library.util.ViewUtils;
import com.telralia.library.util.WebViewJS;

import java.util.List;

public class DgssWebViewDialog extends AlertDialog implements WebViewJS.Normal {

    private static final String TAG = DgssWebViewDialog.class.getSimpleName();
    /**
     * Message code sent to mHandler; both the page-load callback and the delayed timeout use it to
     * hide the progress overlay.
     */
    private static final int HIDE_PROGRESS_LAYOUT = 1;

    private ResourcesUtil mResUtil;
    private String mUrl;
    private Context mContext;
    private RelativeLayout mProgressLayout;
    private FrameLayout mContainerLayout;  //为webview添加的容器
    private boolean mSquare;  //是否展示为正方形  （否则为长方形）

    /**
     * Both constructors do the same set-up and differ only in whether a theme resource is passed
     * to AlertDialog; system UI hiding is applied to the window before it is shown.
     */
    public DgssWebViewDialog(Context context, String url, boolean square) {
        super(context);
        mUrl = url;
        mContext = context;
        mResUtil = ResourcesUtil.get(context);
        mSquare = square;
        ViewUtils.HideSystemUi(getWindow());
    }

    public DgssWebViewDialog(Context context, String url, boolean square, int themeResId) {
        super(context, themeResId);
        mUrl = url;
        mContext = context;
        mResUtil = ResourcesUtil.get(context);
        mSquare = square;
        ViewUtils.HideSystemUi(getWindow());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 仅在 API > 23 时调用父类的 onCreate

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            super.onCreate(savedInstanceState);
        }
        View contentView = LayoutInflater.from(mContext).inflate(mResUtil.getLayout("dgss_float_webview"), null);
        setContentView(contentView);
        initDialog();
    }

    //给webview展示的布局增加关闭按钮，gravity：可取FrameLayout.LayoutParams中的常量。（通常为FrameLayout.LayoutParams.RIGHT|FrameLayout.LayoutParams.TOP）
    public void addCloseButton(int gravity){
        // Must run only after onCreate (that is, after show), because mContainerLayout is assigned
        // in initDialog; called earlier, the null container throws NullPointerException. The
        // button is a dgs_px_60 square with dgs_px_15 padding on every side, so the icon fills the
        // remaining inner area.
        ImageView closeImg = new ImageView(mContext);
        closeImg.setImageResource(mResUtil.getDrawable("dgss_close"));
        int designPx60 = (int)mResUtil.getDimenValue("dgs_px_60");
        int designPx15 = (int)mResUtil.getDimenValue("dgs_px_15");
        closeImg.setPadding(designPx15,designPx15,designPx15,designPx15);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(designPx60,designPx60);
        param.gravity = gravity;
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mContainerLayout.addView(closeImg,param);
    }

    /**
     * The window animation and size are set before the views are looked up. The WebView gets no
     * cache, DOM storage and JavaScript, and this dialog itself is registered as the ddGameSdkJS
     * object, so page script can call closeV, openS and logout.
     */
    private void initDialog() {
        // 长方形时设置右侧弹窗动画
        if (!mSquare){
            getWindow().setWindowAnimations(mResUtil.getStyle("dgss_style_window_slideright"));
        }
        setLayoutParams(false);

        WebView dgssWeb = (WebView) findViewById(mResUtil.getId("dgss_webview"));
        mProgressLayout = (RelativeLayout) findViewById(mResUtil.getId("dgss_webview_progress_layout"));
        mContainerLayout =  (FrameLayout) findViewById(mResUtil.getId("dgss_webview_container"));
        WebSettings settings = dgssWeb.getSettings();
        //自适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);

        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        // 强制放大为100%
        settings.setSupportZoom(false);
        settings.setTextZoom(100);
        settings.setBuiltInZoomControls(false);
        // 允许 JS 自动打开 window.open 弹窗
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        dgssWeb.addJavascriptInterface(this, "ddGameSdkJS");
        dgssWeb.requestFocus();
        //设置ChromeClient 、 WebViewClient
        dgssWeb.setWebChromeClient(new DgssWebChromeClient());
        dgssWeb.setWebViewClient(new DgssWebViewClient());
        dgssWeb.setDrawingCacheEnabled(false);
        dgssWeb.loadUrl(mUrl);


        // Fallback so the progress overlay disappears after 3000 ms even if onProgressChanged
        // never reports 100.
        mHandler.sendEmptyMessageDelayed(HIDE_PROGRESS_LAYOUT, 3000);
    }


    /**
     * With isFullScreen true, only width and height are set to the screen's pixel size, and the
     * earlier gravity and y offset are kept. Otherwise the size depends on orientation and shape:
     * on a 1920x1080 landscape screen a square is 810x810 (three quarters of the height) and a
     * panel is 1152 wide (0.6 of the width) by 1080 tall. On a 1080x1920 portrait screen a square
     * is 810x810 (three quarters of the width) and a panel is 810 wide by 1920 tall. Any other
     * orientation leaves gravity and size unchanged.
     */
    private void setLayoutParams(boolean isFullScreen){
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (isFullScreen){
            //全屏展示
            layoutParams.width = AndroidUtil.getScreenPixWidth(mContext);
            layoutParams.height = AndroidUtil.getScreenPixHeight(mContext);
            getWindow().setAttributes(layoutParams);
        } else {
            // Clearing the dim flag leaves the content behind the dialog undimmed.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            int statusBarHeight = AndroidUtil.getStatusBarHeight(mContext);
            int ori = mContext.getResources().getConfiguration().orientation; //获取屏幕方向
            if(ori == Configuration.ORIENTATION_LANDSCAPE){
                if (mSquare){
                    layoutParams.gravity = Gravity.CENTER;
                    layoutParams.width = AndroidUtil.getScreenPixHeight(mContext) * 3 /4;
                    layoutParams.height = AndroidUtil.getScreenPixHeight(mContext) * 3 /4;
                } else {
                    layoutParams.gravity = Gravity.START|Gravity.TOP;
                    layoutParams.y = statusBarHeight;
                    layoutParams .width = (int) (AndroidUtil.getScreenPixWidth(mContext) * 0.6);
                    layoutParams .height = AndroidUtil.getScreenPixHeight(mContext);
                }
            }else if(ori == Configuration.ORIENTATION_PORTRAIT){
                if (mSquare){
                    layoutParams.gravity = Gravity.CENTER;
                    layoutParams.width = AndroidUtil.getScreenPixWidth(mContext) * 3 /4;
                    layoutParams.height = AndroidUtil.getScreenPixWidth(mContext) * 3 /4;
                } else {
                    layoutParams.gravity = Gravity.START | Gravity.TOP;
                    layoutParams .y = statusBarHeight;
                    layoutParams .width = AndroidUtil.getScreenPixWidth(mContext) * 3 /4 ;
                    layoutParams .height = AndroidUtil.getScreenPixHeight(mContext);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
            }
            getWindow().setAttributes(layoutParams);
        }

    }

    @Override
    public void show() {
        super.show();
        //初始化后设置窗口FLAG
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //显示软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE_PROGRESS_LAYOUT:
                    if (mProgressLayout != null && isShowing()) {
                        mProgressLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        }

    };

    @JavascriptInterface
    @Override
    public void closeV() {
        dismiss();
    }

    @JavascriptInterface
    @Override
    public void openS(String url) {
        // Passes the URL to AndroidUtil.openUrl with the dialog's context and leaves the dialog
        // open.
        AndroidUtil.openUrl(mContext, url);
    }

    @JavascriptInterface
    @Override
    public void logout() {
        dismiss();
        // 网页的调用来自JavaBridge线程，注销（移除悬浮按钮、通知游戏）回到主线程进行
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkContext.logout(getOwnerActivity());
            }
        });
    }

    /**
     * Only the 100 percent event is acted on. Sending the message, instead of hiding the overlay
     * directly, reuses the handler's isShowing check, which the timeout path also goes through.
     */
    class DgssWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mProgressLayout != null && newProgress == 100) {
                mHandler.sendEmptyMessage(HIDE_PROGRESS_LAYOUT);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    class DgssWebViewClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (url.contains("fullscreen=1")) {
                setLayoutParams(true);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.Info.i(TAG, "shouldOverrideUrlLoading， url: " + url);
            if(!url.startsWith("http")){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (isIntentExisting(mContext, intent)) {
                    mContext.startActivity(intent);
                }
                return true;
            }else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        /**
         * True when at least one activity resolves the intent; checking first avoids an
         * ActivityNotFoundException from startActivity.
         */
        private boolean isIntentExisting(Context context, Intent intent) {
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
            return activities.size() > 0;
        }
    }

}
