/*
 * Fills a VOD details view from a BaseVodInfo and a purchase item, outside any adapter. bind
 * stores the info so that the trailer click, which is registered once, can read it later; before
 * the first bind a click does nothing. Each metadata row goes through setTitledText, which hides
 * the row when the value is null or empty and otherwise shows a colored label before the value.
 */
package com.talnemex.v3.viewholders

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.text.fromHtmlWithLinks
import app.ui.activity.view.extensions.TextViews
import app.ui.activity.view.extensions.ViewUtils
import com.talnemex.smartphone.R.color as ColorIds
import com.talnemex.smartphone.DimenRes
import com.talnemex.smartphone.PluralsRes
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.utils.DateFormatter
import com.talnemex.utils.DiffAdapterUtils
import com.talnemex.utils.RatingFormatter
import com.talnemex.v3.items.BaseVodInfo
import com.talnemex.v3.items.PurchaseItem
import com.talnemex.v3.items.TrailerItem
import com.talnemex.widgets.BaseImageView
import java.util.Locale

class VodInfoBinder(private val view: View, private val onTrailerClick: (TrailerItem) -> Unit) {
    private val resources = view.resources
    private val trailerLayout = view.findViewById<LinearLayout>(ViewIds.trailerLayout).apply {
        // The listener reads vodInfo at click time, so it always uses the most recently bound item
        // and does nothing if that item has no trailer.
        setOnClickListener { vodInfo?.trailer?.let(onTrailerClick) }
    }
    private val trailerPreview = view.findViewById<BaseImageView>(ViewIds.trailerPreview)
    private val trailerName = view.findViewById<TextView>(ViewIds.trailerName)
    private val descriptionView = view.findViewById<TextView>(ViewIds.description).apply {
        // LinkMovementMethod makes the links produced by fromHtmlWithLinks in the description
        // clickable.
        movementMethod = LinkMovementMethod.getInstance()
    }
    private val releaseDateView = view.findViewById<TextView>(ViewIds.releaseDate)
    private val countriesView = view.findViewById<TextView>(ViewIds.countries)
    private val directorsView = view.findViewById<TextView>(ViewIds.directors)
    private val writersView = view.findViewById<TextView>(ViewIds.writers)
    private val actorsView = view.findViewById<TextView>(ViewIds.actors)
    private val languagesView = view.findViewById<TextView>(ViewIds.languages)
    private val genresView = view.findViewById<TextView>(ViewIds.genres)
    private val ageRestrictionView = view.findViewById<TextView>(ViewIds.ageRestriction)
    private val durationMinsView = view.findViewById<TextView>(ViewIds.durationMins)
    private val purchaseInfo = view.findViewById<TextView>(ViewIds.purchaseInfo)
    private val titleColor = ContextCompat.getColor(view.context, ColorIds.title_color)
    private var vodInfo: BaseVodInfo? = null

    /**
     * An empty or null value sends null to setTextOrHide, so the label is only fetched and
     * formatted for non-empty values.
     */
    private fun setTitledText(textView: TextView, titleRes: Int, value: String?) {
        TextViews.setTextOrHide(
            textView,
            if (value.isNullOrEmpty()) {
                null
            } else {
                val label = textView.resources.getString(titleRes)
                RatingFormatter.formatLabeledValue(label, titleColor, value)
            }
        )
    }

    fun bind(item: BaseVodInfo, accessTimeInfo: PurchaseItem) {
        // Stored before any view is touched, so the trailer click sees this item as soon as bind
        // starts.
        vodInfo = item
        // Only the Present kind carries access time to describe; any other kind hides the row.
        if (accessTimeInfo is PurchaseItem.Present) {
            TextViews.setTextOrHide(
                this.purchaseInfo,
                accessTimeInfo.describe(resources)
            )
        } else {
            ViewUtils.setVisible(this.purchaseInfo, false)
        }

        ViewUtils.setVisible(trailerLayout, item.trailer != null)
        // setWidthByColumnCount is a member extension of DiffAdapterUtils, and run brings it into
        // scope.
        DiffAdapterUtils.run { trailerLayout.setWidthByColumnCount(DimenRes.preview_span_count) }
        // With no trailer, the name and preview get null, which clears values left by an earlier
        // bind.
        trailerName.text = item.trailer?.name
        trailerPreview.setImageSource(item.trailer?.preview)
        // An empty HTML string is turned into null before conversion, so the description view is
        // given null instead of converted empty markup.
        TextViews.setTextOrHide(
            descriptionView,
            item.descriptionHtml.takeIf { it.isNotEmpty() }?.fromHtmlWithLinks())
        setTitledText(
            releaseDateView,
            StringResourceIds.release_date,
            item.releaseDate?.let { DateFormatter.formatDayMonthYear(it) })
        // Empty names are removed before counting and joining; for example ["", "France"] counts
        // 1, picks the singular label and shows "France", and a list of only empty strings joins
        // to "" and hides the row.
        setTitledText(
            countriesView,
            if (item.countries.count { it.isNotEmpty() } == 1) StringResourceIds.country else StringResourceIds.countries,
            item.countries.filter { it.isNotEmpty() }.joinToString()
        )
        setTitledText(
            directorsView,
            StringResourceIds.director,
            item.directors.filter { it.isNotEmpty() }.joinToString()
        )
        setTitledText(
            writersView,
            StringResourceIds.story,
            item.writers.filter { it.isNotEmpty() }.joinToString()
        )
        setTitledText(
            actorsView,
            StringResourceIds.actors,
            item.actors.filter { it.isNotEmpty() }.joinToString()
        )
        // Filtered once and reused, so the singular-or-plural choice and the shown value always
        // agree.
        val languages = item.languages.filter { it.isNotEmpty() }
        setTitledText(
            languagesView,
            if (languages.size == 1) StringResourceIds.language else StringResourceIds.languages,
            languages.joinToString()
        )
        setTitledText(
            genresView,
            StringResourceIds.genre,
            item.genres.filter { it.isNotEmpty() }.joinToString()
        )
        setTitledText(ageRestrictionView, StringResourceIds.age_restrictions, item.ageRestrictionTag)
        // The string is always built and then dropped by takeIf when the duration is 0 or less,
        // which hides the row; for 90 it is "90" followed by a space and the plural form the
        // resources give for 90.
        setTitledText(
            durationMinsView,
            StringResourceIds.duration,
            String.format(
                Locale.getDefault(),
                "%d %s",
                item.durationInMinutes,
                view.resources.getQuantityString(PluralsRes.minute, item.durationInMinutes)
            ).takeIf { item.durationInMinutes > 0 }
        )
    }
}
