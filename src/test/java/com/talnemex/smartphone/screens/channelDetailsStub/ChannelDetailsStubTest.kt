/*
 * Follows a product deeplink through the product's screens to one of its channels and adds that
 * channel to favourites. Each step takes the activity the previous screen started and launches it
 * with next. Channel tiles are found by the item bound to their view holder rather than by text.
 * The favourite must reach the server and appear on the favourite channels page.
 */
package com.talnemex.smartphone.screens.channelDetailsStub

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.activity.DeeplinkStartActivity
import com.talnemex.app.Page
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R
import com.talnemex.v3.entities.SignedInTest
import com.talnemex.v3.items.ShortChannelItem
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ChannelDetailsStubTest : SignedInTest() {

    /** A product's link, "Read more", a channel of the product: its page, where the channel is added to favourites. */
    @Test
    fun productChannelShowsItsPageAndAddsItToFavourites() {
        val user = signIn()
        val start = launch(DeeplinkStartActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("talnemex://products/prod-basic")))
        // The deeplink activity finishes once it has started the product's screen.
        waitUntil { start.isFinishing }
        val details = next(start)
        waitUntil { details.findViewById<View>(R.id.readMore)?.isShown == true }
        details.findViewById<View>(R.id.readMore).performClick()
        val description = next(details)
        // The product's channels show as logo tiles.
        waitUntil { tile(description.window.decorView, "ch-kids") != null }
        tile(description.window.decorView, "ch-kids")!!.performClick()
        val a = next(description)
        check(a is ChannelDetailsStubActivity) { a.javaClass.name }
        waitUntil { "Cartoons and shows for children." in shownTexts(a.window.decorView) }
        a.findViewById<View>(R.id.addToFavorites).performClick()
        // The server's channel favourites must be exactly this one channel.
        waitUntil { server.favoritesOf(user, "channels") == listOf("ch-kids") }
        val page = openPage(Page.FAVORITE_CHANNELS)
        waitUntil { "Kids Planet" in shownTexts(page.window.decorView) }
    }

    /** The shown tile of the channel [id] under [root], or null. */
    private fun tile(root: View, id: String): View? {
        val list = root.parent as? RecyclerView
        // A view counts as the tile when its RecyclerView's holder is an ItemViewHolder bound to a
        // ShortChannelItem with this id.
        if (((list?.getChildViewHolder(root) as? ItemViewHolder<*>)?.item as? ShortChannelItem)?.id == id) return root
        // Otherwise the search goes depth-first through the children and returns the first match,
        // or null.
        return (root as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { tile(group.getChildAt(it), id) } }
    }

    /** The screen that [from] starts next. */
    private fun next(from: Activity): Activity {
        // Peeking waits without taking the intent; it is taken once, on the next line.
        waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        // The activity class is loaded by the name in the intent's component; asSubclass fails if
        // it is not an Activity.
        return launch(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
    }
}
