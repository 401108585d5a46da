/*
 * Binds the download-settings footer row: it shows the chosen quality and storage labels and a
 * Wi-Fi-only switch with a matching label, and it forwards taps to the three callbacks passed in.
 * The listeners are set once in init. onBindItem only copies the item's values into the views, so
 * rebinding to another item keeps the same listeners.
 */
package com.talnemex.smartphone.screens.downloads.settings

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.ui.activity.view.extensions.ViewUtils
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R

class DownloadSettingsHolder(itemView: View,
                             onQualitySelectionClick: () -> Unit,
                             selectWiFiOnly: (isChecked: Boolean) -> Unit,
                             onStorageSelectionClicked: () -> Unit) : ItemViewHolder<DownloadsSettingsFooter>(itemView) {

    private val qualityContainer: LinearLayout = itemView.findViewById(R.id.downloadQualityContainer)
    private val qualityLabel: TextView = itemView.findViewById(R.id.downloadQualityLabel)
    private val wifiOnlyDisabledLabel: TextView = itemView.findViewById(R.id.wifiOnlyLabelDisabled)
    private val wifiOnlyEnabledLabel: TextView = itemView.findViewById(R.id.wifiOnlyLabelEnabled)
    private val wifiOnlySwitch: SwitchCompat = itemView.findViewById(R.id.wifiOnlySwitch)
    private val storageContainer: LinearLayout = itemView.findViewById(R.id.downloadSelectedStorageContainer)
    private val storageLabel: TextView = itemView.findViewById(R.id.downloadSelectedStorageLabel)

    init {
        qualityContainer.setOnClickListener { onQualitySelectionClick.invoke() }
        // Reports a change only when an item is bound and the new state differs from its wifiOnly,
        // so setting isChecked to the item's own value during binding is not sent back through
        // selectWiFiOnly.
        wifiOnlySwitch.setOnCheckedChangeListener { _, isChecked ->
            val currentItem = item
            if (currentItem != null && isChecked != currentItem.wifiOnly) {
                selectWiFiOnly.invoke(isChecked)
            }
        }
        storageContainer.setOnClickListener { onStorageSelectionClicked() }
    }

    override fun onBindItem(item: DownloadsSettingsFooter) {
        // Exactly one of the two labels is visible: with wifiOnly true the enabled label shows and
        // the disabled one is hidden, and the reverse when it is false.
        ViewUtils.setVisible(wifiOnlyDisabledLabel, !item.wifiOnly)
        ViewUtils.setVisible(wifiOnlyEnabledLabel, item.wifiOnly)
        wifiOnlySwitch.isChecked = item.wifiOnly
        qualityLabel.text = resources.getString(item.quality.titleRes)
        // When shouldShowStorageOptions is false the whole storage row is hidden, although its
        // label text is still set below.
        ViewUtils.setVisible(storageContainer, item.shouldShowStorageOptions)
        storageLabel.text = resources.getString(item.preferredStorageType.getStorageId())
    }
}
