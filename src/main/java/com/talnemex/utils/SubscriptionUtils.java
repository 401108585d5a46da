package com.talnemex.utils;

public class SubscriptionUtils {

    /**
     * Returns null in every case, so assigning the result clears the caller's field.
     */
    public static rx.j_2 unsubscribeSafely(rx.j_2 subscription) {
        if (subscription != null && !subscription.f()) {
            subscription.h();
        }
        return null;
    }
}
