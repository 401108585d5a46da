/*
 * Wraps a Retrofit user service with account, profile, PIN, favorites, device and watch-history
 * calls. Methods turn domain arguments into request strings: enums become their code or key, dates
 * go through DateFormatter, and character sequences become strings. Paged endpoints come back as
 * ItemsChunk values that carry the parameters for the next page. Every call reads the service from
 * the companion's shared creator, so resetServiceHolder affects all ApiUser instances. Calls made
 * after a reset go to the rebuilt service.
 */
package com.talnemex.api

import android.os.Build
import app.net.cache.ApiServerUrl
import app.paging2.ItemsChunk
import com.talnemex.api.util.AllItemsLoaderImpl
import com.talnemex.api.util.ApiQuery
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.data.UserDeviceData
import com.talnemex.kotlin.extensions.rx.errorWhen as singleErrorWhen
import com.talnemex.libcommonutils.sntp.DateFormatter
import com.talnemex.v3.dto.WatchProgressDto
import com.talnemex.v3.items.AvatarItem
import com.talnemex.v3.items.ContentAgeRestriction
import com.talnemex.v3.items.ContentType
import com.talnemex.v3.items.Gender
import com.talnemex.v3.items.params.PaginationParams
import rx.Single
import java.util.Date

class ApiUser {
    /**
     * Each CharSequence is converted with toString, and null arguments stay null.
     */
    fun updateAccountInfo(
        firstName: CharSequence?,
        lastName: CharSequence?,
        email: CharSequence?,
        phone: CharSequence?,
        password: CharSequence?
    ) =
        rest.updateAccount(
            firstName?.toString(),
            lastName?.toString(),
            email?.toString(),
            phone?.toString(),
            password?.toString()
        ).singleErrorWhen { it.invalidData() }

    /**
     * Null arguments are passed as null. setAsKid is sent as the string "true" or "false",
     * and the birthday goes through DateFormatter.
     */
    fun updateProfile(
        id: String,
        name: String?,
        gender: Gender?,
        birthDate: Date?,
        ageRestriction: ContentAgeRestriction?,
        setAsKid: Boolean?,
        switchCode: String?,
        avatar: AvatarItem?
    ) =
        rest.updateProfile(
            id,
            name,
            gender?.code,
            birthDate?.let { DateFormatter.format(it) },
            ageRestriction?.code,
            setAsKid?.toString(),
            switchCode,
            avatar?.id
        ).singleErrorWhen { it.invalidData() }

    fun validatePin(pin: String) =
        rest.getPinValidity(pin).singleErrorWhen { it.invalidData() }

    fun addToFavorites(type: ContentType, id: String) =
        rest.updateFavorite(type.key, id).toCompletable()

    fun changeParentalControl(isOn: Boolean) =
        rest.updateParentalControl(isOn).singleErrorWhen { it.invalidData() }

    fun changePassword(oldPassword: String, newPassword: String) =
        rest.changePassword(oldPassword, newPassword).toCompletable()

    /**
     * The old PIN takes precedence over the password. With both given, only current PIN and new
     * PIN reach the service.
     */
    fun changePinCode(oldPin: String?, validatePin: String?, newPin: String): Single<BaseServerResponseAlias> {
        val query = ApiQuery()
        if (oldPin != null) {
            query.put("current_pin", oldPin)
        } else if (validatePin != null) {
            query.put("password", validatePin)
        }
        query.put("pin", newPin)
        // The password argument is non-null only when oldPin is null and validatePin is set.
        // Passing oldPin "1234" with a password sends the password as null.
        return rest.changeSecurityPin(
            oldPin,
            if (oldPin == null && validatePin != null) validatePin else null,
            newPin
        )
    }

    fun createNewPin(pin: String) = rest.createSecurityPin(pin)

    fun createProfile(
        name: String?,
        gender: Gender?,
        birthDate: Date?,
        ageRestriction: ContentAgeRestriction?,
        setAsKid: Boolean?,
        switchCode: String?,
        avatar: AvatarItem?
    ) =
        rest.createProfile(
            name,
            gender?.code,
            birthDate?.let { DateFormatter.format(it) },
            ageRestriction?.code,
            setAsKid?.toString(),
            switchCode,
            avatar?.id
        ).singleErrorWhen { it.invalidData() }

    fun deleteProfile(profileId: String) = rest.deleteProfile(profileId)

    /**
     * Despite its name, this sends the id to the watch-progress deletion endpoint, not to the
     * device deletion used by removeDevice.
     */
    fun deleteDevice(id: String) = rest.deleteWatchProgress(id)

    /**
     * Same precedence as changePinCode: the password is sent only when pin is null.
     */
    fun dropPinCode(pin: String?, withPassword: String?) =
        rest.deleteSecurityPin(
            pin,
            if (pin == null && withPassword != null) withPassword else null
        )

    val accountInfo
        get() = rest.getAccount().singleErrorWhen { it.invalidData() }

