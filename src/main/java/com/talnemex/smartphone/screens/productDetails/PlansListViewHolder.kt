/*
 * Shows payment plans as a pager of scaled cards and reports two user actions: moving to another
 * plan calls onPlanSelected, and tapping the centred card calls onSelectedPlanClicked with the
 * item's payment methods. onBindItem pushes the selection into the inner adapter and the pager,
 * while pager changes and card clicks map positions back to plans through the holder's current
 * item.
 */
package com.talnemex.smartphone.screens.productDetails

import android.view.View
import android.widget.TextView
import app.ui.recycler.disableDefaultChangeAnimation
import app.ui.view.setTextOrHide
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.SelectableItem
import com.talnemex.v3.items.payments.PaymentMethodItem
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transform.ScaleTransformer

/**
 * View holder for a list of payment plan cards
 */
class PlansListViewHolder<T : PaymentPlan>(
    itemView: View,
    private val onPlanSelected: (T) -> Unit,
    private val onSelectedPlanClicked: (List<PaymentMethodItem>) -> Unit
) : ItemViewHolder<PlansListItem<T>>(itemView) {
    private val pager = itemView.findViewById<DiscreteScrollView>(ViewIds.pager)
    private val selectedPlanPriceInfoView =
        itemView.findViewById<TextView>(ViewIds.selectedPlanPriceInfo)

    /**
     * Inner adapter for plan cards; a click is matched to a plan by id, and an id that is not
     * found (index -1) is ignored.
     */
    private val adapter = DiffListAdapter.create {
        register<SelectableItem<*>>(LayoutIds.item_plan_card) { view ->
            PlanCardViewHolder<T>(view) { item ->
                this@PlansListViewHolder.item?.let { list ->
                    val index = list.plans.indexOfFirst { it.id == item.id }
                    if (index >= 0) {
                        // A click on the current card confirms it, otherwise the card is scrolled to
                        if (pager.currentItem == index) {
                            notifySelectedPlanClicked(list.plans[index])
                        } else {
                            pager.smoothScrollToPosition(index)
                        }
                    }
                }
            }
        }
    }

    init {
        pager.disableDefaultChangeAnimation()
        pager.isNestedScrollingEnabled = false
        pager.setHasFixedSize(true)
        pager.setItemTransitionTimeMillis(200)
        // Side cards shrink to 90% of their size, and moving between cards takes 200 ms.
        pager.setItemTransformer(
            ScaleTransformer.Builder().setMinScale(0.9f).build()
        )
        pager.adapter = adapter
        pager.addOnItemChangedListener { _, adapterPosition ->
            pager.post {
                // Deferred with post, so the callback runs after the pager's change notification;
                // an out-of-range position gives null, which notifyPlanSelected drops.
                notifyPlanSelected(item?.plans?.getOrNull(adapterPosition))
            }
        }
    }

    override fun onBindItem(item: PlansListItem<T>) {
        adapter.setItems(item.plans.map { SelectableItem(it, it.id == item.selectedId) })
        val index = item.plans.indexOfFirst { it.id == item.selectedId }
        // Example: plans [A, B, C] with B selected gives index 1. If the pager is at 0 it jumps
        // there without animation, and the change it triggers reports B, which matches selectedId
        // and so does not call onPlanSelected.
        if (index >= 0 && pager.currentItem != index) {
            pager.scrollToPosition(index)
        }
        selectedPlanPriceInfoView.setTextOrHide(
            (item.plans.find { it.id == item.selectedId } as? PaymentPlan.RentPlan)
                ?.let {
                    // Only a selected RentPlan gets price info: TVOD fills the duration message,
                    // EST yields an empty string, and any other plan passes null.
                    when (it.type) {
                        PaymentPlan.RentPlan.Type.TVOD -> {
                            resources.getString(
                                StringResourceIds.rent_plan_duration_info_message,
                                it.price.startWatchIn.text,
                                it.price.whenStartedWillBeAvailableFor.text
                            )
                        }
                        PaymentPlan.RentPlan.Type.EST -> ""
                    }
                }
        )
    }

    private fun notifyPlanSelected(plan: T?) {
        if (plan != null && plan.id != item?.selectedId) {
            onPlanSelected(plan)
        }
    }

    private fun notifySelectedPlanClicked(plan: T?) {
        onSelectedPlanClicked(item?.paymentMethods.orEmpty())
    }
}
