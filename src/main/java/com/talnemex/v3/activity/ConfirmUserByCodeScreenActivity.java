/*
 * Runs the code-confirmation step of sign-up. createPresenter reads the phone or email, the
 * password and two code flags from the launch extras and builds a
 * ConfirmUserByCodeScreenPresenter; createView wraps a RegistrationPresenter built from the stored
 * username type. Both read getExtras(), so the launching intent must carry these keys.
 */
package com.talnemex.v3.activity;

import android.os.Bundle;

import com.talnemex.smartphone.R;
import com.talnemex.smartphone.StringResourceIds;
import com.talnemex.v3.contract.AccountView;
import com.talnemex.v3.items.UserAvailabilityItem;
import com.talnemex.v3.navigation.RouterImpl;
import com.talnemex.v3.presenter.ConfirmUserByCodeScreenPresenter;
import com.talnemex.v3.view.RegistrationPresenter;
import com.talnemex.v3.view.ViewContext;

public class ConfirmUserByCodeScreenActivity extends DataBindingMvpActivity<ConfirmUserByCodeScreenPresenter, AccountView> {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_confirm_user_v3;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so Back does not close the screen. It only asks the
		// presenter to show the enter-code error.
		getPresenter().showEnterCodeError();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(StringResourceIds.sign_up);
	}

	@Override
	protected AccountView createView(ViewContext viewContext) {
		// The cast expects the value stored as a serializable UserAvailabilityItem.Type. If the
		// key is absent, getSerializable gives null.
		final UserAvailabilityItem.Type usernameType = (UserAvailabilityItem.Type) getExtras().getSerializable("username_type");
		return new RegistrationPresenter(viewContext, new RouterImpl(this), usernameType);
	}

	@Override
	protected ConfirmUserByCodeScreenPresenter createPresenter() {
		final String phoneOrEmail = getExtras().getString("phone_or_email");
		final String password = getExtras().getString("password");
		// getBoolean returns false for an absent key, so a launch without these flags means no
		// code sent and no resend on start.
		final boolean codeSent = getExtras().getBoolean("code_sent");
		final boolean resendCodeOnStart = getExtras().getBoolean("resend_code_on_start");
		return new ConfirmUserByCodeScreenPresenter(phoneOrEmail, password, codeSent, resendCodeOnStart);
	}
}
