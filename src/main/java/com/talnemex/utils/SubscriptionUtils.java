/*
 * Unsubscribes an active subscription, then returns null for reassignment: sub =
 * unsubscribeSafely(sub).
 */
package com.talnemex.utils;

public class SubscriptionUtils {

    public static rx.Subscription unsubscribeSafely(rx.Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        return null;
    }
}
