/*
 * Empty view and presenter interfaces grouped under the user privacy contract.
 */
package com.telralia.library.contract;

/**
 * Description：用户隐私操作定义
 */
public interface UserPrivacyContract {
    interface View extends IBaseView{

    }

    interface Presenter extends IBasePresenter {

    }

}
