/*
 * Shows a single collection as a vertical grid whose rows are an optional banner carousel, an
 * optional row of filter chips, the collection items and an empty placeholder. onActivityCreated
 * builds the router, the filter dialog holder and an ItemsListHolder whose adapter registers the
 * three extra row types, then observes the view model's state and rebuilds the row list in
 * renderContent on each change. Chip taps and dialog option changes go to the view model, and its
 * options events open the filter dialog through FilterDialogListener. onCreate sets the subpage
 * flag before calling super.onCreate, so the flag is already in place for any base-class code run
 * from there.
 */
package com.talnemex.smartphone.screens.singleCollection

import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.paging2.ItemsListState
import com.talnemex.features.filters.items.CollectionFilter
import com.talnemex.features.filters.items.CollectionFiltersItem
import com.talnemex.fragment.BasePageFragment
import com.talnemex.difflist.support.ItemHolder
import com.talnemex.mvvm.fields.FieldObserver
import com.talnemex.smartphone.R
import com.talnemex.smartphone.auth.BaseDataBinding
import com.talnemex.smartphone.features.filters.chips.ChipsListItem
import com.talnemex.smartphone.features.filters.chips.CollectionFilterChipsViewHolder
import com.talnemex.smartphone.features.itemslist.ItemsListHolder
import com.talnemex.utils.DiffAdapterUtils
import com.talnemex.utils.Log
import com.talnemex.v3.holders.FilterDialogHolder
import com.talnemex.v3.interactors.offline.MayOfflineState
import com.talnemex.v3.items.BannersList
import com.talnemex.v3.items.EmptyHolder
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.viewholders.BannerCarouselViewHolder
import com.talnemex.v3.viewmodel.SingleCollectionViewModel

