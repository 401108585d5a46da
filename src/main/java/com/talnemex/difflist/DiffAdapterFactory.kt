/*
 * Collects view-holder registrations through a builder once, then turns them into a
 * DiffListAdapter for a given creation context. The build lambda runs in the constructor, and the
 * resulting RawHolderInfo list is kept and reused by every createAdapter call. Each of those calls
 * binds its context into the holder factories via toHolderInfo. View types follow registration
 * order, so one factory always gives the same type numbering.
 */
package com.talnemex.difflist

import android.view.View

class DiffAdapterFactory<AdapterCreationContext>(
    defaultLayoutRes: Int? = null,
    build: Builder<AdapterCreationContext>.() -> Unit
) {

    private val holders = Builder<AdapterCreationContext>(defaultLayoutRes)
        .apply(build)
        .holders
        .toList()

    fun createAdapter(context: AdapterCreationContext): DiffListAdapter {
        return DiffListAdapter(holders.map { it.toHolderInfo(context) })
    }

    class Builder<AdapterCreationContext>(val defaultLayoutRes: Int? = null) {
        val holders = arrayListOf<RawHolderInfo<AdapterCreationContext, out Any>>()

        fun <T : Any> addHolder(
            clazz: Class<T>,
            layoutRes: Int,
            maxRecycledViewsCount: Int? = null,
            fullWidth: Boolean = false,
            createHolder: (AdapterCreationContext, View) -> ItemViewHolder<out T>,
            matcher: ((T) -> Boolean)? = null
        ) {
            // viewType is the count before adding, so types run 0, 1, 2 in registration order;
            // DiffListAdapter finds the holder by this number in onCreateViewHolder.
            holders += RawHolderInfo(
                create = createHolder,
                layoutRes = layoutRes,
                viewType = holders.size,
                fullWidth = fullWidth,
                itemClass = clazz,
                maxRecycledViewsCount = maxRecycledViewsCount,
                genericFieldMatcher = matcher
            )
        }

        /**
         * Registers a holder that ignores the creation context and has no matcher, no
         * recycled-view limit and normal width.
         */
        inline fun <reified T : Any> register(
            layoutRes: Int,
            noinline createHolder: (View) -> ItemViewHolder<out T>
        ) = addHolder(T::class.java, layoutRes, null, false, { _, view -> createHolder(view) }, null)

        /**
         * For wrapper items (W) told apart by the class of a field they wrap (T).
         */
        inline fun <reified W : Any, reified T> registerGeneric(
            layoutRes: Int,
            noinline getGenericField: (W) -> Any?,
            noinline createHolder: (AdapterCreationContext, View) -> ItemViewHolder<out W>
        ) = addHolder(W::class.java, layoutRes, null, false, createHolder) { getGenericField(it) is T }
    }

    data class RawHolderInfo<AdapterCreationContext, T>(
        val create: (AdapterCreationContext, View) -> ItemViewHolder<*>,
        val layoutRes: Int,
        val viewType: Int,
        val fullWidth: Boolean,
        val maxRecycledViewsCount: Int?,
        val itemClass: Class<T>,
        val genericFieldMatcher: ((T) -> Boolean)?
    ) {
        /**
         * Wraps create so the adapter only has to pass the inflated View, using the context that
         * was given to createAdapter.
         */
        fun toHolderInfo(context: AdapterCreationContext) = DiffListAdapter.HolderInfo(
            create = { create(context, it) },
            layoutRes = layoutRes,
            viewType = viewType,
            fullWidth = fullWidth,
            itemClass = itemClass,
            matcher = genericFieldMatcher
        )
    }
}
