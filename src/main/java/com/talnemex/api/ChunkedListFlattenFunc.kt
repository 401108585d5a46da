/*
 * Concatenates the data lists of all chunk responses into one list, keeping the order of the
 * chunks.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse

class ChunkedListFlattenFunc<T> : rx.functions.Func1<List<ListItemsResponse<T>>, List<T>> {
    override fun call(listOfChunks: List<ListItemsResponse<T>>): List<T> {
        return listOfChunks.fold(ArrayList<T>()) { acc, listItemsResponse ->
            acc += listItemsResponse.data
            acc
        }
    }

    companion object {
        /**
         * Holds no state, so one Any-typed instance can be shared across element types.
         */
        val INSTANCE = ChunkedListFlattenFunc<Any>()
    }
}
