/*
 * Generic contract that renders a ScreenState; the out projection accepts states of any Content
 * subtype.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.ScreenState

interface ContentView<Content> {
    fun showContent(content: ScreenState<out Content>)
}
