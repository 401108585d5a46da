/*
 * Holds the shared Gson setup and a helper that turns a paged list response into a paging chunk.
 * The Gson instance maps snake_case JSON names to fields and picks a concrete subclass for each
 * polymorphic DTO from a type field. mapResponseToChunk uses the response's pagination to work out
 * the parameters for the next page.
 */
package com.talnemex.api.util

import app.paging2.ItemsChunk
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.talnemex.data.meta.popup.PopupAction
import com.talnemex.features.filters.dto.FilterDto
import com.talnemex.libcommonutils.json.MultitypeDeserializer
import com.talnemex.libcommonutils.json.WrappingDeserializer
import com.talnemex.v3.dto.MatchDto
import com.talnemex.v3.dto.MatchHighlightDto
import com.talnemex.v3.dto.MatchOrHighlightDto

object ApiUtils {
    /**
     * Match and highlight items are parsed in two steps: the MatchOrHighlightDto adapter picks a
     * subclass from the object field, and that subclass's own adapter reads a plain DTO and wraps
     * it.
     */
    val GSON: Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .registerTypeAdapter(
            MatchOrHighlightDto::class.java,
            MultitypeDeserializer.build<MatchOrHighlightDto>("object") {
                register<MatchOrHighlightDto.Match>("competition_match", MatchOrHighlightDto.Match::class.java)
                register<MatchOrHighlightDto.Highlight>("competition_highlight", MatchOrHighlightDto.Highlight::class.java)
            }
        )
        .registerTypeAdapter(
            FilterDto::class.java,
            MultitypeDeserializer.build<FilterDto>("object") {
                register<FilterDto.Quick>("quick_filter", FilterDto.Quick::class.java)
                register<FilterDto.Group>("dropdown_filter", FilterDto.Group::class.java)
            }
        )
        .registerTypeAdapter(
            PopupAction::class.java,
            MultitypeDeserializer.build<PopupAction>("action_type") {
                // Popup actions take their type from action_type instead of object.
                register<PopupAction.Confirm>("confirm", PopupAction.Confirm::class.java)
                register<PopupAction.Deeplink>("deeplink", PopupAction.Deeplink::class.java)
            }
        )
        .registerTypeAdapter(
            MatchOrHighlightDto.Match::class.java,
            WrappingDeserializer(MatchDto::class.java) {
                MatchOrHighlightDto.Match(it)
            }
        )
        .registerTypeAdapter(
            MatchOrHighlightDto.Highlight::class.java,
            WrappingDeserializer(MatchHighlightDto::class.java) {
                MatchOrHighlightDto.Highlight(it)
            }
        )
        .create()

    /**
     * This is a getter, so each read returns a new empty HashMap that a caller can fill without
     * touching any other caller's map.
     */
    val defQuery: MutableMap<String, String>
        get() = HashMap()

    fun <TItem: Any, TParams: Any> mapResponseToChunk(
        response: ListItemsResponse<out TItem>,
        params: TParams,
        copyParamsWithOffset: (TParams, Int) -> TParams
    ): ItemsChunk<TParams, TItem> {
        val pagination = response.meta.pagination
        // Offset 40 with count 20 gives 60. If paginationTotalCount is 60, nextChunkParams is
        // null, which marks this chunk as the last.
        val offset = pagination.offset + pagination.count
        return ItemsChunk(
            items = response.data.toList(),
            nextChunkParams = copyParamsWithOffset(params, offset)
                .takeIf { response.paginationTotalCount > offset },
            possibleTotalCount = response.paginationTotalCount
        )
    }

}
