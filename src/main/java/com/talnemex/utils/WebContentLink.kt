/*
 * Builds web page links for content from the configured main site URL, the content type and a
 * slug.
 */
package com.talnemex.utils

object WebContentLink {

    /**
     * Computed once per process: the query and trailing slashes are dropped, so "site.tv/?ref=1"
     * becomes "site.tv".
     */
    val domain: String by lazy { ConfigLoader.currentConfig.mainSiteUrl.substringBefore("?").dropLastWhile { it == '/' } }

    /**
     * Returns an empty string, not a partial link, when any part is empty.
     */
    private fun buildLink(domain: String, type: String, slug: String) = if (domain.isNotEmpty() && type.isNotEmpty() && slug.isNotEmpty())
        "$domain/$type/$slug" else ""

    fun channelLink(slug: String) = buildLink(domain, "channels", slug)

    fun movieLink(slug: String) = buildLink(domain, "movies", slug)

    fun seriesLink(slug: String) = buildLink(domain, "series", slug)

    fun matchLink(slug: String) = buildLink(domain, "matches", slug)

    fun audioShowLink(slug: String) = buildLink(domain, "audioshow", slug)

    fun newsLink(slug: String) = buildLink(domain, "news", slug)
}
