/*
 * A single callback that receives a new password string to show.
 */
package com.talnemex.v3.contract;

public interface PasswordContract {
	void showPassword(final String newPassword);
}
