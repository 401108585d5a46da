/*
 * Binds a short VOD card with a poster, catalog and studio logos, a name, one info line and a
 * marker badge. A boolean resource chooses whether the info line shows the first genre or the
 * dotted release date, and subclasses call this bind before adding their own fields.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.BoolRes
import com.talnemex.smartphone.ViewIds
import com.talnemex.utils.DateFormatter
import com.talnemex.v3.items.MarkerBinder
import com.talnemex.v3.items.ShortVodItem
import com.talnemex.widgets.BaseImageView

open class ShortVodViewHolder<T : ShortVodItem>(
    itemView: View,
    onItemClick: (T) -> Unit
) : ItemViewHolder<T>(itemView, onItemClick) {

    private val name = itemView.findViewById<TextView>(ViewIds.name)
    private val info = itemView.findViewById<TextView>(ViewIds.info)
    private val preview = itemView.findViewById<BaseImageView>(ViewIds.preview)
    private val catalogLogo = itemView.findViewById<BaseImageView>(ViewIds.catalogLogo)
    private val studioLogo = itemView.findViewById<BaseImageView>(ViewIds.studioLogo)
    private val markerView = itemView.findViewById<TextView>(ViewIds.marker)

    override fun onBindItem(item: T) {
        // Inside with(item) the item's properties take precedence over this holder's, so holder
        // fields with the same names as item properties are written as this@ShortVodViewHolder.
        with(item) {
            preview.setImageSource(poster)
            this@ShortVodViewHolder.catalogLogo.setImageSource(catalogLogo)
            this@ShortVodViewHolder.studioLogo.setImageSource(studioLogo)
            info.text = if (resources.getBoolean(BoolRes.show_genre_instead_release_date)) {
                firstGenre
            } else {
                // A missing release date gives an empty string rather than no assignment, so a
                // recycled view never shows the previous item's date.
                releaseDate?.let { DateFormatter.formatDottedDate(it) } ?: ""
            }
            this@ShortVodViewHolder.name.text = name
            // The item's marker and the holder's marker view are passed together to MarkerBinder,
            // which does the binding.
            MarkerBinder.bind(marker, markerView)
        }
    }
}
