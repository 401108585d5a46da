/*
 * Contract for a view that renders a list of QuestionPlatform items.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.QuestionPlatform

interface QuestionPlatformsView {
    fun showPlatforms(platforms: List<QuestionPlatform>)
}
