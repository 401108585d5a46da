/*
 * Builds a Retrofit CardsApi against the ApiServerUrl value, using ApiClients.getAuthClient() and
 * the shared Gson instance for JSON conversion.
 */
package com.talnemex.api.di

import com.talnemex.api.ApiClients
import com.talnemex.api.util.ApiUtils
import com.talnemex.v3.card.CardsApi

import app.net.cache.ApiServerUrl

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object CardApiFactory : () -> CardsApi {

    override fun invoke(): CardsApi =
        Retrofit.Builder()
            .baseUrl(ApiServerUrl.getInstance().value)
            .client(ApiClients.getAuthClient())
            .addConverterFactory(GsonConverterFactory.create(ApiUtils.GSON))
            .build()
            .create(CardsApi::class.java)
}
