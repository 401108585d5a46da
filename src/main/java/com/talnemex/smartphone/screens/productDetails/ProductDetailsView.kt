/*
 * Renders ProductDetailsPresenter's State on one RecyclerView. It keeps a toolbar title, offline
 * and loading indicators, and the PIN and dialog overlays. Each showState rebuilds the whole item
 * list, with the product description first and then the stage's items. The item holders send plan,
 * payment method and description clicks back to the presenter or the router. The overlays are
 * applied or cleared on every state, so the state alone decides whether a PIN prompt or dialog is
 * up.
 */
package com.talnemex.smartphone.screens.productDetails

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.activity.finishSafe
import app.ui.recycler.disableDefaultChangeAnimation
import app.ui.view.setVisible
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.features.pinCode.PinCodeValidationHolder
import com.talnemex.features.products.ProductInfo
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.smartphone.R
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.items.FeaturedProductDescriptionItem
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.TextItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.TextViewHolder

/**
 * Product description, then the stage: plan cards with the selected plan's conflicts and payment
 * methods, the active subscription, or the pending payment.
 */
class ProductDetailsView(
    override val router: Router,
    inflater: ViewInflater,
    private val activity: Activity,
    private val dialogHolder: ScreenDialogsHolder,
    fragmentManager: FragmentManager
) : MvpView<PlanSelectionListener>(), ProductDetailsContract {
    private val rootView = inflater.inflate(R.layout.screen_product_details)
    private val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)
    private val list: RecyclerView = rootView.findViewById(R.id.list)
    private val loadingIndicator: View = rootView.findViewById(R.id.loadingIndicator)
    private val offlineLabel: View = rootView.findViewById(R.id.offlineLabel)
    private val pinCodeHolder = PinCodeValidationHolder(fragmentManager, resources)

    /**
     * This keeps the last shown info, so a description click opens the product as currently shown.
     */
    private var info: ProductInfo? = null

    private val adapter = DiffListAdapter.create {
        register<FeaturedProductDescriptionItem>(R.layout.item_featured_product_description) {
            FeaturedProductDescriptionHolder(it) { info?.let { info -> router.showProductDescription(info) } }
        }
        register<PlansListItem<*>>(R.layout.item_plans_list) {
            // Plan cards report a plan choice and a request to show the methods; the presenter
            // ignores the passed methods list.
            PlansListViewHolder<PaymentPlan.SubscriptionPlan>(
                it,
                { plan -> presenter?.onPlanSelected(plan) },
                { methods -> presenter?.showPaymentMethods(methods) }
            )
        }
        register<ConflictsItem>(R.layout.item_plan_conflicts) { ConflictsViewHolder(it) }
        register<PaymentMethodItemWrapper>(R.layout.item_payment_method) {
            PaymentMethodViewHolder(it) { wrapper -> presenter?.onPaymentMethodSelected(wrapper.method) }
        }
        register<TextItem>(R.layout.item_text_v5) { TextViewHolder(it) }
    }

    init {
        list.adapter = adapter
        list.disableDefaultChangeAnimation()
        // Navigation goes through the activity's back handling, so the presenter can first leave
        // the payment methods step.
        toolbar.setNavigationOnClickListener { activity.onBackPressed() }
    }

    override fun showState(state: State) {
        info = state.info
        toolbar.title = state.info?.description?.name
        offlineLabel.setVisible(state.isOffline)
        // The indicator shows while online and either the info is not loaded or a payment is
        // pending. For example, when offline only the offline label shows.
        loadingIndicator.setVisible(!state.isOffline && (state.info == null || state.stage is ProductStage.Pending))
        // For the selection stage the order is: the plans card, the conflicts, a payment error
        // text when present, then one row per shown payment method.
        val stageItems = when (val stage = state.stage) {
            is ProductStage.PlanAndMethodSelection -> listOfNotNull(
                PlansListItem(stage.plans.plans, stage.selectedPlanId, stage.selectedPlanPaymentMethods),
                ConflictsItem(stage.selectedPlanConflictsWithSubscriptions),
                stage.paymentError?.let { TextItem(it.getMessage(resources)) }
            ) + stage.selectedPlanPaymentMethods.orEmpty().map { PaymentMethodItemWrapper(it) }
            is ProductStage.Subscribed -> listOf(TextItem(resources.getString(R.string.subscribed)))
            is ProductStage.Pending -> listOf(TextItem(stage.plan.name))
            // A null stage, before the info loads or with an unmatched pending plan, leaves only
            // the description, if there is one.
            null -> emptyList()
        }
        adapter.setItems(listOfNotNull(state.info?.description) + stageItems)
        (state.overlay as? OverlayState.Pin)
            ?.let { pinCodeHolder.applyValidationResult(it.state) }
            ?: pinCodeHolder.applyValidationResult(null)
        (state.overlay as? OverlayState.Dialog)
            ?.let { dialogHolder.showDialog(it.state) }
            ?: dialogHolder.dismissDialog()
    }

    /**
     * The activity is finished through finishSafe; the presenter calls this after a pending
     * payment completes.
     */
    override fun close() {
        activity.finishSafe()
    }
}
