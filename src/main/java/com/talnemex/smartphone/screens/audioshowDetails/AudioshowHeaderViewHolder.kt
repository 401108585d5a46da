/*
 * Fills an audioshow details header from an AudioshowHeaderItem: cover, texts, rating, metadata,
 * play/pause, access-state message and buttons, watch progress, purchase options, download
 * controls and votes. Click listeners set up once in init read the currently bound `item` when
 * clicked, so they always act on the latest bind. The fields playing and readMoreExpanded carry
 * state between binds, and the read-more toggle re-runs onBindItem to redraw. The helper holders
 * are refreshed inside onBindItem, and updateBookmarkLayout has to run after downloadState.bind
 * because it reads the downloads container's visibility.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.view.isVisible
import app.ui.view.setTextOrHide
import app.ui.view.setTextResOrHide
import app.ui.view.setVisible
import com.google.android.material.button.MaterialButton
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R
import com.talnemex.utils.RatingFormatter
import com.talnemex.v3.holders.DownloadStateHolder
import com.talnemex.v3.holders.PurchaseOptionsHolder
import com.talnemex.v3.holders.VoteButtonsHolder
import com.talnemex.v3.items.AccessState
import com.talnemex.v3.items.DownloadState
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.ProductItem
import com.talnemex.widgets.AutoResizeTextView
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.DonutProgressNoText

/**
 * Receives the screen's callbacks. Part-level callbacks are only invoked with the bound item's
 * onlyPart, so they never fire for shows without a single part.
 */
