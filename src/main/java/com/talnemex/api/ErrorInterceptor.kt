/*
 * Turns every HTTP response with status 400 or above into a thrown ApiError, using the body parsed
 * as a BaseServerResponse when it can be read.
 */
package com.talnemex.api

import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.BaseServerResponse

import okhttp3.Interceptor
import okhttp3.Response

object ErrorInterceptor : Interceptor {
    private val gson = ApiUtils.GSON

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Any code below 400 is returned unchanged.
        if (response.code() >= 400) {
            throw parseError(response)
        }
        return response
    }

    /**
     * Callers can also use this directly; the result carries the status code, the first error's
     * title and the request URL.
     */
    fun parseError(response: Response): ApiError {
        // A missing or unparsable body leaves the error without server details
        var serverResponse = try {
            response.body()?.charStream()?.use {
                gson.fromJson(it, BaseServerResponse::class.java)
            }
        } catch (e: Throwable) {
            null
        }
        return ApiError(
            null,
            response.code(),
            serverResponse?.errorsSet,
            serverResponse?.meta?.popup,
            serverResponse?.errors?.firstOrNull()?.title,
            response.request().url().toString()
        )
    }
}
