/*
 * Sign-in view contract. It covers Smart Lock results, username type, progress and dialog display,
 * back and finish, and opening auth with a phone, an auth type, and new-user and send-code flags.
 * It also exposes a Router and two AuthContract getters.
 */
package com.talnemex.v3.contract;

import com.talnemex.utils.HtmlLinkText;
import com.talnemex.v3.items.AuthConfigItem;
import com.talnemex.v3.items.UserAvailabilityItem;
import com.talnemex.v3.navigation.Router;
import com.talnemex.v3.utils.SmartLock;

public interface SignInContract {

	void onSmartLockResult(SmartLock.Resolvable resolvable);

	void onUsernameType(UserAvailabilityItem.Type type);

	boolean isAuthAvailable();

	AuthContract getAuthContract();

	void showProgress();

	void showDialog(HtmlLinkText htmlLinkText);

	void hideProgress();

	void onBack();

	void openAuth(String phone, AuthConfigItem.AuthType type, boolean isNewUser, boolean sendCode);

	void finishView();

	Router getRouter();

	AuthContract getSignInContract();
}
