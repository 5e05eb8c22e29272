/*
 * Login dialog that swaps between two layouts, account with password and mobile with SMS code,
 * inside one Dialog. It checks only that the fields are not empty, builds the request with NetMsg
 * and hands it to the Listener. It never sends anything itself.
 */
package com.telralia.library.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.telralia.library.dto.BaseRequest;
import com.telralia.library.oknet.NetMsg;
import com.telralia.library.util.ResourcesUtil;

/**
 * 登录框：账号密码登录，或手机号加短信验证码登录。只负责输入，请求交给Listener发送。
 */
public class DgssLoginDialog extends Dialog {

    /**
     * Finds layouts and views by name in the host package.
     */
    private ResourcesUtil mResUtil;
    /**
     * Receives every request the dialog builds; the dialog never sends them.
     */
    private Listener mListener;

    public interface Listener {
        void onLogin(BaseRequest request);

        void onSendSmsCode(BaseRequest request);
    }

    public DgssLoginDialog(Context context, Listener listener) {
        super(context);
        mResUtil = ResourcesUtil.get(context);
        mListener = listener;
        // The dialog cannot be dismissed with back or an outside touch, so it stays until the host
        // closes it.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The account form is always shown first.
        showAccountLogin();
    }

    private void showAccountLogin() {
        // setContentView replaces every view, so all click handlers have to be bound again after
        // each switch.
        setContentView(mResUtil.getLayout("dgss_account_login"));
        final EditText accountEdt = (EditText) findViewById(mResUtil.getId("dgss_edt_input_acc"));
        final EditText passwordEdt = (EditText) findViewById(mResUtil.getId("dgss_edt_input_psw"));
        findViewById(mResUtil.getId("dgss_btn_acc_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String account = accountEdt.getText().toString().trim();
                // The account is trimmed but the password is not, so spaces typed in the password
                // are kept.
                String password = passwordEdt.getText().toString();
                if (account.isEmpty() || password.isEmpty()) {
                    showTips("请输入账号和密码");
                    return;
                }
                mListener.onLogin(NetMsg.createAccountLoginRequest(account, password));
            }
        });
        // The same view id switches forms in both layouts.
        findViewById(mResUtil.getId("dgss_txt_other_acc")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMobileLogin();
            }
        });
    }

    private void showMobileLogin() {
        setContentView(mResUtil.getLayout("dgss_mobile_login"));
        final EditText mobileEdt = (EditText) findViewById(mResUtil.getId("dgss_edt_input_mobile"));
        final EditText codeEdt = (EditText) findViewById(mResUtil.getId("dgss_phone_code_edittext"));
        findViewById(mResUtil.getId("dgss_btn_get_smscode")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = mobileEdt.getText().toString().trim();
                if (mobile.isEmpty()) {
                    showTips("请输入手机号");
                    return;
                }
                // Sending the SMS code only needs the mobile number; the code field is not read
                // here.
                mListener.onSendSmsCode(NetMsg.createSendSmsCodeRequest(mobile));
            }
        });
        // Both layouts use the login button id "dgss_btn_acc_login", so the mobile form binds it
        // again here.
        findViewById(mResUtil.getId("dgss_btn_acc_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = mobileEdt.getText().toString().trim();
                String code = codeEdt.getText().toString().trim();
                if (mobile.isEmpty() || code.isEmpty()) {
                    showTips("请输入手机号和验证码");
                    return;
                }
                mListener.onLogin(NetMsg.createSmsCodeLoginRequest(mobile, code));
            }
        });
        findViewById(mResUtil.getId("dgss_txt_other_acc")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAccountLogin();
            }
        });
    }

    private void showTips(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
