/*
 * Opens app pages through PageRouter.INSTANCE and records nothing itself; the methods that take an
 * argument pass it in a Bundle and navigate from the activity that CurrentActivityTracker reports
 * as current.
 */
package com.talnemex.utils;

import android.os.Bundle;

import app.navigation.PageRouter;

import com.talnemex.app.AppConstants;
import com.talnemex.utils.lifecycle.CurrentActivityTracker;

@Deprecated
public class AnalyticsEvents {
    public static void logScreenEvent() {
        PageRouter.INSTANCE.navigate(AppConstants.PAGE_SCREEN_EVENT);
    }

    /**
     * Puts the username under key "phone_or_email" and opens the sign-up page with it.
     */
    public static void logLoginWithPhoneOrEmail(String username) {
        final Bundle bundle = new Bundle();
        bundle.putString("phone_or_email", username);
        PageRouter.INSTANCE.navigateFrom(AppConstants.PAGE_SIGN_UP, CurrentActivityTracker.getCurrentActivity(), bundle);
    }

    public static void logRegisterStart() {
        PageRouter.INSTANCE.navigate(AppConstants.PAGE_SIGN_IN);
    }

    public static void logRegisterWithPhone(String registerPhone) {
        final Bundle bundle = new Bundle();
        bundle.putString("phone", registerPhone);
        PageRouter.INSTANCE.navigateFrom(AppConstants.PAGE_SIGN_IN, CurrentActivityTracker.getCurrentActivity(), bundle);
    }
}
