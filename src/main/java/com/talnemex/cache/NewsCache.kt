/*
 * Loads a news entry by id for LastLoadedItemCache through one Api kept for the object's lifetime,
 * and maps the DTO with NewsDetailsItem.fromDto.
 */
package com.talnemex.cache

import com.talnemex.api.Api
import com.talnemex.v3.dto.NewsDto
import com.talnemex.v3.items.NewsDetailsItem
import rx.functions.Func1
import rx.Single

object NewsCache : LastLoadedItemCache<NewsDetailsItem, String>() {
    private val api = Api()

    override fun loadItem(id: String): Single<NewsDetailsItem> {
        return api.getNews(id).map(NewsMapper)
    }

    private object NewsMapper : Func1<NewsDto, NewsDetailsItem> {
        override fun call(dto: NewsDto): NewsDetailsItem {
            return NewsDetailsItem.fromDto(dto)
        }
    }
}
