/*
 * Turns HTML or plain text fragments into a full page with a CSS block for font size, text colour,
 * margin and link colour. It also converts HTML into a SpannableString. toStyledHtml either
 * inserts the style before an existing </head> or wraps the text in new html, head and body tags.
 */
package com.talnemex.libcommonutils.html

import android.text.Html
import android.text.SpannableString
import app.text.toLinkifiedSpannableString
import app.text.toSpannableStringWithoutLinks

object HtmlUtils {
    /**
     * Drops the alpha byte and pads to six hex digits, so 0xFF336699 gives #336699.
     */
    private fun colorToHex(color: Int): String = "#%06X".format(color and 0xFFFFFF)

    private fun injectStyle(source: String, styleSheet: String): String {
        var html = source
        var headStart = html.indexOf("</head>")
        return if (headStart > 0) {
            val styleEnd = html.indexOf("</style>")
            if (styleEnd > 0) {
                val styleStart = html.indexOf("<style")
                // Removes everything from the first <style up to the end of the first </style>, so
                // the new stylesheet takes its place. </head> is then searched for again because
                // its index has moved.
                html = html.replace(html.substring(styleStart, styleEnd + "</style>".length), "")
                headStart = html.indexOf("</head>")
            }

            html.substring(0, headStart) + styleSheet + html.substring(headStart)
        } else {
            wrapHtml(styleSheet, html)
        }
    }

    private fun wrapHtml(head: String, body: String): String = "<html><head>$head</head><body>$body</body></html>"

    fun toStyledHtml(text: String, fontSize: Int, textColor: Int, padding: Int, linkColor: Int): String {
        val style = """
            <style type="text/css">
                body {
                    font-size: ${fontSize}px;
                    color: ${colorToHex(textColor)};
                    margin: ${padding}px ${padding}px ${padding}px ${padding}px;
                }
                a { color: ${colorToHex(linkColor)}; }
                img { display: inline; height: auto; max-width: 100%; }
            </style>"""

        // Input without a literal <html> tag, such as a bare paragraph, is treated as body
        // content.
        return if (text.indexOf("<html>") >= 0) {
            injectStyle(text, style)
        } else {
            wrapHtml(style, text)
        }
    }

    fun toSpannable(html: String, imageLoader: Html.ImageGetter, useLinks: Boolean = true): SpannableString {
        val spanned = Html.fromHtml(html, imageLoader, null)
        return if (useLinks) spanned.toLinkifiedSpannableString() else spanned.toSpannableStringWithoutLinks()
    }
}
