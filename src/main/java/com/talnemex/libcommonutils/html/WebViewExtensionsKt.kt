/*
 * Shows text in a WebView as a styled HTML page with zoom turned off. Its sizes come from
 * dimension resources and its colours from the current theme.
 */
package com.talnemex.libcommonutils.html

import android.util.Base64
import android.webkit.WebView
import com.talnemex.tv5.R.dimen as DimenResources
import com.talnemex.libcommonutils.theme.getColor

fun WebView.showTextAsHtml(text: String) {
    settings?.apply {
        defaultTextEncodingName = "UTF-8"
        setSupportZoom(false)
        builtInZoomControls = false
    }

    val density = resources.displayMetrics.density
    // Pixel sizes are divided by density, so a 32 px padding at density 2.0 becomes 16, which is
    // then used as CSS px.
    val padding = context.resources.getDimensionPixelSize(DimenResources.web_page_padding).toFloat() / density
    val webPageTextSize = context.resources.getDimensionPixelSize(DimenResources.web_page_text_size).toFloat() / density

    val theme = context.theme
    val textColor: Int = theme.getColor(android.R.attr.textColorSecondary, 0xFFFFFF)
    val text = HtmlUtils.toStyledHtml(text,
            webPageTextSize.toInt(),
            textColor,
            padding.toInt(),
            linkColor = theme.getColor(android.R.attr.textColorLink, 0x000000))

    // toByteArray encodes as UTF-8, which matches the declared charset.
    loadData(Base64.encodeToString(text.toByteArray(), Base64.DEFAULT), "text/html; charset=UTF-8", "base64")
    setBackgroundColor(theme.getColor(android.R.attr.colorBackground, 0xFFFFFF))
}
