package com.talnemex.v3.contract;

/**
 * A single callback that shows a phone error with the given title.
 */
public interface PhoneContract {
	void showPhoneError(String title);
}
