package com.talnemex.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import app.res.config.Dimens
import com.bumptech.glide.request.RequestListener
import com.talnemex.utils.AvatarHelper
import com.talnemex.v3.items.AvatarInfo
import com.talnemex.v3.items.AvatarItem
import com.talnemex.v3.items.ProfileItem
import androidx.core.view.ViewCompat
import rx.Subscription
import rx.functions.Action1

class AvatarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseImageView(context, attrs, defStyle), RequestListener<Drawable> {

    private var subscription: Subscription? = null
    private var currentAvatar: AvatarInfo? = null
    private var pendingAction: (() -> Unit)? = null
    var applyFrame = true

    init {
        scaleType = ImageView.ScaleType.FIT_CENTER
    }

    /**
     * Only the most recent deferred action is kept, so an older avatar request is dropped.
     */
    private fun runWhenLaidOut(action: () -> Unit) {
        if (ViewCompat.isLaidOut(this) && width > 0 && height > 0) {
            pendingAction = null
            action.invoke()
        } else {
            pendingAction = action
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // A deferred action that still lacks a size stays pending for the next layout. The view is
        // not yet marked as laid out during this call, so only the size is checked.
        pendingAction?.let {
            if (width > 0 && height > 0) {
                pendingAction = null
                it()
            }
        }
    }

    fun setAvatar(item: AvatarItem?) {
        setAvatar(AvatarInfo.create(item?.image))
    }

    fun setAvatar(item: ProfileItem?) {
        setAvatar(AvatarInfo.create(item?.avatar?.image, item?.isCurrent ?: false, item?.isNew ?: false, item?.name))
    }

    fun setAvatar(avatar: AvatarInfo) {
        // Equal info is skipped, but currentAvatar is set only when a load starts and cleared
        // when it fails, so a still-deferred or failed request can be queued again.
        if (avatar == currentAvatar) return

        // Cancels the earlier load so a slower response cannot replace a newer avatar.
        subscription?.takeUnless { it.isUnsubscribed }?.unsubscribe()
        subscription = null

        runWhenLaidOut {
            // Negative layout heights such as MATCH_PARENT are skipped before falling back to the
            // dimension.
            val size = (height.takeIf { it > 0 }
                ?: layoutParams?.height?.takeIf { it > 0 }
                ?: resources.getDimensionPixelSize(Dimens.text_medium))
            val hasFrame = avatar.currentUser && applyFrame
            currentAvatar = avatar
            subscription = AvatarHelper.loadAvatar(context, avatar.image, size, hasFrame)
                .subscribe(Action1<Drawable?> { image ->
                    subscription = null
                    setImageSource(image)
                }, Action1<Throwable> {
                    subscription = null
                    currentAvatar = null
                })
        }
    }
}
