/*
 * Shows one news item: the presenter gets the id from the arguments, the view wraps the news
 * layout's container, offline label, loading indicator, toolbar and preview, and onCreate enables
 * back navigation while keeping any title loaded from the item argument.
 */
package com.talnemex.v3.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.presenter.NewsDetailsPresenter
import com.talnemex.v3.view.NewsDetailsView

class NewsDetailsFragment : BaseScreenFragment<NewsDetailsPresenter, NewsDetailsView>() {
    override fun getLayoutRes() = LayoutIds.news_fragment

    override fun createMvpPresenter(): NewsDetailsPresenter {
        // A missing id, or one not stored as a String, throws NullPointerException.
        val id = (arguments?.getSerializable("id") as? String)!!
        return NewsDetailsPresenter(id)
    }

    override fun createView(view: View, activity: FragmentActivity) = NewsDetailsView(
            layoutInflater,
            view.findViewById(ViewIds.newsDetailsContainer),
            view.findViewById(ViewIds.offlineLabel),
            view.findViewById(ViewIds.loadingIndicator),
            view.findViewById(ViewIds.toolbar),
            view.findViewById(ViewIds.preview)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavigationEnabled(true)
    }
}
