/*
 * Loads the first page to show at launch and routes to it on the main thread, then closes the
 * calling activity and runs the follow-up action.
 */
package com.talnemex.v3.utils

import android.app.Activity
import app.navigation.PageRouter
import androidx.core.os.bundleOf as toBundle
import com.talnemex.app.AppConstants
import com.talnemex.kotlin.extensions.rx.subscribeBy as subscribeSingleBy
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.interactors.pages.FirstPageInteractor
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

object MainPageLaunchHelper {
    /**
     * The first handler opens the no-internet stub page; the second opens the loaded item's
     * action, passing the item, the welcome target and its analytic type and id. Both finish the
     * given activity, if any, and call andThen. The returned Subscription lets the caller drop the
     * request.
     */
    fun launchMainPage(activity: Activity? = null, showWelcomeFor: String? = null, andThen: () -> Unit = {}): Subscription {
        return FirstPageInteractor().execute(UseCaseHelpers())
            // The request answers on a worker thread; pages open on the main thread.
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSingleBy({
                PageRouter.navigateWithOptions(AppConstants.NO_INTERNET_STUB)
                activity?.finish()
                andThen()
            }, {
                PageRouter.navigateWithOptions(it.action,
                    bundle = toBundle(
                        "item" to it,
                        "show_welcome_for" to showWelcomeFor),
                    analyticData = it.analyticType to it.analyticId)
                activity?.finish()
                andThen()
            })
    }
}
