/*
 * Unwraps a WithDeleteMark to the item it carries, usable wherever a function is expected.
 */
package com.talnemex.utils

import com.talnemex.smartphone.screens.downloads.main.WithDeleteMark

object WithDeleteMarkItemSelector : (WithDeleteMark<*>) -> Any? {
    override fun invoke(item: WithDeleteMark<*>): Any? = item.item
}