class AudioshowHeaderViewHolder(
        itemView: View,
        onPartPlayClick: (AudioshowDetailsItem.Part) -> Unit,
        onPartPauseClick: (AudioshowDetailsItem.Part) -> Unit,
        onPartDownloadClick: (AudioshowDetailsItem.Part) -> Unit,
        onDownloadAllClick: () -> Unit,
        onVoteUpClick: () -> Unit,
        onVoteDownClick: () -> Unit,
        onProductClick: (ProductItem) -> Unit,
        onProductPriceClick: (ProductItem) -> Unit,
        onRentClick: (PaymentPlan.RentPlan) -> Unit
) : ItemViewHolder<AudioshowHeaderItem>(itemView) {

    private val coverImage: BaseImageView = itemView.findViewById(R.id.cover)

    private val titleText: TextView = itemView.findViewById(R.id.title)

    private val subtitleText: TextView = itemView.findViewById(R.id.subtitle)

    private val descriptionText: TextView = itemView.findViewById(R.id.description)

    private val ratingText: TextView = itemView.findViewById(R.id.rating)

    private val recordLabel: TextView = itemView.findViewById(R.id.recordLabel)
    private val recordText: TextView = itemView.findViewById(R.id.recordText)
    private val durationLabel: TextView = itemView.findViewById(R.id.durationLabel)
    private val durationText: TextView = itemView.findViewById(R.id.durationText)
    private val authorLabel: TextView = itemView.findViewById(R.id.authorLabel)
    private val authorText: TextView = itemView.findViewById(R.id.authorText)
    private val actorsLabel: TextView = itemView.findViewById(R.id.actorsLabel)
    private val actorsText: TextView = itemView.findViewById(R.id.actorsText)

    private val playPauseButton: ImageView = itemView.findViewById(R.id.playPauseButton)
    private val readMoreButton: Button = itemView.findViewById(R.id.readMore)

    private val availabilityMessage: AutoResizeTextView = itemView.findViewById(R.id.availabilityMessage)
    private val availabilityPositiveButton: AppCompatButton = itemView.findViewById(R.id.availabilityPositiveButton)
    private val availabilityNegativeButton: AppCompatButton = itemView.findViewById(R.id.availabilityNegativeButton)

    private val downloadAllButton: MaterialButton = itemView.findViewById(R.id.downloadAll)
    private val watchProgress: DonutProgressNoText = itemView.findViewById(R.id.watchProgress)
    private val watchCompletedIcon: ImageView = itemView.findViewById(R.id.watchCompleted)

    private val voteUpIcon: ImageView = itemView.findViewById(R.id.voteUp)
    private val voteDownIcon: ImageView = itemView.findViewById(R.id.voteDown)

    private val bookmarkContainer: FrameLayout = itemView.findViewById(R.id.bookmarkContainer)

    /**
     * The download click resolves its part at click time. With no bound item or no single part, it
     * does nothing.
     */
    private val downloadState = DownloadStateHolder(itemView.findViewById(R.id.downloadsContainer)) {
        item?.info?.onlyPart?.let(onPartDownloadClick)
    }

    /**
     * Resolved once per holder and passed to RatingFormatter on every bind.
     */
    private val titleColor = ContextCompat.getColor(context, R.color.title_color)
    /**
     * Caches the last chain-style decision so the vote-up layout params are only touched when it
     * changes.
     */
    private var bookmarkVisible = false
    /**
     * Not reset in onBindItem, so a recycled holder keeps the expanded or collapsed state from its
     * previous item.
     */
    private var readMoreExpanded = false
    /**
     * Mirrors the last bound isPlaying for a ready single part, so the play/pause click can choose
     * between pause and play.
     */
    private var playing = false

    private val voteButtons = VoteButtonsHolder(voteUpIcon, voteDownIcon)

    /**
     * Navigation is passed as method references that look up the bound item's availability
     * callbacks when invoked, not when the holder is built.
     */
    private val purchaseOptions = PurchaseOptionsHolder(
            itemView.findViewById(R.id.purchaseOptions),
            ::goToProducts,
            ::goToRents,
            ::goToPurchases,
            null,
            onProductClick = onProductClick,
            onProductPriceClick = onProductPriceClick,
            onRentClick = onRentClick
    )

    /**
     * Text views and their labels that are hidden together in the collapsed layout.
     */
    private val metadataViews = listOf<TextView>(
            actorsText, actorsLabel,
            authorText, authorLabel,
            durationText, durationLabel,
            recordText, recordLabel
    )

    init {
        // Needed so links inside spanned messages, such as the EULA sentence, react to taps.
        availabilityMessage.movementMethod = LinkMovementMethod.getInstance()
        playPauseButton.setOnClickListener {
            // Without a single part the click is ignored. The button is also hidden in that case
            // by onBindItem.
            item?.info?.onlyPart?.let { part ->
                if (playing) {
                    onPartPauseClick(part)
                } else {
                    onPartPlayClick(part)
                }
            }
        }
        readMoreButton.setOnClickListener {
            // The flag flips even when no item is bound, but only a bound item is redrawn with the
            // new state.
            readMoreExpanded = !readMoreExpanded
            item?.let(::onBindItem)
        }
        availabilityPositiveButton.setOnClickListener {
            // The states handled here match those given a label in getPositiveButtonText. For any
            // other state the button is hidden, so the empty branch only covers that case.
            when (item?.availability?.state) {
                is AccessState.PurchaseRestriction.AuthRequired -> item?.availability?.goToSignIn?.invoke()
                is AccessState.AdultCheckRequired -> item?.availability?.onAdultCheckAccepted?.invoke()
                is AccessState.EulaAcceptanceRequired -> item?.availability?.onEulaAccepted?.invoke()
                is AccessState.UnpaidSubscription -> item?.availability?.goToSubscriptions?.invoke()
                else -> {}
            }
        }
        availabilityNegativeButton.setOnClickListener {
            // Only the adult check has a negative action, matching getNegativeButtonText.
            when (item?.availability?.state) {
                is AccessState.AdultCheckRequired -> item?.availability?.onAdultCheckDeclined?.invoke()
                else -> {}
            }
        }

        downloadAllButton.setOnClickListener(DownloadAllClickListener(onDownloadAllClick))

        voteUpIcon.setOnClickListener(VoteUpClickListener(onVoteUpClick))

        voteDownIcon.setOnClickListener(VoteDownClickListener(onVoteDownClick))
    }

    override fun onBindItem(item: AudioshowHeaderItem) {

        val info = item.info
        coverImage.setImageSource(info.cover)
        titleText.setText(info.title)
        // Surrounding whitespace is trimmed. A null value passes through to setText unchanged.
        subtitleText.setText(info.subtitle?.trim())
        descriptionText.setText(info.description?.trim())
        // The rating shows only when it is above zero. Null or 0 hides it, because the elvis
        // branch runs only when takeIf yields null.
        info.userRating?.takeIf { it > 0 }?.let {
            ratingText.setVisible(true)
            ratingText.setText(RatingFormatter.formatRating(R.string.app_name, it, titleColor))
        } ?: ratingText.setVisible(false)

        // hasPart marks a show with a single playable part and drives the play button, the
        // read-more visibility and the metadata branch below.
        val part = info.onlyPart
        val hasPart = part != null
        val accessState = item.availability.state
        val isReadyToWatch = accessState is AccessState.ReadyToWatch
        // Play/pause appears only for a single part in ReadyToWatch. The icon and the playing flag
        // follow item.isPlaying.
        if (hasPart && isReadyToWatch) {
            playPauseButton.setVisible(true)
            if (item.isPlaying) {
                playing = true
                playPauseButton.setImageResource(R.drawable.ic_pause)
            } else {
                playing = false
                playPauseButton.setImageResource(R.drawable.ic_play)
            }
        } else {
            playPauseButton.setVisible(false)
        }

        // A single-part header always shows full metadata (see the branch below), so read-more is
        // offered only for multi-part shows.
        readMoreButton.setVisible(!hasPart)

        // A null resource or message hides the view, so each access state shows only the controls
        // it defines.
        availabilityNegativeButton.setTextResOrHide(getNegativeButtonText(accessState))
        availabilityPositiveButton.setTextResOrHide(getPositiveButtonText(accessState))
        availabilityMessage.setTextOrHide(getAvailabilityMessage(accessState))


        // Missing progress counts as 0. For example, 45 shows the donut, 100 shows the completed
        // icon, and 0 shows neither.
        val progress = part?.watchedProgress ?: 0
        watchProgress.progress = progress
        watchProgress.setVisible(progress in 1..99)
        watchCompletedIcon.setVisible(progress == 100)

        // Purchase options get the state only when it is PurchaseRequired and get null otherwise.
        purchaseOptions.update(accessState as? AccessState.PurchaseRestriction.PurchaseRequired)

        // Bulk download needs both the item's permission and a ReadyToWatch state.
        downloadAllButton.setVisible(item.canDownloadAllParts && isReadyToWatch)
        // `available` is true only for a downloadable single part. A null part yields false and
        // null download info.
        downloadState.bind(
                downloadState = DownloadState(
                        available = part?.downloadable == true,
                        downloadInfo = part?.downloadInfo
                ),
                watchAvailabilityState = accessState
        )

        voteButtons.update(true, item.vote)


        // Must follow downloadState.bind, because it reads the downloads container's visibility
        // set there.
        updateBookmarkLayout()

        // Expanded layout: each label's visibility follows its text, so an empty value hides both
        // the text and its label.
        if (hasPart || readMoreExpanded) {
            recordText.setTextOrHide(info.year?.toString())
            recordLabel.setVisible(recordText.isVisible())
            durationText.setTextOrHide(part?.getDurationText(resources))
            durationLabel.setVisible(durationText.isVisible())
            authorText.setTextOrHide(info.authors.joinToString())
            authorLabel.setVisible(authorText.isVisible())
            actorsText.setTextOrHide(info.actors.joinToString())
            actorsLabel.setVisible(actorsText.isVisible())
            // Expanded shows the whole description. Collapsed limits it to 3 lines.
            descriptionText.setMaxLines(Int.MAX_VALUE)
            readMoreButton.setText(R.string.collapse)
        } else {
            readMoreButton.setText(R.string.read_more)
            metadataViews.forEach { it.setVisible(false) }
            descriptionText.setMaxLines(3)
        }

    }

    /**
     * Sync the vote-up button's layout params according to whether the downloads and bookmark containers are visible
     */
    private fun updateBookmarkLayout() {
        // The bookmark slot is needed when neither the downloads container nor the bookmark
        // container is visible.
        val needBookmark = !downloadState.isContainerVisible() && !bookmarkContainer.isVisible()
        if (needBookmark != bookmarkVisible) {
            val layoutParams = voteUpIcon.layoutParams as ConstraintLayout.LayoutParams
            // In ConstraintLayout, 2 is the packed chain style and 1 is spread-inside.
            layoutParams.horizontalChainStyle = if (needBookmark) 2 else 1
            bookmarkVisible = needBookmark
        }
    }

    /**
     * Each access state maps to its message, with arguments such as minAge or a joined platform
     * list. States not listed give null, which hides the message view.
     */
    private fun getAvailabilityMessage(accessState: AccessState?): CharSequence? = when (accessState) {
        is AccessState.PurchaseRestriction.AuthRequired -> resources.getString(R.string.authorize_to_watch)
        is AccessState.AdultCheckRequired -> resources.getString(R.string.adult_limitation_video_question, accessState.minAge)
        is AccessState.BlockedByAgeRestriction -> resources.getString(R.string.adult_limitation_video_message, accessState.minAge)
        is AccessState.EulaAcceptanceRequired -> accessState.sentence.toSpanned(context)
        is AccessState.UnpaidSubscription -> resources.getString(R.string.hold_subscription_label)
        is AccessState.RestrictedForPlatform -> resources.getString(R.string.content_available_on, accessState.platforms.joinToString())
        is AccessState.Unavailable -> accessState.message
        else -> null
    }


    /**
     * Null hides the negative button. Only the adult check shows it.
     */
    private fun getNegativeButtonText(accessState: AccessState?): Int? = when (accessState) {
        is AccessState.AdultCheckRequired -> R.string.no
        else -> null
    }

    /**
     * Null hides the positive button. The states listed here are the same ones the positive click
     * handler dispatches.
     */
    private fun getPositiveButtonText(accessState: AccessState?): Int? = when (accessState) {
        is AccessState.PurchaseRestriction.AuthRequired -> R.string.sign_in_action
        is AccessState.AdultCheckRequired -> R.string.yes
        is AccessState.EulaAcceptanceRequired -> R.string.accept
        is AccessState.UnpaidSubscription -> R.string.go_to_subscriptions
        else -> null
    }

    /**
     * Each navigation helper does nothing when no item is bound or the availability callback is
     * null.
     */
    private fun goToProducts() {
        item?.availability?.goToProducts?.invoke()
    }

    private fun goToPurchases() {
        item?.availability?.goToPurchases?.invoke()
    }


    private fun goToRents() {
        item?.availability?.goToRents?.invoke()
    }

    /**
     * Each listener class adapts a plain lambda to View.OnClickListener and ignores the clicked
     * view.
     */
    private class DownloadAllClickListener(private val action: () -> Unit) : View.OnClickListener {
        override fun onClick(view: View) = action()
    }

    private class VoteUpClickListener(private val action: () -> Unit) : View.OnClickListener {
        override fun onClick(view: View) = action()
    }

    private class VoteDownClickListener(private val action: () -> Unit) : View.OnClickListener {
        override fun onClick(view: View) = action()
    }

}
