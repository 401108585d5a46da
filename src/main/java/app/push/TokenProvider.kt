/*
 * Supplies the single-value token source PushTokenManager subscribes to on refresh.
 */
package app.push

import rx.Single

interface TokenProvider {
    val tokenObservable: Single<String?>?
}
