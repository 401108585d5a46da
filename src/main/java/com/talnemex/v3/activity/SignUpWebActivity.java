/*
 * Web sign-up screen on its own layout. It pairs a new UserInfoPresenter with a TextFieldViewModel
 * serving as the SignUpWebContract view, and it reads no intent extras.
 */
package com.talnemex.v3.activity;

import com.talnemex.smartphone.R;
import com.talnemex.v3.contract.SignUpWebContract;
import com.talnemex.v3.presenter.UserInfoPresenter;
import com.talnemex.v3.view.TextFieldViewModel;
import com.talnemex.v3.view.ViewContext;

public class SignUpWebActivity extends DataBindingMvpActivity<UserInfoPresenter, SignUpWebContract> {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sign_up_web;
	}

	@Override
	protected SignUpWebContract createView(ViewContext viewContext) {
		return new TextFieldViewModel(viewContext);
	}

	@Override
	protected UserInfoPresenter createPresenter() {
		return new UserInfoPresenter();
	}

}
