/*
 * Wraps a loaded NewsDetailsItem as LoadableContent content, so an Rx map step can turn found news
 * into loaded state.
 */
package com.talnemex.v3.presenter

import com.talnemex.v3.items.LoadableContent
import com.talnemex.v3.items.NewsDetailsItem
import rx.functions.Func1

internal object LoadedNewsWrapper : Func1<NewsDetailsItem, LoadableContent<NewsDetailsItem>> {
    override fun call(news: NewsDetailsItem): LoadableContent<NewsDetailsItem> =
        LoadableContent.content(news)
}
