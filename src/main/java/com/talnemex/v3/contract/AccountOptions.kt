package com.talnemex.v3.contract

/**
 * Which account menu options are available to the current user.
 */
data class AccountOptions(
    val isAuthorized: Boolean,
    val isSubscribed: Boolean,
    val isPurchasesEnabled: Boolean,
    val isCardsEnabled: Boolean,
    val isAccountEnabled: Boolean,
    val isRestorePurchasesEnabled: Boolean,
    val isCancelSubscriptionEnabled: Boolean,
    val isAddCardEnabled: Boolean,
    val isPromocodeEnabled: Boolean
)
