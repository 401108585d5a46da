/*
 * Wraps the subscription REST service in RxJava Singles, and most calls unwrap each response's
 * data. List calls give AllItemsLoaderImpl a function that turns an offset and a limit into one
 * page request, then call getAll with pageSize. Single and one-page calls map the response
 * directly, and a few return the raw response. Every call reaches the service through the
 * companion's rest, which asks the current creator each time, and resetRestFactory swaps that
 * creator for one built from the present server url.
 */
package com.talnemex.api

import app.net.cache.ApiServerUrl
import app.paging2.ItemsChunk
import com.talnemex.api.util.AllItemsLoaderImpl
import com.talnemex.api.util.BaseServerResponse
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.api.util.OneItemResponse
import com.talnemex.data.subscriptions.InAppValidationData
import com.talnemex.data.subscriptions.InvoiceData
import com.talnemex.data.subscriptions.PaymentMethodData
import com.talnemex.v3.dto.ExternalPaymentFormDto
import com.talnemex.v3.dto.FeaturedProductDto
import com.talnemex.v3.dto.NestedProductDto
import com.talnemex.v3.dto.subscriptions.PaymentDto
import com.talnemex.v3.dto.subscriptions.ProductDto
import com.talnemex.v3.dto.subscriptions.PurchaseDto
import com.talnemex.v3.dto.subscriptions.RentPlanDto
import com.talnemex.v3.dto.subscriptions.SubscriptionDto
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.PeriodItem
import com.talnemex.v3.items.params.PaginationParams
import rx.Single

/**
 * Subscriptions, products, purchases and payments, through the companion's current rest service
 * on the auth client. List calls load every page.
 */
class ApiSubscriptions {

    /**
     * getAll(pageSize) calls the lambda with an offset and a limit for pages of 50, and the data
     * of its result is the list that is emitted.
     */
    fun getSubscriptions(): Single<List<SubscriptionDto>> =
        AllItemsLoaderImpl { offset, limit -> rest.getSubscriptions(offset, limit) }
            .getAll(pageSize)
            .map { it.data }

    val subscriptions: Single<List<SubscriptionDto>>
        /**
         * Java reads this as subscriptions(). Each read builds a new Single, and so a new set of
         * requests.
         */
        @JvmName("subscriptions") get() = getSubscriptions()

    /**
     * Subscriptions count as available when the user has any.
     */
    fun checkSubscriptionsAvailable(): Single<Boolean> =
        getSubscriptions().map { it.isNotEmpty() }

    fun getProducts(ids: List<String>): Single<List<ProductDto>> =
        AllItemsLoaderImpl { offset, limit ->
            rest.getProducts(idIn = ids.joinToString(","), pageOffset = offset, pageLimit = limit)
        }.getAll(pageSize).map { it.data }

    /**
     * The ids are joined with commas, so [a, b] gives a,b, and sent as resourceIdIn rather than
     * idIn.
     */
    fun getProductsForContents(contentIds: List<String>): Single<List<ProductDto>> =
        AllItemsLoaderImpl { offset, limit ->
            rest.getProducts(resourceIdIn = contentIds.joinToString(","), pageOffset = offset, pageLimit = limit)
        }.getAll(pageSize).map { it.data }

    /**
     * No filter is set, so every product is fetched page by page.
     */
    fun getAllProducts(): Single<List<ProductDto>> =
        AllItemsLoaderImpl { offset, limit -> rest.getProducts(pageOffset = offset, pageLimit = limit) }
            .getAll(pageSize)
            .map { it.data }

    /**
     * The products that include the given add-on product.
     */
    fun getAddOnProducts(addOnProductId: String): Single<List<ProductDto>> =
        AllItemsLoaderImpl { offset, limit ->
            rest.getProducts(includedAddOnProductsIdIn = addOnProductId, pageOffset = offset, pageLimit = limit)
        }.getAll(pageSize).map { it.data }

    fun getAllPromoProducts(promoId: String): Single<List<ProductDto>> =
        AllItemsLoaderImpl { offset, limit -> rest.getPromoProducts(offset, limit, promoId) }
            .getAll(pageSize)
            .map { it.data }

    fun getFeaturedProduct(id: String, promoCode: String?): Single<FeaturedProductDto> =
        rest.getFeaturedProduct(id, promoCode).map { it.data }

    /**
     * The literal featured is passed as the third argument of each page request.
     */
    fun getFeaturedProducts(): Single<List<FeaturedProductDto>> =
        AllItemsLoaderImpl { offset, limit -> rest.getFeaturedProducts(offset, limit, "featured") }
            .getAll(pageSize)
            .map { it.data }

