/*
 * Shows a geo-restriction screen that switches between a progress indicator and a layout with a
 * title, a subtitle and up to five action buttons. renderState stores the latest state and toggles
 * the views, showing each button only when its matching callback in Visible is non-null. The click
 * listeners are installed once in init and read the stored state when clicked. They therefore call
 * the callbacks of the most recent Visible state, and do nothing while Loading or before the first
 * render.
 */
package com.talnemex.smartphone.screens.geoRestriction

import android.text.Spanned
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.view.setTextOrHide as applyText
import app.ui.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.navigation.Router
import com.talnemex.widgets.AppCompatProgressBar

class GeoRestrictionView(
        val router: Router,
        inflater: ViewInflater
) : MvpView<GeoRestrictionPresenter>() {
    /**
     * Inflated once at construction, and every view field below looks up its child in it, so these
     * fields depend on that layout containing each id used.
     */
    private val contentView = inflater.inflate(LayoutIds.screen_geo_restriction)

    private val geoRestrictionLayout: LinearLayout = contentView.findViewById(ViewIds.geoRestrictionLayout)
    private val progressBar: AppCompatProgressBar = contentView.findViewById(ViewIds.progress)
    private val titleView: TextView = contentView.findViewById(ViewIds.title)
    private val subtitleView: TextView = contentView.findViewById(ViewIds.subtitle)
    private val downloadsButton: Button = contentView.findViewById(ViewIds.downloads)
    private val internationalButton: Button = contentView.findViewById(ViewIds.international)
    private val feedbackButton: Button = contentView.findViewById(ViewIds.feedback)
    private val signOutButton: Button = contentView.findViewById(ViewIds.signOut)
    private val signInButton: Button = contentView.findViewById(ViewIds.signIn)

    /**
     * Null until the first renderState call, and the click listeners treat null the same as
     * Loading by doing nothing.
     */
    private var state: GeoRestrictionState? = null

    init {
        // The state is read through the field when the button is clicked rather than captured
        // here, so rendering a new Visible changes what each button does without resetting any
        // listener.
        downloadsButton.setOnClickListener { (state as? GeoRestrictionState.Visible)?.goToDownloads?.invoke() }
        signOutButton.setOnClickListener { (state as? GeoRestrictionState.Visible)?.signOut?.invoke() }
        signInButton.setOnClickListener { (state as? GeoRestrictionState.Visible)?.signIn?.invoke() }
        internationalButton.setOnClickListener { (state as? GeoRestrictionState.Visible)?.launchInternationalVersion?.invoke() }
        feedbackButton.setOnClickListener { (state as? GeoRestrictionState.Visible)?.reportProblem?.invoke() }
    }

    fun renderState(state: GeoRestrictionState) {
        // Stored before the views change, so a click after this call always reaches the callbacks
        // of this state.
        this.state = state
        when (state) {
            is GeoRestrictionState.Loading -> {
                geoRestrictionLayout.setVisible(false)
                progressBar.setVisible(true)
            }

            is GeoRestrictionState.Visible -> {
                geoRestrictionLayout.setVisible(true)
                progressBar.setVisible(false)

                titleView.text = state.title
                subtitleView.applyText(state.subtitle)
                // Visibility follows nullability, so a Visible with only signIn non-null shows
                // just the sign-in button.
                downloadsButton.setVisible(state.goToDownloads != null)
                internationalButton.setVisible(state.launchInternationalVersion != null)
                feedbackButton.setVisible(state.reportProblem != null)
                signOutButton.setVisible(state.signOut != null)
                signInButton.setVisible(state.signIn != null)
            }
        }
    }

    /**
     * Loading carries no data, while Visible carries the texts and optional callbacks, where a
     * null callback means its button is hidden.
     */
    sealed class GeoRestrictionState {
        object Loading : GeoRestrictionState()
        data class Visible(
                val title: Spanned,
                val subtitle: String,
                val signOut: (() -> Unit)?,
                val signIn: (() -> Unit)?,
                val reportProblem: (() -> Unit)?,
                val launchInternationalVersion: (() -> Unit)?,
                val goToDownloads: (() -> Unit)?
        ) : GeoRestrictionState()
    }
}
