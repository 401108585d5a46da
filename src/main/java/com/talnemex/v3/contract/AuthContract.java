/*
 * Auth view callbacks: cancel, done, a title and subtitle from a phone, and a count update.
 */
package com.talnemex.v3.contract;

public interface AuthContract {
	void onCancel();

	void showTitle(String phone);

	void showSubtitle(String phone);

	void onDone();

	void onCount(int count);
}
