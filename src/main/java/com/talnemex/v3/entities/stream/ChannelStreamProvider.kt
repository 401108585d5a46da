/*
 * Decides whether the current user may play a channel's stream, and loads it only when allowed.
 * Channel details are fetched, delayed, and paired with the profile's adult flag.
 * StreamAccessFilter turns that pair into an allow or deny decision. An allowed request loads
 * through StreamLoader's cached channel path. Each successful load pushes the channel id and
 * stream url into streamSubject, which observeStreams exposes. A denied request completes with
 * null rather than an error.
 */
package com.talnemex.v3.entities.stream

import com.talnemex.api.Api
import com.talnemex.api.AuthManager
import com.talnemex.cache.ChannelsDetailsCache
import com.talnemex.cache.ProfileCache
import com.talnemex.utils.EulaAcceptedPreference
import com.talnemex.v3.items.ChannelDetailsItem
import com.talnemex.v3.items.StreamItem
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Single
import rx.functions.Action1
import rx.functions.Func1
import rx.functions.Func2
import rx.subjects.BehaviorSubject

class ChannelStreamProvider {
    /**
     * Seeded with a pair of empty strings, so a subscriber gets that pair until the first stream
     * loads, then always the latest id and url.
     */
    val streamSubject: BehaviorSubject<Pair<String, String>> = BehaviorSubject.create(Pair("", ""))
    private val loader = StreamLoader()

    /**
     * Fixed 300 ms delay before the details are used.
     */
    fun loadStream(id: String): Single<StreamItem?> {
        return loadStreamWithDelay(id, 300)
    }

    fun loadStreamWithDelay(id: String, delayMillis: Long): Single<StreamItem?> {
        // The delay applies to the details emission, and zipWith waits for both the details and
        // the adult flag before the access check runs.
        return ChannelsDetailsCache.getChannelDetails2(id)
            .delay(delayMillis, TimeUnit.MILLISECONDS)
            .zipWith(ProfileCache.getAdultSingle(), PairZipper)
            .flatMap(StreamAccessFilter)
            .flatMap(object : Func1<Boolean, Single<out StreamItem?>?> {
                override fun call(accessAllowed: Boolean): Single<out StreamItem?>? {
                    return if (accessAllowed) {
                        loader.loadByChannelIdWithCache(id)
                            .doOnSuccess(object : Action1<StreamItem> {
                                override fun call(it: StreamItem) {
                                    // Published only on the allowed path, after the stream itself
                                    // loaded successfully.
                                    streamSubject.onNext(Pair(id, it.url))
                                }
                            })
                    } else {
                        Single.just(null)
                    }
                }
            })
    }

    fun observeStreams(): Observable<Pair<String, String>> {
        return streamSubject.asObservable()
    }

    private object PairZipper : Func2<ChannelDetailsItem?, Boolean?, Pair<ChannelDetailsItem?, Boolean?>> {
        override fun call(details: ChannelDetailsItem?, isAdult: Boolean?) = Pair(details, isAdult)
    }

    private object StreamAccessFilter : Func1<Pair<ChannelDetailsItem?, Boolean?>, Single<out Boolean>?> {
        override fun call(pair: Pair<ChannelDetailsItem?, Boolean?>): Single<out Boolean>? {
            val (details, isAdult) = pair
            // Checks run in order. Paid content needs login, and inappropriate content needs
            // isAdult to be exactly true, so a null flag denies. Without login, the EULA must also
            // be accepted. Only then is the server asked. For example, free, appropriate content
            // with no login and an accepted EULA goes to isAccessAllowed.
            return details?.playableContentInfo?.let { info ->
                val isPurchaseForbidden = !info.free && !AuthManager.isLoggedIn()
                val isAdultContentForbidden = info.mayBeInappropriate && isAdult != true

                if (isPurchaseForbidden || isAdultContentForbidden) {
                    Single.just(false)
                } else if (!AuthManager.isLoggedIn() && !EulaAcceptedPreference.value) {
                    Single.just(false)
                } else {
                    Api().isAccessAllowed(info.content)
                }
            }
        }
    }
}
