/*
 * Callbacks that show a title or subtitle, or hide the title.
 */
package com.talnemex.v3.contract

interface TitleView {
    fun showTitle(title: String)

    fun showSubtitle(subtitle: String)

    fun hideTitle()
}
