/*
 * Two no-argument callbacks that hide or show navigation.
 */
package com.talnemex.v3.contract;

public interface NavigationContract {

	void onHideNavigation();

	void onShowNavigation();
}