    /**
     * The next offset is the server's returned offset plus count. With offset 0, count 20 and
     * total 50, the next chunk asks for offset 20 with the same limit. With total 20, the next
     * parameters are null, which ends paging.
     */
    fun getContinueWatching(pagination: PaginationParams) = rest
        .getContinueWatching(pagination.offset, pagination.limit)
        .map { response ->
            val next = response.meta.pagination.let { it.offset + it.count }
            ItemsChunk(
                response.data,
                pagination.takeIf { response.paginationTotalCount > next }
                    ?.copy(
                        offset = next
                    )
            )
        }

    val currentProfile
        get() = rest.getCurrentUser().singleErrorWhen { it.invalidData() }

    /**
     * Pages through all favorites of the type, pageSize items per request, and keeps only each
     * resource id.
     */
    fun getFavoriteIds(type: ContentType) = AllItemsLoaderImpl { offset, limit ->
        rest.getFavorites(type.key, offset, limit)
    }.getAll(pageSize).map { favorites ->
        favorites.data.map { it.resource.id }
    }

    val linkedDevices
        get() = rest.getUserDevices()

    val msisdn
        get() = rest.getMsisdn().singleErrorWhen { it.invalidData() }

    /**
     * Yields null both when the response list is empty and when the request fails, so callers
     * cannot tell the two apart.
     */
    fun getNextEpisodeId(seriesId: String) = rest.getNextEpisodes(seriesId)
        .map { series -> series.data.firstOrNull()?.id }
        .onErrorReturn { null }

    val profiles
        get() = rest.getProfiles()

    val securitySettings
        get() = rest.getSecuritySettings().singleErrorWhen { it.invalidData() }

    /**
     * Types are sent as one comma-joined value, for example ["movie", "series"] becomes
     * "movie,series".
     */
    fun getUserRecommendations(pagination: PaginationParams, types: List<String>) =
        rest.getRecommendations(
            types.joinToString(","),
            pagination.offset,
            pagination.limit
        ).map {
            // ApiUtils builds the chunk; the lambda only supplies how the next page's parameters
            // are derived from the computed offset.
            ApiUtils.mapResponseToChunk(it, pagination) { p, next -> p.copy(offset = next) }
        }

    /**
     * Same next-page rule as getContinueWatching, applied to the short watch-progress list.
     */
    fun getWatchHistory(pagination: PaginationParams) = rest
        .watchProgressShort(pagination.offset, pagination.limit)
        .map { response ->
            val next = response.meta.pagination.let { it.offset + it.count }
            ItemsChunk(
                response.data,
                pagination.takeIf { response.paginationTotalCount > next }
                    ?.copy(offset = next)
            )
        }

    /**
     * Ids are grouped by index / pageSize into batches. For example, 250 ids give batches of 100,
     * 100 and 50, each sent as one comma-joined request with offset 0. Each request's limit equals
     * pageSize, so one batch never exceeds a page.
     */
    fun getWatchProgressByIds(itemIds: List<String>): Single<List<WatchProgressDto>> =
        itemIds.withIndex().groupBy { indexedValue -> indexedValue.index / pageSize }
            .values
            .map { it.map { it.value } }
            .map { chunk ->
                rest.watchProgressShort(
                    offset = 0,
                    limit = pageSize,
                    resourceIds = chunk.joinToString(",")
                )
            }.let { requests ->
                if (requests.isEmpty()) Single.just(emptyList<WatchProgressDto>())
                else Single.zip<List<WatchProgressDto>>(
                    requests
                ) { responses ->
                    responses.map { it as? ListItemsResponse<WatchProgressDto> }
                        .flatMap { it?.data ?: emptyList() }
                }
            }

    /**
     * The device is registered under the hardware model name reported by the platform.
     */
    fun registerDevice() = rest.registerDevice(Build.MODEL)

    fun removeFromFavorites(type: ContentType, id: String) =
        rest.removeFavorite(type.key, id).toCompletable()

    fun removeDevice(device: UserDeviceData) =
        rest.deleteUserDevice(device.id)

    companion object {
        // Shared page size for favorites loading and for watch-progress id batches.
        private val pageSize: Int = 100

        // Mutable and shared by all instances; resetServiceHolder replaces it.
        private var creator: ResultProvider<UserApiService> = createCreator()

        // The server url is read at construction, so a later url change needs a rebuild to take
        // effect.
        private fun createCreator(): RetrofitProvider<UserApiService> = RetrofitProvider(
            ApiServerUrl.getInstance().value,
            ApiClients.getAuthClient(),
            UserApiService::class.java
        )

        // Read through creator on each access, so calls made after resetServiceHolder use the rebuilt
        // provider.
        val rest: UserApiService
            get() = creator.get()

        // Rebuilds the service so that a changed server url takes effect
        fun resetServiceHolder() {
            creator = createCreator()
        }
    }
}

/**
 * Return type of changePinCode.
 */
private typealias BaseServerResponseAlias = com.talnemex.api.util.BaseServerResponse
