/*
 * Shows one collection as a list screen. The presenter is built from a collection id read from the
 * fragment arguments. The view wraps the grid, loading indicator, offline label, empty stub and a
 * filter dialog. Filter choices made in the dialog go back to the presenter through a callback,
 * and title changes from the view are applied to both the fragment and the host activity. The root
 * layout comes from the ads registry when it offers one.
 */
package com.talnemex.v3.activity

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.talnemex.advertisement.AdsPlace
import com.talnemex.advertisement.AdsViewRegistry
import com.talnemex.features.filters.dto.FilterOption
import com.talnemex.features.filters.items.CollectionFilter
import com.talnemex.mvp.inflation.InflaterView
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.fragment.BaseScreenFragment
import com.talnemex.v3.holders.FilterDialogHolder
import com.talnemex.v3.items.ShortCollectionItem
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.CollectionDetailsPresenter
import com.talnemex.v3.view.CollectionDetailsView

class CollectionDetailsFragment : BaseScreenFragment<CollectionDetailsPresenter, CollectionDetailsView>() {
    private val layoutRes = LayoutIds.fragment_simple_list

    private lateinit var dialogHolder: FilterDialogHolder

    override fun createRootView(inflater: LayoutInflater): InflaterView = ContentInflater(inflater, inflater)

    override fun getLayoutRes() = layoutRes

    /**
     * The id is taken from a serialized ShortCollectionItem under "item" when present, otherwise
     * from the "id" string; with neither, the presenter gets an empty string.
     */
    override fun createMvpPresenter() =
            CollectionDetailsPresenter(
                    (arguments?.getSerializable("item") as? ShortCollectionItem)?.id
                            ?: (arguments?.getString("id")).orEmpty(),
                    null)

    override fun createView(view: View, activity: FragmentActivity): CollectionDetailsView {
        // The guard keeps a single dialog holder across repeated createView calls, so the holder
        // and its callback survive when the view is rebuilt.
        if (!::dialogHolder.isInitialized) {
            dialogHolder = FilterDialogHolder(activity, activity) { filter: CollectionFilter.OptionsGroup, newOptions: HashSet<FilterOption> ->
                presenter?.onOptionsGroupChanged(filter, newOptions)
            }
        }
        return CollectionDetailsView(
                dialogHolder,
                view.findViewById(ViewIds.grid),
                view.findViewById(ViewIds.loadingIndicator),
                view.findViewById(ViewIds.offlineLabel),
                RouterImpl(activity),
                view.findViewById(ViewIds.emptyStubLabel)
        ) { title ->
            setTitle(title)
            activity.title = title
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The view may be null when none is attached, and then the new configuration is not passed
        // on.
        delegate.view?.applyConfiguration(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back navigation stays enabled unless "hide_back" is explicitly true; missing arguments
        // or a missing key leave it enabled.
        setNavigationEnabled(arguments?.getBoolean("hide_back", false) != true)
    }

    /**
     * The same inflater is passed twice: one copy goes to the InflaterView constructor and the
     * other is kept for inflating layouts.
     */
    private class ContentInflater(
            private val inflater: LayoutInflater,
            inflater1: LayoutInflater
    ) : InflaterView(inflater1) {

        override fun inflate(layoutRes: Int): View {
            // Clearing the root first stops a second inflation from stacking a new layout on top
            // of the old one.
            rootView.removeAllViews()
            // The ads module may provide a wrapped layout; otherwise inflate it directly.
            return AdsViewRegistry.createView(rootView, layoutRes, AdsPlace.CollectionDetails, null, inflater)
                    ?: inflater.inflate(layoutRes, rootView, true)
        }
    }
}
