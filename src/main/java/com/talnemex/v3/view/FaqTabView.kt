/*
 * Shows FAQ questions as one flat list, grouped under section headers, built from the sections the
 * presenter passes to showTournaments. The diff adapter maps QuestionItem and HeaderItem to their
 * layouts and view holders. A tap on a question goes straight to the router rather than through
 * the presenter.
 */
package com.talnemex.v3.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.activity.view.extensions.ViewUtils
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.difflist.Identifiable
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.v3.contract.TournamentListView
import com.talnemex.v3.items.HeaderItem
import com.talnemex.v3.items.QuestionItem
import com.talnemex.v3.items.QuestionSectionItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.TitleViewHolder2
import g.d.s.viewholders.QuestionViewHolder

class FaqTabView(private val loadingIndicator: View,
                 private val list: RecyclerView,
                 val router: Router)
    : MvpView<Any>(), TournamentListView {

    private val adapter = DiffListAdapter.create {
        register<QuestionItem>(LayoutIds.item_question) { view -> QuestionViewHolder(view) { router.showQuestion(it) } }
        register<HeaderItem>(LayoutIds.item_header) { view -> TitleViewHolder2(view) }
    }

    init {
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = adapter
    }

    override fun showTournaments(sections: List<QuestionSectionItem>) {
        // The loading indicator is hidden on every call, including when the section list is empty.
        ViewUtils.setVisible(loadingIndicator, false)
        // Each section adds one header followed by its questions in order. For example, sections
        // holding 3 and 2 questions give 7 items: a header and 3 questions, then a header and 2
        // questions. A section with no questions still adds its header.
        val items = mutableListOf<Identifiable>()
        sections.forEach {
            items.add(HeaderItem(resources.getString(it.section.titleRes)))
            items.addAll(it.questions)

        }

        // The full list is handed to the adapter in one call, replacing what was shown before.
        adapter.setItems(items)
    }
}
