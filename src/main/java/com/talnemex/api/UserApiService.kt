/*
 * Declares the user, account, profile, favorite and security-pin endpoints for Retrofit, and each
 * call returns an RxJava Single of the parsed wrapper type. Fixed query strings in the paths
 * choose the expansions, field lists, filters and sort order, and arguments add path segments,
 * query parameters or a form field. As is standard for Retrofit, a null @Query argument leaves
 * that parameter out, which is what lets the nullable parameters below act as optional fields.
 */
package com.talnemex.api

import com.talnemex.api.util.BaseServerResponse
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.api.util.OneItemResponse
import com.talnemex.data.MsisdnData
import com.talnemex.data.PinCodeValidityData
import com.talnemex.data.ProfileData
import com.talnemex.data.UserDeviceData
import com.talnemex.data.subscriptions.AccountData
import com.talnemex.v3.dto.FavoriteDto
import com.talnemex.v3.dto.SecuritySettingsDto
import com.talnemex.v3.dto.ShortVodDto
import com.talnemex.v3.dto.TypedItemDto
import com.talnemex.v3.dto.WatchProgressDto

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import rx.Single

interface UserApiService {
    /**
     * Same path as getSecuritySettings, but the response is parsed as AccountData.
     */
    @GET("/v1/account")
    fun getAccount(): Single<OneItemResponse<AccountData>>

    @GET("/v1/user.json?expand[user]=avatar.image")
    fun getCurrentUser(): Single<OneItemResponse<ProfileData>>

    @GET("/v1/msisdn")
    fun getMsisdn(): Single<OneItemResponse<MsisdnData>>

    @GET("/v1/account/users.json?expand[user]=avatar.image")
    fun getProfiles(): Single<ListItemsResponse<ProfileData>>

    /**
     * The pin is sent as a query parameter, not in a request body.
     */
    @GET("/v1/account/security_pin/validity")
    fun getPinValidity(@Query("pin") pin: String): Single<OneItemResponse<PinCodeValidityData>>

    @GET("/v1/user/devices.json?expand[user_device]=device")
    fun getUserDevices(): Single<ListItemsResponse<UserDeviceData>>

    @DELETE("/v1/user/devices/{id}.json")
    fun deleteUserDevice(@Path("id") id: String): Single<BaseServerResponse>

    /**
     * Lists only started episodes and movies, with the most recently updated first; a null
     * resourceIds leaves the resource filter out.
     */
    @GET("/v1/user/watch_progress.json?sort=-updated_at&filter[resource_type_in]=episodes,movies&filter[started_true]=true")
    fun watchProgressShort(
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int,
        @Query("filter[resource_id_in]") resourceIds: String? = null
    ): Single<ListItemsResponse<WatchProgressDto>>

    @DELETE("/v1/user/watch_progress/{id}")
    fun deleteWatchProgress(@Path("id") resourceId: String): Single<BaseServerResponse>

    @GET("/v1/user/continue_watching.json?sort=-updated_at&filter[resource_type_in]=episodes,movies&fields[episode]=id,object&fields[movie]=id,object")
    fun getContinueWatching(
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int
    ): Single<ListItemsResponse<TypedItemDto>>

    /**
     * seriesIds is passed unchanged as the filter value.
     */
    @GET("/v1/user/next_episodes.json?fields[episode]=id,object")
    fun getNextEpisodes(
        @Query("filter[series_id_in]") seriesIds: String
    ): Single<ListItemsResponse<TypedItemDto>>

    /**
     * types sets the resource-type filter, while the fixed query sets the expansions and field
     * lists for movies and series.
     */
    @GET("/v1/user/recommendations?expand[movie]=images,genres,external_catalog.images,studios.images&fields[movie]=id,slug,name,markers,release_date,external_deeplink&fields[external_catalog]=images,platforms_package_id&fields[genre]=id,name&expand[series]=images,genres,external_catalog.images,studios.images&fields[series]=id,slug,name,markers,release_date,external_deeplink&fields[external_catalog]=images,platforms_package_id&fields[genre]=id,name")
    fun getRecommendations(
        @Query("filter[resource_type_in]") types: String,
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int
    ): Single<ListItemsResponse<ShortVodDto>>

