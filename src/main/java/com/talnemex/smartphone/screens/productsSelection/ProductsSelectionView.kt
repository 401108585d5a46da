/*
 * Renders ProductsSelectionState into a toolbar, a product list and a loading indicator, and turns
 * row clicks into presenter calls. Each showState call replaces the whole screen, so the presenter
 * always sends complete state.
 */
package com.talnemex.smartphone.screens.productsSelection

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.activity.finishSafe
import app.ui.recycler.disableDefaultChangeAnimation
import app.ui.view.setGone
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.features.pinCode.PinCodeValidationHolder
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.ProductViewHolder
import com.talnemex.widgets.AppCompatProgressBar

class ProductsSelectionView(
    override val router: Router,
    inflater: ViewInflater,
    fragmentManager: FragmentManager,
    private val activity: Activity,
    private val dialogHolder: ScreenDialogsHolder
) : MvpView<ProductsSelectionActions>(), ProductsSelectionViewApi {
    private val rootView = inflater.inflate(LayoutIds.screen_products_by_content)
    private val toolbar = rootView.findViewById<Toolbar>(ViewIds.toolbar)
    private val list = rootView.findViewById<RecyclerView>(ViewIds.list)
    private val loadingIndicator = rootView.findViewById<AppCompatProgressBar>(ViewIds.loadingIndicator)
    private val pinCodeHolder = PinCodeValidationHolder(fragmentManager, resources)
    /**
     * Only ProductItem rows are registered. Each row's tap and pay button call the two private
     * methods below.
     */
    private val adapter = DiffListAdapter.create {
        register<ProductItem>(LayoutIds.item_product_v2) {
            ProductViewHolder(it, ::onProductClick, ::onProductPayButtonClick)
        }
    }

    init {
        list.adapter = adapter
        list.disableDefaultChangeAnimation()

        toolbar.setNavigationOnClickListener { activity.onBackPressed() }
    }

    private fun onProductClick(item: ProductItem) {
        // presenter is nullable, so clicks that arrive while no presenter is attached are dropped.
        presenter?.onProductClick(item)
    }

    private fun onProductPayButtonClick(item: ProductItem) {
        presenter?.onPayButtonClick(item)
    }

    /**
     * Both overlay steps run on every call. A Pin overlay applies its state, and anything else
     * passes null to clear the prompt. A Dialog overlay is shown, and anything else dismisses the
     * dialog, so switching overlay types hides the previous one.
     */
    override fun showState(state: ProductsSelectionState) {
        // While products is null the indicator stays in view and the list is given an empty list.
        loadingIndicator.setGone(state.products != null)
        toolbar.title = state.title
        toolbar.subtitle = state.subtitle
        adapter.setItems(state.products ?: emptyList())
        (state.overlay as? ProductsSelectionOverlay.Pin)
            ?.let { pinCodeHolder.applyValidationResult(it.state) }
            ?: pinCodeHolder.applyValidationResult(null)
        (state.overlay as? ProductsSelectionOverlay.Dialog)
            ?.let { dialogHolder.showDialog(it.state) }
            ?: dialogHolder.dismissDialog()
    }

    override fun close() {
        // Closing finishes the host activity rather than only this fragment.
        activity.finishSafe()
    }
}
