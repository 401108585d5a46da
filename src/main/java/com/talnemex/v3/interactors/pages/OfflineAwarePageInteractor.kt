/*
 * Waits for the first page while following the offline state. Each time the device goes online,
 * switchMap starts loading the first page; going offline unsubscribes any load still pending.
 * Offline periods produce null, which the filter drops. first() then completes the stream with the
 * first page loaded while online, as a Single.
 */
package com.talnemex.v3.interactors.pages

import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.utils.OfflineModeManager
import com.talnemex.v3.items.PageItem
import rx.Observable
import rx.functions.Func1

class OfflineAwarePageInteractor {
    private val firstPageInteractor = FirstPageInteractor()

    private object PageNullCheck : Func1<PageItem?, PageItem> {
        override fun call(page: PageItem?) = page!!
    }

    private object NonNullPageFilter : Func1<PageItem?, Boolean> {
        override fun call(page: PageItem?) = page != null
    }

    // While offline no page is emitted; the first page loaded online is returned
    fun observePage() =
        OfflineModeManager.observeOfflineState()
            .switchMap { isOffline ->
                if (isOffline)
                    // The null placeholder makes switchMap drop any in-flight page load while
                    // offline; the filter below removes it, so the !! in PageNullCheck never sees
                    // null.
                    Observable.just(null)
                else
                    firstPageInteractor.execute(UseCaseHelpers()).toObservable()
            }
            .filter(NonNullPageFilter)
            .map(PageNullCheck)
            .first()
            .toSingle()
}
