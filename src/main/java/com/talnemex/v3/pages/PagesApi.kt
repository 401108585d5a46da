/*
 * Declares the one Retrofit call that loads every page of eight listed types in a single request,
 * sorted by relevance. Per-type expand parameters make images, blocks, filter groups and, for
 * navigation pages, subpages down to three levels arrive embedded.
 */
package com.talnemex.v3.pages

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.PageDto
import retrofit2.http.GET
import retrofit2.http.Headers

interface PagesApi {

    @GET("/v4/pages.json?sort=relevance&filter[type_in]=navigation_page,built_in_page,main_page,card_collection_page,content_page,competition_page,web_page,single_collection_page" +
        "&expand[content_page]=images,blocks" +
        "&expand[competition_page]=images,blocks" +
        "&expand[web_page]=images" +
        "&expand[built_in_page]=images" +
        "&expand[main_page]=blocks,images" +
        "&expand[single_collection_page]=images,blocks.search_filters_group.items," +
        "&expand[card_collection_page]=images,blocks.search_filters_group.items,blocks.collection" +
        "&expand[navigation_page]=images,subpages.subpages.subpages,subpages.subpages.blocks.collections,subpages.blocks.collections,subpages.blocks.search_filters_group.items,subpages.subpages.blocks.search_filters_group.items")
    /**
     * max-stale=3600 lets an HTTP cache answer with a response up to an hour past its expiry.
     */
    @Headers("Cache-Control: max-stale=3600")
    suspend fun pages(): ListItemsResponse<PageDto>
}