    fun getConflictPlans(planId: String): Single<List<NestedProductDto>> =
        rest.getConflictingPlans(planId).map { it.data }

    /**
     * Fetches only the page that params asks for. fromResponse gets a function that copies params
     * with another offset.
     */
    fun getPurchases(params: PaginationParams): Single<ItemsChunk<PaginationParams, PurchaseDto>> =
        rest.getPurchases(params.offset, params.limit)
            .map { response -> ItemsChunk.fromResponse(response, params) { copy(offset = it) } }

    fun getRentPlans(contentIds: List<String>, type: PaymentPlan.RentPlan.Type): Single<List<RentPlanDto>> =
        AllItemsLoaderImpl { offset, limit ->
            rest.getRentPlans(contentIds.joinToString(","), type.apiName, offset, limit)
        }.getAll(pageSize).map { it.data }

    /**
     * Takes the first item. If data is empty, first() throws, and the Single reports that as an
     * error.
     */
    fun getPayment(id: String): Single<PaymentDto> =
        rest.getPayments(id).map { it.data.first() }

    /**
     * Returns the raw list response, not its data.
     */
    fun getPaymentMethods(): Single<ListItemsResponse<PaymentMethodData>> =
        rest.getPaymentMethods()

    fun deletePaymentMethod(id: String): Single<BaseServerResponse> =
        rest.deletePaymentMethod(id)

    fun validateInApp(data: String, signature: String): Single<OneItemResponse<InAppValidationData>> =
        rest.validateInAppPurchase(data, signature)

    fun getInAppValidationStatus(id: String): Single<InAppValidationData> =
        rest.getInAppPurchaseStatus(id).map { it.data }

    /**
     * A null promo code leaves promo_code out of the request.
     */
    fun createSubscriptionInvoice(
        subscriptionId: String,
        paymentOptionType: String,
        promoCode: String?
    ): Single<OneItemResponse<InvoiceData>> =
        rest.createInvoiceWithPromo(subscriptionId, paymentOptionType, promoCode)

    /**
     * An unlimited rent period is an EST purchase, any other a TVOD rental.
     */
    fun createRentInvoice(
        productId: String,
        rentPeriod: PeriodItem,
        paymentOptionType: String,
        contentId: String?
    ): Single<OneItemResponse<InvoiceData>> {
        // An unlimited period picks EST and any other picks TVOD. The server gets that type's
        // apiName.
        val planType = if (rentPeriod.isUnlimited) PaymentPlan.RentPlan.Type.EST else PaymentPlan.RentPlan.Type.TVOD
        return rest.createInvoice(productId, planType.apiName, paymentOptionType, contentId)
    }

    fun getExternalPaymentForm(planId: String): Single<ExternalPaymentFormDto> =
        rest.getExternalPaymentForm(planId).map { it.data }

    fun payWithExistingCard(invoiceId: String, paymentMethodId: String): Single<PaymentDto> =
        rest.payWithExistingCard(invoiceId, paymentMethodId).map { it.data }

    fun payWithNewCard(invoiceId: String): Single<PaymentDto> =
        rest.payWithNewCard(invoiceId).map { it.data }

    fun payOperator(invoiceId: String): Single<PaymentDto> =
        rest.payWithOperator(invoiceId).map { it.data }

    fun payByCash(invoiceId: String): Single<PaymentDto> =
        rest.payWithCash(invoiceId).map { it.data }

    fun payMellat(invoiceId: String): Single<PaymentDto> =
        rest.payWithMellatNewCard(invoiceId).map { it.data }

    fun payByPromo(invoiceId: String): Single<Any?> =
        rest.applyPromoCode(invoiceId).map { it.data }

    /**
     * confirmationId answers the server's confirmation popup; it is empty on the first request.
     */
    fun unsubscribe(itemId: String, confirmationId: String): Single<BaseServerResponse> =
        rest.deleteSubscription(itemId, mapOf("confirmation_id" to confirmationId))

    companion object {
        // The page size for every paged call above.
        private const val pageSize = 50

        // resetRestFactory replaces this creator. rest reads it on every access, so later calls
        // use the newest one.
        private var creator: RetrofitProvider<SubscriptionApi> = buildCreator()

        val rest: SubscriptionApi
            get() = creator.get()

        /**
         * Rebuilds the service so that a changed server url takes effect.
         */
        fun resetRestFactory() {
            creator = buildCreator()
        }

        // The server url and the auth client are read once, when the provider is built.
        private fun buildCreator() =
            RetrofitProvider(ApiServerUrl.getInstance().value, ApiClients.getAuthClient(), SubscriptionApi::class.java)
    }
}
