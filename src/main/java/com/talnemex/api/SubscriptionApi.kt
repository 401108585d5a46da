package com.talnemex.api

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
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import rx.Single

/**
 * API calls for user subscription information
 */
interface SubscriptionApi {

    /**
     * Returns the list of subscriptions for the user
     */
    @GET("/v1/subscriptions.json?expand[subscription]=plan.product,phase,next_phase,autorenew&fields[product]=id,name&fields[plan]=id,product")
    fun getSubscriptions(@Query("page[offset]") pageOffset: Int, @Query("page[limit]") pageLimit: Int): Single<ListItemsResponse<SubscriptionDto>>

    /**
     * Returns the list of products with filters and sorting
     */
    @GET("/v1/subscriptions/products.json?filter[type_in]=base&fields[product]=id,name&sort=relevance&expand[product]=plans.eligible_phase,plans.phases")
    fun getProducts(@Query("filter[included_add_on_products_id_in]") includedAddOnProductsIdIn: String? = null,
                    @Query("filter[resource_id_in]") resourceIdIn: String? = null,
                    @Query("filter[id_in]") idIn: String? = null,
                    @Query("page[offset]") pageOffset: Int, @Query("page[limit]") pageLimit: Int): Single<ListItemsResponse<ProductDto>>

    /**
     * Returns the featured product with the given id
     */
    @GET("/v1/subscriptions/products/{id}.json?fields[product]=id,name,description,subscription_page_title,subscription_page_subtitle,subscription_page_description_header,subscription_page_description,subscription_page_footer,markers&fields[product_feature]=name&expand[product]=product_features,product_features.images,images,plans,plans.phases,plans.phases.promos,plans.eligible_phase")
    fun getFeaturedProduct(@Path("id") id: String, @Query("catalog_promo_id") catalogPromoId: String?): Single<OneItemResponse<FeaturedProductDto>>

    /**
     * Returns the list of products with additional rich-text descriptions
     */
    @GET("/v1/subscriptions/products.json?filter[type_in]=base&sort=relevance&fields[product]=id,name,description,subscription_page_title,subscription_page_subtitle,subscription_page_description_header,subscription_page_description,subscription_page_footer,markers&fields[product_feature]=name&expand[product]=product_features,product_features.images,images,plans,plans.phases,plans.phases.promos,plans.eligible_phase")
    fun getFeaturedProducts(@Query("page[offset]") pageOffset: Int, @Query("page[limit]") pageLimit: Int,
                            @Query("filter[markers_include]") markersInclude: String): Single<ListItemsResponse<FeaturedProductDto>>

    /**
     * Returns the list of active purchases for the user
     */
    @GET("/v3/purchases?expand[tvod_purchase]=resource,resource.slug,resource.images,resource.genres,resource.series,resource.series.images,rent_plan&expand[est_purchase]=resource,resource.slug,resource.images,resource.genres,resource.series,resource.series.images,rent_plan&filter[status_in]=purchased,active")
    fun getPurchases(@Query("page[offset]") pageOffset: Int, @Query("page[limit]") pageLimit: Int): Single<ListItemsResponse<PurchaseDto>>

    /**
     * Returns the list of resource purchases for the user with the selected resource id
     */
    @GET("/v3/purchases?expand[tvod_purchase]=resource,resource.slug,resource.images,resource.genres,resource.series,resource.series.images,rent_plan&expand[est_purchase]=resource,resource.slug,resource.images,resource.genres,resource.series,resource.series.images,rent_plan&filter[status_in]=purchased,active")
    fun getResourcePurchases(@Query("filter[resource_id_in]") filterResourceIdIn: String): Single<ListItemsResponse<PurchaseDto>>

    /**
     * Retrieves the list of conflicting plans for the given plan.
     */
    @GET("/v1/subscriptions/plans.json?expand[plan]=product&fields[plan]=id,product&fields[product]=id,name")
    @Headers("Cache-Control: max-stale=3600")
    fun getConflictingPlans(@Query("filter[conflict_with_plan_id_eq]") filterConflictWithPlanIdEq: String): Single<ListItemsResponse<NestedProductDto>>

    /**
     * Returns the list of promo products
     */
    @GET("/v1/subscriptions/products.json?filter[type_in]=base&sort=relevance&fields[product]=id,name&expand[product]=plans.phases,plans.phases.promos,images")
    fun getPromoProducts(@Query("page[offset]") pageOffset: Int, @Query("page[limit]") pageLimit: Int,
                         @Query("catalog_promo_id") catalogPromoId: String?,
                         @Query("filter[markers_include]") markersInclude: String? = null): Single<ListItemsResponse<ProductDto>>

    /**
     * Returns payments whose ids match filterIdIn. Unlike the list calls above, it sends no page
     * offset or limit.
     */
    @GET("/v1/payments.json")
    fun getPayments(@Query("filter[id_in]") filterIdIn: String): Single<ListItemsResponse<PaymentDto>>