class SingleCollectionPageFragment : BasePageFragment<BaseDataBinding, SingleCollectionViewModel>(
    R.layout.fragment_single_collection,
    SingleCollectionViewModel::class.java
) {
    private lateinit var router: Router
    /**
     * Nullable because it is only created in onActivityCreated; renderContent uses a safe call, so
     * a state delivered before then is dropped.
     */
    private var itemsListHolder: ItemsListHolder? = null
    /**
     * Created once and kept when the view is recreated. FilterDialogListener and
     * onConfigurationChanged read it directly, so reaching them before onActivityCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var filterDialogHolder: FilterDialogHolder

    /**
     * Read from the is_navigation_subpage argument. When true, the action bar is shown and the
     * base class does not read the title from arguments.
     */
    private var isNavigationSubpage: Boolean = false

    override fun readTitleFromArguments() {
        if (!isNavigationSubpage) {
            super.readTitleFromArguments()
        }
    }

    override fun isActionBarVisible() = isNavigationSubpage

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = activity as AppCompatActivity
        // The guard keeps the existing dialog holder across view recreation, while the router and
        // list holder below are rebuilt each time.
        if (!::filterDialogHolder.isInitialized) {
            // Options picked in the dialog go back to the view model together with the filter they
            // belong to.
            filterDialogHolder = FilterDialogHolder(activity, activity) { filter, newOptions ->
                viewModel.onOptionsChanged(filter, newOptions)
            }
        }
        router = RouterImpl(activity)
        itemsListHolder = ItemsListHolder(
            list = requireView().findViewById(R.id.grid),
            loadingIndicator = requireView().findViewById(R.id.loadingIndicator),
            offlineLabel = requireView().findViewById(R.id.offlineLabel),
            router = router,
            adapterProvider = {
                DiffAdapterUtils.createVerticalGridAdapter(router) {
                    addHolder(
                        clazz = BannersList::class.java,
                        layoutRes = R.layout.item_banners_list,
                        maxRecycledViewsCount = defaultLayoutRes,
                        fullWidth = true,
                        createHolder = { _, it -> BannerCarouselViewHolder(it, router) },
                        matcher = null
                    )
                    addHolder(
                        clazz = ChipsListItem::class.java,
                        layoutRes = R.layout.item_horizontal_chips,
                        maxRecycledViewsCount = defaultLayoutRes,
                        fullWidth = true,
                        matcher = null,
                        createHolder = { _, it ->
                            CollectionFilterChipsViewHolder(it) { filterChip ->
                                val filter =
                                    viewModel.state.value.filters?.firstOrNull { it.id == filterChip.id }
                                        ?: CollectionFilter.Clean
                                // Here `it` is the chip row's view from createHolder, not the
                                // filter, and it is passed as a one-element list.
                                viewModel.onFilterClicked(filter, listOf(it))
                            }
                        })
                    addHolder(
                        clazz = EmptyHolder::class.java,
                        layoutRes = R.layout.item_empty,
                        maxRecycledViewsCount = defaultLayoutRes,
                        fullWidth = true,
                        createHolder = { _, it -> ItemHolder(it) },
                        matcher = null
                    )
                }
            },
            onScroll = { start, count -> viewModel.onCollectionScroll(start, count) },
            onScrollNearToEnd = { viewModel.onRefresh() }
        )

        // The title comes from the collection's info name even when readTitleFromArguments skips
        // the base behaviour.
        setTitle(viewModel.collection.info.name)
        viewModel.state.observeTyped(viewLifecycleOwner, object : FieldObserver<SingleCollectionViewModel.State> {
            override fun onChanged(value: SingleCollectionViewModel.State) = renderContent(value)
        })
        // Each options event opens the filter dialog; see FilterDialogListener for the shape the
        // value must have.
        viewModel.optionsEvents.observe(viewLifecycleOwner, FilterDialogListener(viewModel, this))
    }

    /**
     * Rows are ordered as banners, chips, collection items, then placeholder, and null entries are
     * dropped. For example, with no banners, two filters, an empty collection, not loading and
     * online, the list is [chips row, EmptyHolder].
     */
    private fun renderContent(state: SingleCollectionViewModel.State) {
        itemsListHolder?.showState(
            MayOfflineState(
                state.isOffline,
                ItemsListState(
                    listOfNotNull(
                        state.banners.takeIf { !it.isNullOrEmpty() }?.let {
                            BannersList(
                                id = "banners_id",
                                items = it
                            )
                        },
                        state.filters.takeIf { !it.isNullOrEmpty() }?.let { filters ->
                            ChipsListItem.create(
                                CollectionFiltersItem(
                                    filters = filters
                                )
                            )
                        },
                        *state.collection.toTypedArray(),
                        EmptyHolder.takeIf {
                            // The placeholder appears only for a truly empty result. While loading
                            // or offline, the loading indicator or offline label covers that case
                            // instead.
                            state.collection.isEmpty() &&
                                    !state.isLoading &&
                                    !state.isOffline
                        }
                    ), isLoading = state.isLoading
                )
            )
        )
    }

    class FilterDialogListener<T : Any>(private val model: SingleCollectionViewModel, private val fragment: SingleCollectionPageFragment)
        : FieldObserver<T> {
        override fun onChanged(value: T) {
            // The emitted value must be a Pair whose first element is a
            // CollectionFilter.OptionsGroup (the view model posts `filter to view`); anything else
            // throws ClassCastException.
            value as Pair<*, *>
            Log.debug(model, "show filter dialog")
            fragment.filterDialogHolder.show(value.first as CollectionFilter.OptionsGroup)
        }
    }

    override fun onConfigurationChanged(newConfiguration: Configuration) {
        super.onConfigurationChanged(newConfiguration)
        // The dialog holder is told about configuration changes so an open dialog can adapt.
        filterDialogHolder.onConfigurationChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing arguments bundle or key counts as not a subpage.
        isNavigationSubpage = arguments?.getBoolean("is_navigation_subpage") ?: false
        super.onCreate(savedInstanceState)
    }
}
