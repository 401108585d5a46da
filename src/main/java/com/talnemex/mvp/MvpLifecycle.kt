package com.talnemex.mvp

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.talnemex.mvp.presenter.PresenterStore

/**
 * Lifecycle for MvpView and Mvp Presenters bindings
 * If the lifecycle owner reports a transition when paused, attachment isn't updated until it resumes or stops
 * Usage:
 *  ```
 *  val presenterHolder = MvpLifecycle.withActivityLifecycle(activity) { createMvpPresenter() }
 *  presenterHolder.setView(createMvpView(...))
 *  ```
 */
class MvpLifecycle<Presenter : IMvpPresenter<*>, View> private constructor(
    private val lifecycleOwner: LifecycleOwner,
    private val presenterFactory: () -> Presenter,
    private val isAttachRequireResumed: Boolean = true
) {

    var presenter: Presenter? = null
        private set
    var view: View? = null
        private set
    private var viewAttached = false
    private var resumed = false

    private var hidden = false
    private var transitioning = false
    /**
     * Owners that don't implement TransitionAware are never treated as transitioning.
     */
    private val transitionAware = lifecycleOwner as? TransitionAware

    private val pendingTasks = arrayListOf<Presenter.() -> Unit>()

    private val observer = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> onResume()
            Lifecycle.Event.ON_PAUSE -> onPause()
            Lifecycle.Event.ON_STOP -> onStop()
            Lifecycle.Event.ON_DESTROY -> onDestroy()
            else -> Unit
        }
    }

    /**
     * Bind lifecycle observer to activity
     * props:
     * @param key Activity might have different MVP presenters, so key name should be specified
     * @param createPresenter Factory that creates presenter for this activity MVP View
     */
    constructor(
        activity: FragmentActivity,
        key: String = "default_presenter",
        createPresenter: () -> Presenter
    ) : this(
        activity,
        {
            PresenterStore.getOrCreateForActivity(
                activity,
                key,
                createPresenter
            )
        }
    )

    init {
        // A newly added observer receives the owner's past events up to its current state, so
        // ON_RESUME may arrive right here.
        lifecycleOwner.lifecycle.addObserver(observer)
    }

    /**
     * Execute lifecycle on attached/detached events to set MVP view
     * props:
     * @param view View that's currently attached to presenter. Probably null if child pager fragment is not active
     */
    fun setView(view: View?) {
        // Detaching first means the presenter never sees two views at once; a null view leaves it
        // detached.
        detachView()
        this.view = view
        updateAttachment()
    }

    fun clearView() {
        detachView()
        this.view = null
    }

    fun setHidden(hidden: Boolean) {
        // Repeated identical values are ignored.
        if (this.hidden != hidden) {
            this.hidden = hidden
            updateAttachment()
        }
    }

    private fun onResume() {
        resumed = true
        transitioning = false
        updateAttachment()
        transitioning = false
    }

    private fun onPause() {
        resumed = false
        // Paused mid-transition: attachment is frozen, keeping the view attached until ON_RESUME
        // or ON_STOP clears the flag.
        transitioning = transitionAware?.isInTransition() ?: false
        updateAttachment()
    }

    private fun onStop() {
        // Lifts any transition freeze, so a view kept through the pause is detached now.
        transitioning = false
        updateAttachment()
    }

    private fun onDestroy() {
        // Only the observer is removed; the presenter is not detached here.
        removeObserver()
    }

    private fun attachView() {
        if (!viewAttached) {
            view?.let { viewToAttach ->
                viewAttached = true
                @Suppress("UNCHECKED_CAST")
                (getOrCreatePresenter() as IMvpPresenter<View>).attach(viewToAttach)
            }
        }
    }

    private fun detachView() {
        if (viewAttached) {
            viewAttached = false
            presenter?.detach()
        }
    }

    /**
     * Method removing this lifecycle observer from owner
     */
    private fun removeObserver() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }

    private fun getOrCreatePresenter(): Presenter {
        // The factory runs at most once, on first attach; queued tasks then run in order, before
        // the view is attached.
        return presenter ?: presenterFactory().also {
            presenter = it
            pendingTasks.forEach { task -> it.task() }
            pendingTasks.clear()
        }
    }

    private fun updateAttachment() {
        // While transitioning, both attach and detach are deferred.
        if (!transitioning) {
            if (shouldAttachView()) {
                attachView()
            } else {
                detachView()
            }
        }
    }

    /**
     * With isAttachRequireResumed false, a visible non-null view attaches even while paused.
     */
    private fun shouldAttachView(): Boolean = !hidden && (resumed || !isAttachRequireResumed) && view != null

    /**
     * Runs the task on the presenter right away, or once the presenter is created
     */
    fun doWithPresenter(task: Presenter.() -> Unit) {
        // Never creates the presenter; queued tasks wait for the first attach.
        presenter?.let { task(it) } ?: pendingTasks.add(task)
    }

    val attachedView: View? get() = view

    companion object {

        /**
         * Binds lifecycle observer to activity
         * props:
         * @param presenterKey Activity might have different MVP presenters, so key name  should be specified
         * @param presenterFactory Factory that creates presenter for this activity MVP View
         */
        fun <Presenter : IMvpPresenter<V>, V> withActivityLifecycle(
            activity: FragmentActivity,
            presenterKey: Any = "default_presenter",
            requireResumed: Boolean = true,
            presenterFactory: () -> Presenter
        ): MvpLifecycle<Presenter, V> =
            MvpLifecycle(
                activity,
                { PresenterStore.getOrCreateForActivity(activity, presenterKey, presenterFactory) },
                requireResumed
            )

        /**
         * Binds lifecycle observer to fragment
         * props:
         * @param key Fragment might have different MVP presenters, so key name should be specified
         * @param createPresenter Factory that creates presenter for this fragment MVP View
         */
        fun <Presenter : IMvpPresenter<*>, V> withFragmentLifecycle(
            fragment: Fragment,
            key: Any = "default_presenter",
            createPresenter: () -> Presenter
        ): MvpLifecycle<Presenter, V> =
            MvpLifecycle(
                fragment,
                { PresenterStore.getOrCreateForFragment(fragment, key, createPresenter) }
            )
    }
}