    /**
     * Under standard HTTP caching, max-stale=2 lets a cached response be used for up to two
     * seconds past its freshness if the client has a cache.
     */
    @GET("/v1/favorites/{type}.json?fields[channel]=id&expand[favorite]=resource&sort=-created_at")
    @Headers("Cache-Control: max-stale=2")
    fun getFavorites(
        @Path("type") type: String,
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int
    ): Single<ListItemsResponse<FavoriteDto>>

    /**
     * Adds the favorite, and removeFavorite uses the same path with DELETE.
     */
    @POST("/v1/favorites/{type}/{id}")
    fun updateFavorite(
        @Path("type") type: String,
        @Path("id") id: String
    ): Single<BaseServerResponse>

    @DELETE("/v1/favorites/{type}/{id}")
    fun removeFavorite(
        @Path("type") type: String,
        @Path("id") id: String
    ): Single<BaseServerResponse>

    /**
     * Sends name as a form-encoded body field.
     */
    @POST("/v1/user/devices.json")
    @FormUrlEncoded
    fun registerDevice(@Field("name") name: String): Single<BaseServerResponse>

    /**
     * A null currentPin or password is left out, so the caller can send either one.
     */
    @DELETE("/v1/account/security_pin")
    fun deleteSecurityPin(
        @Query("current_pin") currentPin: String?,
        @Query("password") password: String?
    ): Single<BaseServerResponse>

    @POST("/v1/account/security_pin")
    fun createSecurityPin(
        @Query("pin") pin: String
    ): Single<BaseServerResponse>

    /**
     * As with deletion, a null currentPin or oldPassword is left out, and newPin is always sent.
     */
    @PUT("/v1/account/security_pin")
    fun changeSecurityPin(
        @Query("current_pin") currentPin: String?,
        @Query("password") oldPassword: String?,
        @Query("pin") newPin: String
    ): Single<BaseServerResponse>

    /**
     * Same path as getAccount, but the response is parsed as SecuritySettingsDto.
     */
    @GET("/v1/account")
    fun getSecuritySettings(): Single<OneItemResponse<SecuritySettingsDto>>

    @PUT("/v1/account/password")
    fun changePassword(
        @Query("old_password") oldPassword: String,
        @Query("password") password: String
    ): Single<BaseServerResponse>

    /**
     * A null pc sends the PATCH with no parental_control parameter.
     */
    @PATCH("/v1/account")
    fun updateParentalControl(
        @Query("parental_control") pc: Boolean?
    ): Single<OneItemResponse<SecuritySettingsDto>>

    /**
     * Only non-null arguments reach the request, so each call updates just the fields it supplies.
     */
    @PATCH("/v1/account")
    fun updateAccount(
        @Query("email") email: String?,
        @Query("address_country") addressCountry: String?,
        @Query("address_postcode") addressPostCode: String?,
        @Query("address_street") addressStreet: String?,
        @Query("address_city") addressCity: String?
    ): Single<OneItemResponse<AccountData>>

    /**
     * Every profile attribute goes in the query string, not the body, and the new profile comes
     * back with its avatar image expanded.
     */
    @POST("/v1/account/users?expand[user]=avatar.image")
    fun createProfile(
        @Query("name") name: String?,
        @Query("gender") gender: String?,
        @Query("birthdate") birthday: String?,
        @Query("allowed_content") pc: String?,
        @Query("kids") kids: String?,
        @Query("metadata[profile_switch_code]") profileAuth: String?,
        @Query("avatar_id") avatarId: String?
    ): Single<OneItemResponse<ProfileData>>

    /**
     * As with createProfile, a null argument adds nothing to the request.
     */
    @PATCH("/v1/account/users/{id}?expand[user]=avatar.image")
    fun updateProfile(
        @Path("id") id: String,
        @Query("name") name: String?,
        @Query("gender") gender: String?,
        @Query("birthdate") birthday: String?,
        @Query("allowed_content") pc: String?,
        @Query("kids") kids: String?,
        @Query("metadata[profile_switch_code]") profileAuth: String?,
        @Query("avatar_id") avatarId: String?
    ): Single<OneItemResponse<ProfileData>>

    @DELETE("/v1/account/users/{id}")
    fun deleteProfile(@Path("id") id: String): Single<BaseServerResponse>
}
