/*
 * Five no-argument Smart Lock actions: sign up, sign in, retry, forgot password and request code.
 */
package com.talnemex.v3.contract;

public interface SmartLockContract {
	void onSignUp();

	void onSignIn();

	void onRetry();

	void onForgotPassword();

	void onRequestCode();
}
