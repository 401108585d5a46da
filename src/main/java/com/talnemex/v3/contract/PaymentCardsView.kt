/*
 * ContentView specialised to a list of PaymentCardItem, adding no further members.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.PaymentCardItem

interface PaymentCardsView : ContentView<List<PaymentCardItem>>
