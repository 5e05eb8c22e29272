/*
 * Gates entry to the game behind acceptance of a user agreement and privacy policy, shown from a
 * bundled HTML asset. Acceptance is stored as the boolean "agree" in the "user_privacy"
 * preferences. When it is already true, onCreate skips the views and goes straight to jumpToGame,
 * which reads the game activity's class name from this activity's manifest meta-data, starts it
 * and finishes. Declining, or pressing back, opens a confirmation dialog whose positive button
 * quits.
 */
package com.telralia.library.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.telralia.library.contract.UserPrivacyContract;
import com.telralia.library.contract.impl.UserPrivacyPresenter;
import com.telralia.library.util.LogUtil;
import com.telralia.library.util.PreferencesHelper;
import com.telralia.library.util.ResourcesUtil;

public class UserPrivacyActivity extends BaseActivity implements UserPrivacyContract.View {


    private static String TAG = UserPrivacyActivity.class.getSimpleName();

    private ResourcesUtil mResUtil;
    private UserPrivacyPresenter mUserPrivacyPresenter;
    private Button mNotAgreeBtn;
    private Button mAgreeBtn;

    private WebView mPrivacyWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.get(this).getLayout("dgss_user_privacy"));
        mResUtil = ResourcesUtil.get(this);
        mUserPrivacyPresenter = new UserPrivacyPresenter(this, this);
        PreferencesHelper preferencesHelper = new PreferencesHelper(this, "user_privacy");
        boolean isAgree = preferencesHelper.getBoolean("agree", false);
        // setupViews must run before setListeners and loadUrl, since both use the fields it
        // assigns; on the agreed path these fields stay null.
        if (isAgree){
            jumpToGame();
        } else {
            setupViews();
            setListeners();
            mPrivacyWebview.loadUrl("file:///android_asset/user_privacy.html");
        }
    }

    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    private void setupViews(){
        mPrivacyWebview = (WebView)findViewById(mResUtil.getId("dgss_user_privacy_webview"));
        mNotAgreeBtn = (Button)findViewById(mResUtil.getId("dgss_not_agree_btn"));
        mAgreeBtn = (Button)findViewById(mResUtil.getId("dgss_agree_btn"));
    }

    private void setListeners(){
        mAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is written before leaving, so the next launch takes the agreed path in
                // onCreate. Any exception here is logged and the user stays on this screen.
                try {
                    PreferencesHelper preferencesHelper = new PreferencesHelper(UserPrivacyActivity.this, "user_privacy");
                    preferencesHelper.setBoolean("agree", true);
                    jumpToGame();
                } catch (Exception e){
                    e.printStackTrace();
                    LogUtil.Info.e(TAG, e.getMessage());

                }
            }
        });
        mNotAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQuitDialog();
            }
        });
    }

    private void showQuitDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(UserPrivacyActivity.this);

        alertDialogBuilder.setTitle("温馨提示");
        alertDialogBuilder.setMessage("不授权同意《用户协议》和《隐私政策》将无法进行游戏\n是否确认 取消授权并退出游戏");
        // The positive button calls quit from BaseActivity; the negative button's listener is
        // empty, so it only closes the dialog.
        alertDialogBuilder.setPositiveButton("取消授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                quit();
            }
        });
        alertDialogBuilder.setNegativeButton("我再想想", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

     /**
      * The class name comes from a meta-data entry named GameActivity on this activity in the
      * manifest. If that entry is missing, the class cannot be loaded, or the start fails, the
      * exception is printed and this activity stays open. finish runs only after startActivity
      * returns without an exception.
      */
     void jumpToGame(){
        try {
            PackageManager packageManager = getPackageManager();
            ActivityInfo activityInfo = packageManager.getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            String gameActivity = activityInfo.metaData.getString("GameActivity");
            Intent intent = new Intent(UserPrivacyActivity.this,Class.forName(gameActivity));
            startActivity(intent);
            LogUtil.Info.i(TAG,"GameActivity: "+gameActivity);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