    /**
     * Sends the purchase data to the server in order to validate the purchase
     * @param data purchase data
     * @param signature purchase signature
     */
    @POST("/v1/payments/android_purchases.json")
    @FormUrlEncoded
    fun validateInAppPurchase(@Field("data") data: String, @Field("signature") signature: String): Single<OneItemResponse<InAppValidationData>>

    /**
     * Retrieves the status of the in-app purchase with the requested ID
     * @param id in-app purchase id
     */
    @GET("/v1/payments/android_purchases/status.json")
    fun getInAppPurchaseStatus(@Query("id") id: String): Single<OneItemResponse<InAppValidationData>>

    /**
     * Deletes the specified payment method
     */
    @DELETE("/v1/payments/payment_methods/{id}")
    fun deletePaymentMethod(@Path("id") id: String): Single<BaseServerResponse>

    /**
     * Retrieves the external payment form for the selected plan
     * @param planId - an id of the subscription plan that was selected
     */
    @POST("/v1/payments/external")
    fun getExternalPaymentForm(@Query("plan_id") planId: String): Single<OneItemResponse<ExternalPaymentFormDto>>

    /**
     * Retrieves the list of payment methods that are available for the user
     */
    @GET("/v1/payments/payment_methods.json")
    fun getPaymentMethods(): Single<ListItemsResponse<PaymentMethodData>>

    /**
     * Purchase a product using saved user credit card
     * @param invoiceId The invoice id that is to be paid
     * @param paymentMethodId The id of the saved payment method
     */
    @POST("/v1/payments/existing_card.json")
    fun payWithExistingCard(@Query("invoice_id") invoiceId: String, @Query("payment_method_id") paymentMethodId: String): Single<OneItemResponse<PaymentDto>>

    /**
     * Purchase a product using new credit card
     * @param invoiceId The invoice id that is to be paid
     */
    @POST("/v1/payments/new_card.json")
    fun payWithNewCard(@Query("invoice_id") invoiceId: String): Single<OneItemResponse<PaymentDto>>

    /**
     * Applies the promo code to the requested invoice
     * @param invoiceId the invoice id
     */
    @POST("/v1/payments/promo_code.json")
    fun applyPromoCode(@Query("invoice_id") invoiceId: String): Single<OneItemResponse<Any>>

    /**
     * Requests the invoice to be paid via the operator
     * @param invoiceId the invoice id that is to be paid
     */
    @POST("/v1/payments/operator.json")
    fun payWithOperator(@Query("invoice_id") invoiceId: String): Single<OneItemResponse<PaymentDto>>

    /**
     * Requests the invoice to be paid with cash
     * @param invoiceId the invoice id that is to be paid
     */
    @POST("/v1/payments/cash.json")
    fun payWithCash(@Query("invoice_id") invoiceId: String): Single<OneItemResponse<PaymentDto>>

    /**
     * Requests the invoice to be paid with a new Mellat card
     * @param invoiceId the invoice id that is to be paid
     */
    @POST("/v1/payments/mellat_new_card")
    fun payWithMellatNewCard(@Query("invoice_id") invoiceId: String): Single<OneItemResponse<PaymentDto>>

    /**
     * Creates a payment invoice for subscription plan or extra payment
     * @param planId - ID of subscription plan or payment plan
     * @param planType - type of subscription plan or payment plan
     * @param paymentMethodType - type of payment method for payment
     * @param resourceId - ID of the content item
     */
    @POST("/v3/payments/invoices.json")
    fun createInvoice(
        @Query("plan_id") planId: String,
        @Query("plan_type") planType: String,
        @Query("payment_method_type") paymentMethodType: String,
        @Query("resource_id") resourceId: String?
    ): Single<OneItemResponse<InvoiceData>>

    /**
     * Creates the new invoice according to the submitted promo code
     * @param planId - ID of subscription plan
     * @param paymentMethodType - type of payment method for payment
     * @param promoCode - promo code for the selected subscription plan
     */
    @POST("/v1/payments/invoices.json")
    fun createInvoiceWithPromo(@Query("plan_id") planId: String, @Query("payment_method_type") paymentMethodType: String, @Query("promo_code") promoCode: String?): Single<OneItemResponse<InvoiceData>>

    /**
     * Returns the list of rent plans for the selected resource
     */
    @GET("/v3/purchases/rent_plans.json?expand[tvod_plan]=phases,phases.promos&expand[est_plan]=phases,phases.promos")
    fun getRentPlans(@Query("filter[resource_id_in]") resourceIdIn: String,
                     @Query("filter[type_in]") typeIn: String,
                     @Query("page[offset]") pageOffset: Int,
                     @Query("page[limit]") pageLimit: Int): Single<ListItemsResponse<RentPlanDto>>

    /**
     * Deletes the specified subscription.
     * @param id ID of account subscription for the selected service
     * @param options Map of additional query parameters, e.g. decline_reason
     */
    @DELETE("/v3/subscriptions/{id}")
    fun deleteSubscription(@Path("id") id: String, @QueryMap options: Map<String, String>): Single<BaseServerResponse>
}
