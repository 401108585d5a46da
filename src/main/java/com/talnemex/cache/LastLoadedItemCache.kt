/*
 * Subclasses supply loadItem, and the shared RxSingleCache invokes it with whatever lastId holds
 * at that moment. getItemById and put change lastId first and reset the cache only on a real id
 * change. The read-only getters never start a load; they return the cached Single or null.
 */
package com.talnemex.cache

import com.talnemex.utils.RxSingleCache
import rx.Single

/**
 * Keeps the item loaded for the last requested id; requesting another id drops the cached item.
 */
abstract class LastLoadedItemCache<TItem, TId> {
    private var lastId: TId? = null
    /**
     * The loader reads lastId when it runs rather than when it is created, so an id must already
     * be set. Until getItemById or put sets one, lastId is null and the !! would throw.
     */
    private val singleCache = RxSingleCache(true) { loadItem(lastId!!) }

    private fun setIdAndInvalidate(id: TId) {
        if (lastId != id) {
            lastId = id
            singleCache.reset()
        }
    }

    protected abstract fun loadItem(id: TId): Single<TItem>

    fun getItemById(id: TId): Single<TItem> {
        if (lastId != id) {
            setIdAndInvalidate(id)
        }
        return singleCache.single
    }

    fun getCachedItem(): Single<TItem>? = if (singleCache.isCached) singleCache.single else null

    fun getCachedItemIfMatch(id: TId): Single<TItem>? {
        if (isCachedFor(id)) return singleCache.single
        return null
    }

    /**
     * Both conditions are needed: after a reset the id can match while nothing is cached yet.
     */
    fun isCachedFor(id: TId) = lastId == id && singleCache.isCached

    fun put(id: TId, item: TItem) {
        setIdAndInvalidate(id)
        singleCache.setValue(item)
    }
}
