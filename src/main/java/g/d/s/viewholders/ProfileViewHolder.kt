/*
 * Binds the menu header: the current profile's avatar and names, a sign-in entry and an offline
 * label. Each part is shown or hidden according to the header's offline and authorization flags.
 * Taps on the profile block, the avatar and the sign-in entry go to three separate callbacks,
 * wired once at construction. The arrow shows whether the profile list is open.
 */
package g.d.s.viewholders

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.activity.view.extensions.ViewUtils
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.MenuHeader
import com.talnemex.widgets.AvatarView

class ProfileViewHolder(
        itemView: View,
        private val toggleProfilesMode: () -> Unit,
        private val onAvatarClick: () -> Unit,
        private val signIn: () -> Unit) : ItemViewHolder<MenuHeader>(itemView) {
    private val profileLayout = itemView.findViewById<LinearLayout>(ViewIds.profileLayout)
    private val avatarView = itemView.findViewById<AvatarView>(ViewIds.avatar)
    private val name = itemView.findViewById<TextView>(ViewIds.name)
    private val phoneOrEmail = itemView.findViewById<TextView>(ViewIds.phone)
    private val arrowView = itemView.findViewById<ImageView>(ViewIds.profileSelectionIndicationArrow)
    private val signInView = itemView.findViewById<FrameLayout>(ViewIds.signIn)
    private val offlineLabel = itemView.findViewById<LinearLayout>(ViewIds.offlineLabel)

    override fun onBindItem(item: MenuHeader) {
        // The profile block shows only when online and authorized, so being offline hides it even
        // for a signed-in user.
        ViewUtils.setVisible(profileLayout, !item.offline && item.isAuthorized)

        val profile = item.currentProfile
        avatarView.setAvatar(profile)
        // A null profile also takes this branch, because isNullOrBlank is true for null. With a
        // blank name, nameOrUsername fills the single line and the second line is hidden.
        // Otherwise the name goes first with the username under it, and the username line is
        // hidden when blank.
        if (profile?.name.isNullOrBlank()) {
            name.text = profile?.nameOrUsername
            ViewUtils.setVisible(phoneOrEmail, false)
        } else {
            name.text = profile?.name
            phoneOrEmail.text = profile?.username
            ViewUtils.setVisible(phoneOrEmail, !profile?.username.isNullOrBlank())
        }

        // The sign-in entry and the offline label never show together, because sign-in requires
        // being online.
        ViewUtils.setVisible(signInView, !item.offline && item.isAuthRequired)
        ViewUtils.setVisible(offlineLabel, item.offline)

        arrowView.setImageResource(if (item.profilesShown) DrawableRes.ic_arrow_drop_up else DrawableRes.ic_arrow_drop_down)
    }

    init {
        profileLayout.setOnClickListener { toggleProfilesMode() }
        avatarView.setOnClickListener { onAvatarClick() }
        signInView.setOnClickListener { signIn() }
        // Set once here, and onBindItem never changes it.
        avatarView.applyFrame = false
    }
}
