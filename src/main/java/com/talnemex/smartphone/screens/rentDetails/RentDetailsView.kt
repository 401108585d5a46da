/*
 * Draws the rent-or-purchase screen from a single State snapshot and sends plan and method taps
 * back to the listener. Each call to render rebuilds the whole list through a diffing adapter. It
 * also syncs the offline label, loading indicator, pin prompt and dialog. The view keeps no screen
 * state of its own beyond its widgets.
 */
package com.talnemex.smartphone.screens.rentDetails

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
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.productDetails.PaymentMethodItemWrapper
import com.talnemex.smartphone.screens.productDetails.PaymentMethodViewHolder
import com.talnemex.smartphone.screens.productDetails.PlansListItem
import com.talnemex.smartphone.screens.productDetails.PlansListViewHolder
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.TextItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.TextViewHolder

/**
 * Lets callers navigate, close or redraw the screen without holding the Android view itself.
 */
interface RentDetailsScreen {

    val router: Router

    fun dismiss()

    fun onBack()

    fun render(state: State)
}

/**
 * Rent or purchase of one piece of content: the content row, the plan cards, the selected plan's
 * payment methods and the last payment error; a pending payment shows progress instead.
 */
class RentDetailsView(
    inflater: ViewInflater,
    override val router: Router,
    private val activity: Activity,
    private val dialogHolder: ScreenDialogsHolder,
    fragmentManager: FragmentManager,
    type: PaymentPlan.RentPlan.Type
) : MvpView<PaymentSelectionListener>(), RentDetailsScreen {
    private val rootView = inflater.inflate(R.layout.screen_rent_details)
    private val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)
    private val list: RecyclerView = rootView.findViewById(R.id.list)
    private val loadingIndicator: View = rootView.findViewById(R.id.loadingIndicator)
    private val offlineLabel: View = rootView.findViewById(R.id.offlineLabel)
    private val pinCodeHolder = PinCodeValidationHolder(fragmentManager, resources)

    /**
     * Each row type maps to its layout and holder. Taps go to the attached listener through a safe
     * call, so they are dropped while no listener is attached.
     */
    private val adapter = DiffListAdapter.create {
        register<ContentToPurchase>(R.layout.item_rent_content) { PurchaseViewHolder(it) }
        register<PlansListItem<*>>(R.layout.item_plans_list) {
            PlansListViewHolder<PaymentPlan.RentPlan>(it, { plan -> presenter?.onRentPlanSelected(plan) }, {})
        }
        register<PaymentMethodItemWrapper>(R.layout.item_payment_method) {
            PaymentMethodViewHolder(it) { wrapper -> presenter?.onPaymentMethodSelected(wrapper.method) }
        }
        register<TextItem>(R.layout.item_text_v5) { TextViewHolder(it) }
    }

    init {
        // A TVOD plan type titles the screen "rent"; every other type titles it "purchase".
        toolbar.title = resources.getString(if (type == PaymentPlan.RentPlan.Type.TVOD) R.string.rent else R.string.purchase)
        toolbar.setNavigationOnClickListener { activity.onBackPressed() }
        list.adapter = adapter
        list.disableDefaultChangeAnimation()
    }

    override fun dismiss() {
        activity.finishSafe()
    }

    override fun onBack() {
        activity.onBackPressed()
    }

    /**
     * Overlays are resolved at the end of render. A non-Pin overlay passes null to the pin holder,
     * and a non-Dialog overlay dismisses the dialog, so each render drives both from the state
     * alone.
     */
    override fun render(state: State) {
        offlineLabel.setVisible(state.isOffline)
        // The indicator shows only while online and outside selection, that is in IdleStage or
        // Pending; when offline, the label shows and the indicator stays hidden.
        loadingIndicator.setVisible(!state.isOffline && state.stage !is PaymentStage.PlanAndMethodSelection)
        val stage = state.stage
        // The content row always comes first. During selection it is followed by the plans card,
        // the error text if any, then one row per method of the selected plan, so no error and 3
        // methods gives 5 rows. Other stages show the content row alone.
        adapter.setItems(
            listOf(state.content) + if (stage is PaymentStage.PlanAndMethodSelection) {
                listOfNotNull(
                    PlansListItem(stage.plans, stage.selectedPlanId, stage.selectedPlanPaymentMethods),
                    stage.paymentError?.let { TextItem(it.getMessage(resources)) }
                ) + stage.selectedPlanPaymentMethods.orEmpty().map { PaymentMethodItemWrapper(it) }
            } else emptyList()
        )
        (state.overlay as? PaymentOverlay.Pin)
            ?.let { pinCodeHolder.applyValidationResult(it.state) }
            ?: pinCodeHolder.applyValidationResult(null)
        (state.overlay as? PaymentOverlay.Dialog)
            ?.let { dialogHolder.showDialog(it.state) }
            ?: dialogHolder.dismissDialog()
    }
}
