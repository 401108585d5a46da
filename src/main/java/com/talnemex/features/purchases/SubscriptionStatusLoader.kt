/*
 * Streams access states for a list of content and reloads them each time the user changes.
 */
package com.talnemex.features.purchases

import com.talnemex.api.Api
import com.talnemex.api.AuthManager
import com.talnemex.utils.ConfigLoader
import com.talnemex.v3.entities.payments.SubscriptionsManager
import com.talnemex.v3.items.ContentToPurchase
import rx.Observable

object SubscriptionStatusLoader {

    fun observeStatuses(contents: List<ContentToPurchase>): Observable<Map<String, AccessState>> =
            if (contents.isNotEmpty() && ConfigLoader.currentConfig.purchasesEnabled) {
                // switchMap drops a load still in flight when a new user event arrives, so only
                // the latest states are emitted.
                SubscriptionsManager.observeUserChanges().switchMap { loadStatuses(contents) }
            } else Observable.just(emptyMap())

    private fun loadStatuses(contents: List<ContentToPurchase>): Observable<Map<String, AccessState>> =
            if (AuthManager.isLoggedIn()) {
                Api().getExtendedAccess(contents.map { it.id })
                        .map { AccessState.toStateMap(it) }
                        .toObservable()
            } else Observable.just(emptyMap())
}
