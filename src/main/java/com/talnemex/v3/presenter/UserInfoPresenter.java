/*
 * On each view attach, reads the fixline path from the current config and passes it to the view's
 * showError.
 */
package com.talnemex.v3.presenter;

import com.talnemex.mvp.MvpPresenter;
import com.talnemex.utils.ConfigLoader;
import com.talnemex.v3.contract.SignUpWebContract;

public class UserInfoPresenter extends MvpPresenter<SignUpWebContract> {

    private String getStoredValue() {
        return ConfigLoader.getCurrentConfig().getFixline_path();
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        getView().showError(getStoredValue());
    }
}
