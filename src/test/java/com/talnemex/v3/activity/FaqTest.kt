/*
 * Opens the FAQ and waits for the server's question to show. It clicks that question's row and
 * checks that AnswerActivity starts. It then launches that intent and looks for the answer text.
 */
package com.talnemex.v3.activity

import androidx.recyclerview.widget.RecyclerView
import com.talnemex.smartphone.R
import com.talnemex.test.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class FaqTest : AppTest() {

    @Test
    fun faqListsServerQuestionsAndOpensAnswer() {
        val activity = launch<FaqActivity>()
        val root = activity.window.decorView
        waitUntil { "How do I create an account?" in shownTexts(root) }
        assertTrue("Main" in shownTexts(root))

        val list = root.findViewById<RecyclerView>(R.id.questionsList)
        // Only rows already laid out are children of the list; first throws if the question is not
        // among them.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { "How do I create an account?" in shownTexts(it) }
        row.performClick()
        // nextStartedActivity is null when the click started nothing; the assertion then fails on
        // a null class name.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AnswerActivity::class.java.name, next.component?.className)

        val answer = launch(AnswerActivity::class.java, next)
        assertTrue(shownTexts(answer.window.decorView).any { it.startsWith("Open the menu, choose Sign in") })
    }
}
