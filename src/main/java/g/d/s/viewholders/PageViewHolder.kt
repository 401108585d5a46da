/*
 * Binds a menu page row: its selection state, its name, and an icon. The icon is the page's custom
 * image if there is one, else its predefined resource, else a generated letter tile. Whatever
 * image is chosen is then tinted with the name's text colour, so the icon and the label match. The
 * click callback is passed to the base holder's constructor.
 */
package g.d.s.viewholders

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.ImageViewCompat
import app.ui.avatar.LetterAvatarDrawable
import g.d.s.contracts.ListItem
import com.talnemex.app.TvApplication
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R.color as ColorIds
import com.talnemex.smartphone.Dimen
import com.talnemex.smartphone.ViewIds
import com.talnemex.widgets.BaseImageView

class PageViewHolder(itemView: View, onClick: (ListItem.Page) -> Unit) : ItemViewHolder<ListItem.Page>(itemView, onClick) {
    private val name = itemView.findViewById<TextView>(ViewIds.name)
    private val imageView = itemView.findViewById<BaseImageView>(ViewIds.image)

    override fun onBindItem(item: ListItem.Page) {
        // Sets the view's selected state from the item, so state-list drawables and colours on the
        // row follow the flag.
        itemView.isSelected = item.selected
        name.text = item.page.info.name
        // Records whether the custom icon or the predefined resource was applied, so that the
        // letter fallback below runs only when neither was.
        var customImageLoaded = false

        // A custom image wins over predefinedImageRes. The letter drawable is used only when neither is set.
        item.page.info.icon.let {
            if (it != null) {
                imageView.setImageSource(it)
                customImageLoaded = true
            } else {
                item.page.info.predefinedImageRes?.let { iconRes ->
                    imageView.setImageSource(iconRes)
                    customImageLoaded = true
                }
            }
        }

        // Without an image or icon the page shows the first letter of its name
        if (!customImageLoaded) {
            // The letter is drawn in the label's current text colour, read from the TextView after
            // the name was set.
            imageView.setImageSource(item.page.info.name.createLetterDrawable(name.currentTextColor))
        }

        // The tint applies to every source, custom images included, so those images are recoloured
        // to the label colour as well.
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(name.currentTextColor))
    }

    private fun String.createLetterDrawable(textColor: Int): Drawable {
        // For example, "news" gives "N". An empty name gives a single space, so the tile is still
        // built but shows no letter. toUpperCase uses the default locale.
        val letter = this.takeIf { it.isNotEmpty() }?.substring(0, 1)?.toUpperCase() ?: " "
        // The application instance supplies the context. The size comes from the same dimension on
        // both sides, and the tile is square. DrawableCompat.wrap returns a drawable that the
        // later tint can act on.
        return DrawableCompat.wrap(LetterAvatarDrawable.builder(TvApplication.instance).options().apply {
            fontSizeRes(Dimen.text_small)
            textColor(textColor)
            sizeRes(Dimen.menu_item_icon_size, Dimen.menu_item_icon_size)
            bold()
            borderWidthRes(Dimen.navigation_drawer_border_width)
            backgroundColor(ColorIds.white_transparent)
        }.asBuilder().square(letter))
    }
}
