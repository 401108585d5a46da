package com.talnemex.data.meta

/**
 * The OAuth token response, not wrapped in data. Without access_token there is no token.
 */
class AccessTokenResponse(
    private val access_token: String?,
    private val refresh_token: String?,
    private val expires_in: Int = 0,
    private val token_type: String?,
    private val created_at: Long = 0
) {
    fun getAccessToken(): AccessToken? = access_token?.let {
        AccessToken(it, refresh_token ?: "", expires_in, token_type ?: "", created_at)
    }
}
