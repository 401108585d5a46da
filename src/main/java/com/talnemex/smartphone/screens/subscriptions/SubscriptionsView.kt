/*
 * Draws the subscriptions screen as one RecyclerView listing owned subscriptions and purchasable
 * products under headers, with an offline label and a loading indicator switched by the load
 * state. Each render rebuilds the row list from State and syncs the overlay, updating the PIN
 * prompt and showing or hiding the alert dialog. Taps on rows reach SubscriptionsActions only
 * through the private click handlers, and only while whenReadyActions is non-null.
 */
package com.talnemex.smartphone.screens.subscriptions

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.activity.finishSafe
import app.ui.activity.view.extensions.ViewUtils
import app.ui.recycler.disableDefaultChangeAnimation
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.features.pinCode.PinCodeValidationHolder
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.items.HeaderItem
import com.talnemex.v3.items.LoadableContent
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.items.TextItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.ProductViewHolder
import com.talnemex.v3.viewholders.SubscriptionViewHolder2
import com.talnemex.v3.viewholders.TextViewHolder
import com.talnemex.v3.viewholders.TitleViewHolder2
import com.talnemex.widgets.AppCompatProgressBar

class SubscriptionsView(
    override val router: Router,
    inflater: ViewInflater,
    fragmentManager: FragmentManager,
    activity: Activity,
    private val dialogHolder: ScreenDialogsHolder
) : MvpView<SubscriptionsActions>(), SubscriptionsScreen {
    /**
     * Inflated when the object is built, so every findViewById below runs against this root during
     * construction.
     */
    private val root = inflater.inflate(LayoutIds.activity_subscriptions)

    /**
     * Takes the PIN state from each render.
     */
    private val pinCodeHolder = PinCodeValidationHolder(fragmentManager, resources)

    private val list = root.findViewById<RecyclerView>(ViewIds.list)
    private val offlineLabel = root.findViewById<TextView>(ViewIds.offlineLabel)
    private val loadingIndicator =
        root.findViewById<AppCompatProgressBar>(ViewIds.loadingIndicator)
    private val toolbar: Toolbar = root.findViewById(ViewIds.toolbar)

    /**
     * Registers one layout and view holder per item class that render puts in the list. The
     * subscription and product holders get handler references that forward row taps and button
     * taps.
     */
    private val adapter = DiffListAdapter.create {
        addHolder(
            SubscriptionItem::class.java,
            LayoutIds.item_subscription_v2,
            null,
            false,
            { _, view ->
                SubscriptionViewHolder2(
                    view,
                    ::onSubscriptionClick,
                    ::onUnsubscribeClick
                )
            },
            null
        )
        addHolder(
            ProductItem::class.java,
            LayoutIds.item_product_v2,
            null,
            false,
            { _, view ->
                ProductViewHolder(
                    view,
                    ::onProductClick,
                    ::onProductPayButtonClick
                )
            },
            null
        )
        addHolder(
            HeaderItem::class.java,
            LayoutIds.item_header,
            null,
            false,
            { _, view -> TitleViewHolder2(view) },
            null
        )
        addHolder(
            TextItem::class.java,
            LayoutIds.item_text_v5,
            null,
            false,
            { _, view -> TextViewHolder(view) },
            null
        )
    }

    /**
     * Fixed rows are built once from string resources and reused on every render, so each setItems
     * call gets the same header and placeholder instances.
     */
    private val subscriptionsHeader = HeaderItem(resources.getString(StringResourceIds.my_subscriptions))
    private val noSubscriptionsItem = TextItem(resources.getString(StringResourceIds.no_subscriptions))
    private val availableSubscriptionsHeader = HeaderItem(resources.getString(StringResourceIds.available_subscriptions))

    init {
        list.adapter = adapter
        // Turns off the default change animation, so rows that a repeated render updates in place
        // do not play it.
        list.disableDefaultChangeAnimation()
        // The toolbar's navigation button closes the activity.
        toolbar.setNavigationOnClickListener { activity.finishSafe() }
    }

    /**
     * While whenReadyActions is null, this handler and the three below drop the tap without
     * calling any action.
     */
    private fun onProductClick(product: ProductItem) {
        whenReadyActions?.selectProduct(product)
    }

    private fun onProductPayButtonClick(product: ProductItem) {
        whenReadyActions?.payForProduct(product)
    }

    private fun onSubscriptionClick(subscription: SubscriptionItem) {
        whenReadyActions?.selectSubscription(subscription)
    }

    private fun onUnsubscribeClick(subscription: SubscriptionItem) {
        whenReadyActions?.unsubscribe(subscription)
    }

    /**
     * Must be called again for every state change, because both the rows and the overlays are
     * reapplied from scratch here.
     */
    override fun render(state: LoadableContent<State>) {
        // Null for any state other than Content, and that skips the row update below.
        val content = (state as? LoadableContent.Content)?.content
        ViewUtils.setVisible(offlineLabel, state is LoadableContent.Loading)
        ViewUtils.setVisible(loadingIndicator, state is LoadableContent.Empty)
        ViewUtils.setVisible(list, state is LoadableContent.Content)

        if (content != null) {
            // Example: with no subscriptions and products p1, p2 the rows are [my subscriptions
            // header, no subscriptions text, available header, p1, p2]. With subscription s1 they
            // are [my subscriptions header, s1, available header, p1, p2].
            adapter.setItems(
                listOfNotNull(
                    subscriptionsHeader,
                    if (content.subscriptions.isEmpty()) noSubscriptionsItem else null
                ) + content.subscriptions +
                        listOf(availableSubscriptionsHeader) +
                        content.products
            )
        }

        // Without content any shown overlay is dismissed.
        val overlay = content?.overlay
        // Gets null whenever the overlay is not Pin, including when it is a Dialog.
        pinCodeHolder.applyValidationResult((overlay as? SubscriptionsOverlay.Pin)?.state)
        // An overlay holds only one kind, so a Dialog overlay goes with a null PIN result and a
        // Pin overlay hides the dialog.
        if (overlay is SubscriptionsOverlay.Dialog) {
            dialogHolder.showDialog(overlay.state)
        } else {
            dialogHolder.hideDialog()
        }
    }
}
