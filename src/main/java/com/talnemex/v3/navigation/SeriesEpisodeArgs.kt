/*
 * Invoking it passes an episode by id together with the without-task-stack flag.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.difflist.SortableItem

internal class SeriesEpisodeArgs(
    val idAndSlug: SortableItem,
    val withoutTaskStack: Boolean
) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        putSeriesEpisodeArgs(p1)
    }
}

internal fun SeriesEpisodeArgs.putSeriesEpisodeArgs(bundle: Bundle): Unit = with(bundle) {
    // Only the SortableItem's id reaches the bundle; nothing else from it is passed on.
    putString("episode_id", idAndSlug.id)
    putBoolean("without_task_stack", withoutTaskStack)
}
