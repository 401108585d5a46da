/*
 * Binds a question row by turning its HTML text into styled text, and passes the click callback to
 * the base holder.
 */
package g.d.s.viewholders

import android.view.View
import android.widget.TextView
import app.text.fromHtml
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.QuestionItem

class QuestionViewHolder(itemView: View, onItemClick: (QuestionItem) -> Unit) : ItemViewHolder<QuestionItem>(itemView, onItemClick) {
    private val textView = itemView.findViewById<TextView>(ViewIds.question)

    override fun onBindItem(item: QuestionItem) {
        textView.text = item.questionHtml.fromHtml()
    }
}
