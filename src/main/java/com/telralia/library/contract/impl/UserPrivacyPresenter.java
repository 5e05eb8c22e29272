/*
 * Takes a context and a privacy view, storing only the context; beyond that it defines no
 * behavior.
 */
package com.telralia.library.contract.impl;

import android.content.Context;

import com.telralia.library.contract.UserPrivacyContract;

public class UserPrivacyPresenter {
    private static final String TAG = UserPrivacyPresenter.class.getSimpleName();

    private Context mContext;

    public UserPrivacyPresenter(final Context context, final UserPrivacyContract.View userPrivacyView){
        this.mContext = context;
    }
}
