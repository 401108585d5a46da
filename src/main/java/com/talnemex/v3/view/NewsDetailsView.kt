/*
 * Renders one news item from a LoadableContent state. Indicator visibility follows the state type,
 * and a Content state sets the toolbar date, binds the details layout and loads the preview image.
 * The details layout is inflated on the first Content state only and the holder is reused
 * afterwards, so repeated states rebind instead of adding views.
 */
package com.talnemex.v3.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.ItemsListener
import com.talnemex.v3.holders.NewsDetailsHolder
import com.talnemex.v3.items.LoadableContent
import com.talnemex.v3.items.NewsDetailsItem
import com.talnemex.widgets.BaseImageView
import app.ui.view.setVisible

class NewsDetailsView(
    private val inflater: LayoutInflater,
    private val detailsContainer: ViewGroup,
    private val offlineLabel: View,
    private val loadingIndicator: View,
    private val toolbar: Toolbar,
    private val imageView: BaseImageView
) : MvpView<Any>(), ItemsListener {

    private var detailsHolder: NewsDetailsHolder? = null

    override fun onItemsLoaded(state: LoadableContent<NewsDetailsItem>) {

        // The loading indicator shows only for Empty and the offline label only for Loading, so a
        // Content state hides both.
        loadingIndicator.setVisible(state is LoadableContent.Empty)
        offlineLabel.setVisible(state is LoadableContent.Loading)

        (state as? LoadableContent.Content)?.let { newsDetailsContent ->

            toolbar.setTitle(newsDetailsContent.content.info.publishedAt?.let {
                // With no publication date the title falls back to an empty string.
                NewsDetailsHolder.formatDate(it, toolbar.context)
            } ?: "")

            // The holder is created once and reused for later states
            val holder = detailsHolder ?: run {
                // With attachToRoot true, inflate returns detailsContainer itself, so the holder
                // is built on the container that now holds the inflated layout.
                val view = inflater.inflate(R.layout.item_details_news, detailsContainer, true)
                val holder = NewsDetailsHolder(view)
                detailsHolder = holder
                holder
            }
            holder.bind(newsDetailsContent.content)

            imageView.setImageSource(newsDetailsContent.content.preview)
        }
    }
}
