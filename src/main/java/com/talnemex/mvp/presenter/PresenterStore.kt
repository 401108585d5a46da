/*
 * Keeps presenters alive across configuration changes by holding them in a map owned by a
 * ViewModel. The companion functions fetch the PresenterStoreViewModel from a fragment's or
 * activity's ViewModelProvider and look up a presenter by key, creating and storing it on a miss.
 * The map is emptied when that ViewModel is cleared, and callers can drop chosen keys earlier
 * through clearPresenters.
 */
package com.talnemex.mvp.presenter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.talnemex.mvp.IMvpPresenter

class PresenterStore {
    private val presenters = HashMap<Any, IMvpPresenter<*>>()

    /**
     * create is called only when nothing is stored under key, so repeated calls with one key
     * return the same instance.
     */
    @Suppress("UNCHECKED_CAST")
    fun <Presenter : IMvpPresenter<*>> getOrCreatePresenter(
        key: Any,
        create: () -> Presenter
    ): Presenter = presenters[key] as? Presenter
        ?: create().also { presenters[key] = it }

    fun clear() {
        presenters.clear()
    }

    /**
     * Matching keys are copied into a new list before removal, so the map is not changed while its
     * key set is being iterated.
     */
    fun removePresentersWhere(predicate: (Any) -> Boolean) {
        presenters.keys.filter(predicate).forEach { presenters.remove(it) }
    }

    companion object {

        /**
         * ViewModelProvider returns the same PresenterStoreViewModel for one owner, so presenters
         * are shared per fragment or per activity.
         */
        private fun <Presenter : IMvpPresenter<*>> getOrCreatePresenterInStore(
            store: ViewModelProvider,
            key: Any,
            create: () -> Presenter
        ): Presenter {
            return store.get(
                PresenterStoreViewModel::class.java
            ).presenterStore.getOrCreatePresenter(key, create)
        }

        /**
         * Only the activity's own store is filtered; presenters in a fragment's store are
         * untouched.
         */
        fun clearPresenters(activity: FragmentActivity, filter: (Any) -> Boolean) {
            ViewModelProviders.of(activity)
                .get(PresenterStoreViewModel::class.java).presenterStore.removePresentersWhere(filter)
        }

        fun <Presenter : IMvpPresenter<*>> getOrCreateForFragment(
            fragment: Fragment,
            key: Any,
            createPresenter: () -> Presenter
        ): Presenter {
            return getOrCreatePresenterInStore(
                ViewModelProviders.of(fragment),
                key,
                createPresenter
            )
        }

        fun <Presenter : IMvpPresenter<*>> getOrCreateForActivity(
            activity: FragmentActivity,
            key: Any,
            createPresenter: () -> Presenter
        ): Presenter {
            return getOrCreatePresenterInStore(
                ViewModelProviders.of(activity),
                key,
                createPresenter
            )
        }
    }
}
