/*
 * Shared base for sign-in screens. It sets the sign-in title, passes each activity result that
 * carries data to the presenter's Smart Lock handler, and fills the phone or email field from a
 * new intent's "phone" extra.
 */
package com.talnemex.v3.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talnemex.smartphone.StringResourceIds;
import com.talnemex.v3.contract.AuthView;
import com.talnemex.v3.presenter.SignInBasePresenter;

public abstract class SignInBaseActivity<TPresenter extends SignInBasePresenter<TView>, TView extends AuthView> extends DataBindingMvpActivity<TPresenter, TView> {

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result is ignored if its data is null or if no presenter exists yet.
		if (getPresenter() != null && data != null) {
			getPresenter().handleSmartLockResult(data);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(StringResourceIds.sign_in);
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent makes later getIntent calls see its extras.
		setIntent(intent);
		if (intent != null && intent.hasExtra("phone") && getView() != null) {
			getPresenter().setPhoneOrEmail(intent.getStringExtra("phone"));
		}
	}
}
