/*
 * Lets the user pick an app language from a single-choice dialog and restarts the app when the
 * choice differs from the current locale. showDialog turns the language tags into display names,
 * preselects the current tag, and hands one mutable reference to two listeners. The show listener
 * stores the dialog's ListView in that reference, and the positive-button listener reads the
 * checked position from it. Choosing a new tag stores it through LocaleManager, shows a toast and
 * schedules a restart.
 */
package com.talnemex.prefs

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.preference.DialogPreference
import android.util.AttributeSet
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.locale.LocaleManager
import app.util.compat.toLanguageTagCompat
import app.util.compat.toLocale
import com.talnemex.fragment.SettingsFragment
import com.talnemex.libcommonutils.AppRestarter
import com.talnemex.smartphone.R
import com.talnemex.utils.TvLogger
import com.talnemex.utils.lifecycle.CurrentActivityTracker as LastStartedActivityLink
import kotlin.jvm.internal.Ref

class PreferenceSelectLanguage : DialogPreference {
    private val TAG = "PreferenceSelectLanguage"

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun showDialog(state: Bundle?) {
        // When no language list is available, no dialog is shown.
        val languages = SettingsFragment.getLanguages(context) ?: return
        // Each language is named in its own locale, so each entry reads in the language it
        // selects.
        val languagesDisplayNames = languages
                .map { it.toLocale() }
                .map { it.getDisplayLanguage(it) }
                .filter { !it.isNullOrEmpty() }
                .map { localeName ->
                    //Always use uppercase for better name display
                    localeName.substring(0, 1).toUpperCase() + localeName.substring(1)
                }
                .toTypedArray()
        val currentTag = context.resources.configuration.locale.toLanguageTagCompat()
        // When the current tag is not in the list, indexOf returns -1 and the first entry is
        // preselected.
        val selectedItem = languages.indexOf(currentTag).let { if (it < 0) 0 else it }
        // ButtonCaptureListener fills this in onShow. It is null until then, and
        // LanguageSelectListener checks for that.
        val ref = Ref.ObjectRef<ListView?>().apply { element = null }
        val builder = AlertDialog.Builder(context).apply {
            setTitle(R.string.select_language)
            // Taps only move the list's checked position. The choice is read when the positive
            // button is pressed.
            setSingleChoiceItems(languagesDisplayNames, selectedItem, NoOpClickListener)
            setNegativeButton(R.string.cancel, null)
            setPositiveButton(
                R.string.choose,
                LanguageSelectListener(ref, languages, currentTag, this@PreferenceSelectLanguage)
            )
        }
        val dialog: AlertDialog = builder.create()

        val listener = ButtonCaptureListener(ref, dialog)
        dialog.setOnShowListener(listener)

        dialog.show()
    }

    private class LanguageSelectListener(
            private val ref: Ref.ObjectRef<ListView?>,
            private val languages: List<String>,
            private val currentTag: String,
            private val language: PreferenceSelectLanguage
    ) : DialogInterface.OnClickListener {

        override fun onClick(d: DialogInterface?, which: Int) {
            // Acts only after the ListView has been captured and when its checked position is
            // below the number of tags.
            if ((ref.element != null) && (ref.element!!.checkedItemPosition < languages.size)) {
                val selectedTag = languages[ref.element!!.checkedItemPosition]
                if (currentTag != selectedTag) {
                    TvLogger.logDebugFormattedByTag(language.TAG, "selected locale ", selectedTag)
                    LocaleManager.setLanguage(selectedTag, language.context)
                    val views = LastStartedActivityLink.getCurrentActivity().window.decorView
                    Toast.makeText(language.context, R.string.app_will_be_restarted, Toast.LENGTH_SHORT).show()
                    // The restart runs 1000 ms later on the UI thread, posted through the current
                    // activity's decor view.
                    views.postDelayed({ AppRestarter.restartApp(language.context) }, 1000)
                }
            }
        }
    }

    private class ButtonCaptureListener(
            private val ref: Ref.ObjectRef<ListView?>,
            private val dialog: AlertDialog
    ) : DialogInterface.OnShowListener {

        override fun onShow(di: DialogInterface?) {
            // Captures the dialog's ListView once the dialog is showing, so the click listener can
            // read the checked position.
            ref.element = dialog.listView
        }
    }

    private object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) = Unit
    }
}
