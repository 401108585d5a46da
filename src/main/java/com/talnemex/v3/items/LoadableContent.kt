/*
 * Models content as loaded, loading or empty; map transforms only loaded content and rebuilds the
 * other two states for the new type.
 */
package com.talnemex.v3.items

sealed class LoadableContent<T> {
    fun <R> map(transform: (T) -> R): LoadableContent<R> =
            when (this) {
                is Content -> Factory.content(transform(content))
                is Loading -> Factory.loading()
                is Empty -> Factory.empty()
            }

    data class Content<T>(val content: T) : LoadableContent<T>()
    /**
     * Loading and Empty are plain classes, so two instances are not equal; check them with is.
     */
    class Loading<T> : LoadableContent<T>()
    class Empty<T> : LoadableContent<T>()

    companion object Factory {
        fun <T> content(data: T): LoadableContent<T> = Content(data)
        fun <T> empty(): LoadableContent<T> = Empty()
        fun <T> loading(): LoadableContent<T> = Loading()
    }
}
