/*
 * Shows one help question and its answer, taken from a QuestionItem passed as the serializable
 * "item" extra.
 */
package com.talnemex.v3.activity

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.TextView
import app.text.fromHtml
import com.talnemex.activity.BaseActivity
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.QuestionItem

class AnswerActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_answer)
        // A missing extra or one of another type throws here.
        val question = intent.getSerializableExtra("item") as QuestionItem
        // Platform names are joined with ", ". If platforms is null, the title becomes null.
        title = question.platforms?.joinToString { resources.getString(it.titleRes) }
        findViewById<TextView>(ViewIds.question).text = question.questionHtml.fromHtml()
        findViewById<TextView>(ViewIds.answer).text = question.answerHtml.fromHtml()
        // Only links in the answer are tappable; the question text keeps the default movement.
        findViewById<TextView>(ViewIds.answer).movementMethod = LinkMovementMethod.getInstance()
    }
}
