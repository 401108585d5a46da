/*
 * Simple sign-in screen that inherits the title, Smart Lock and phone-prefill handling from
 * SignInBaseActivity. It supplies its own layout, a fresh SignInSimplePresenter and a
 * LoginPasswordPresenter view.
 */
package com.talnemex.v3.activity;

import com.talnemex.smartphone.R;
import com.talnemex.utils.AuthConfigStore;
import com.talnemex.v3.contract.SettingsView;
import com.talnemex.v3.navigation.RouterImpl;
import com.talnemex.v3.presenter.SignInSimplePresenter;
import com.talnemex.v3.view.LoginPasswordPresenter;
import com.talnemex.v3.view.ViewContext;

public class SignInSimpleActivity extends SignInBaseActivity<SignInSimplePresenter, SettingsView> {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_page_sign_in_simple;
	}

	@Override
	protected SettingsView createView(ViewContext viewContext) {
		// The login field type is read from the AuthConfigStore singleton each time a view is
		// created.
		return new LoginPasswordPresenter(viewContext, new RouterImpl(this), AuthConfigStore.INSTANCE.getConfig().getLoginFieldType());
	}

	@Override
	protected SignInSimplePresenter createPresenter() {
		return new SignInSimplePresenter();
	}
}
