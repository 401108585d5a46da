/*
 * Maps incoming URIs to actions registered against path templates. The chained add methods parse a
 * template such as "movie/{id}" into literal and parameter sections and store routes in
 * registration order. dispatch splits the URI's authority and path into segments and picks the
 * first route whose sections and required query parameters both match. It then builds an argument
 * Bundle from the route's extras, the captured path values, the query parameters and the caller's
 * intent_extras, and runs the route's action with the given router. When no route matches, the
 * fallback action, if one is set, receives an empty Bundle.
 */
package com.talnemex.deeplink

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.talnemex.utils.TvLogger

open class DeeplinkRouter<Router> {
    /**
     * Routes are checked in insertion order, so an earlier route wins when several match the same
     * URI.
     */
    private val routes = mutableListOf<Route2<Router>>()
    /**
     * Runs only when no route matches, and it then gets an empty Bundle.
     */
    private var fallbackAction: ((Router, Bundle) -> Unit)? = null
    private var listener: DeeplinkListener? = null

    private fun addRoute(sections: List<PathSection>, remoteExtras: Bundle?, requiredArgs: List<Pair<String, String?>>, action: (Router, Bundle) -> Unit) {
        routes += Route2(sections, remoteExtras, requiredArgs, action)
    }

    /**
     * A null URI never matches; otherwise the first route that passes both the path check and the
     * query check is returned.
     */
    private fun findRoute(uri: Uri?, sectionValues: Array<String>): Route2<Router>? {
        if (uri == null) {
            return null
        }
        return routes.find { matchesPath(it.sections, sectionValues) && matchesQuery(uri, it.requiredArgs) }
    }

    /**
     * Segment counts must be equal; a parameter section accepts any value, while a literal must
     * match exactly and case-sensitively.
     */
    private fun matchesPath(sections: List<PathSection>, sectionValues: Array<String>): Boolean {
        if (sections.size != sectionValues.size) return false
        for (i in sectionValues.indices) {
            val section = sections[i]
            if (!section.parameter && !TextUtils.equals(section.text, sectionValues[i])) {
                return false
            }
        }
        return true
    }

    private fun matchesQuery(uri: Uri, requiredArgs: List<Pair<String, String?>>): Boolean {
        // A null expected value means the key must be present and non-empty; otherwise the actual
        // value must equal it, so ("tab", "live") rejects both ?tab=vod and a missing tab.
        for ((key, value) in requiredArgs) {
            val actual = uri.getQueryParameter(key)
            if (value == null) {
                if (TextUtils.isEmpty(actual)) {
                    return false
                }
            } else {
                if (!TextUtils.equals(value, actual)) {
                    return false
                }
            }
        }
        return true
    }

    private fun extractArguments(uri: Uri, route: Route2<Router>, sectionValues: Array<String>): Bundle {
        // Copying leaves the registered extras Bundle unchanged across dispatches.
        val bundle = if (route.remoteExtras != null) Bundle(route.remoteExtras) else Bundle()
        for (index in sectionValues.indices) {
            val section = route.sections[index]
            if (section.parameter) {
                bundle.putString(section.text, sectionValues[index])
            }
        }
        // Query parameters are added after path values, so a query key that equals a parameter
        // name overwrites the captured path value.
        for (key in parseQueryKeys(uri)) {
            putQueryParam(key, uri, bundle)
        }
        return bundle
    }

    /**
     * autoplay becomes the boolean force_start, true only for "true" in any case; any other key is
     * stored as a string holding its first value, as is autoplay if parsing throws.
     */
    private fun putQueryParam(key: String, uri: Uri, bundle: Bundle) {
        try {
            if (TextUtils.equals("autoplay", key)) {
                bundle.putBoolean("force_start", java.lang.Boolean.parseBoolean(uri.getQueryParameter(key)))
                return
            }
        } catch (e: Exception) {
            TvLogger.logErrorThrowable(this, e)
        }
        bundle.putString(key, uri.getQueryParameter(key))
    }

    fun addRouteWithBundle(link: String, remoteExtras: Bundle?, action: (Router, Bundle) -> Unit, requiredArgsWithValues: List<Pair<String, String?>>) = apply {
        // Trailing empty segments are dropped, so "movie/{id}/" and "movie/{id}" give the same two
        // sections.
        val sections = link.split("/").dropLastWhile { it.isEmpty() }.map(::parseSection)
        addRoute(sections, remoteExtras, requiredArgsWithValues, action)
    }

    fun addRouteWithBundleArgs(link: String, remoteExtras: Bundle?, action: (Router, Bundle) -> Unit, vararg requiredArgs: String) = apply {
        // Names given without values only need to be present and non-empty.
        val requiredArgsWithValues = requiredArgs.map { it to null }
        addRouteWithBundle(link, remoteExtras, action, requiredArgsWithValues)
    }

    fun addRouteWithValues(link: String, action: (Router, Bundle) -> Unit, requiredArgsWithValues: List<Pair<String, String?>>) = apply {
        addRouteWithBundle(link, null, action, requiredArgsWithValues)
    }

    fun addRouteWithArgs(link: String, action: (Router, Bundle) -> Unit, vararg requiredArgs: String) = apply {
        addRouteWithBundleArgs(link, null, action, *requiredArgs)
    }

    fun dispatch(uri: Uri?, remoteExtras: Bundle?, router: Router) {
        TvLogger.logDebugFormatted(this, "Deeplink: ", uri)
        val sectionValues = splitPath(uri)
        val argumentsBundle: Bundle
        val route = findRoute(uri, sectionValues)
        if (uri != null && route != null) {
            argumentsBundle = extractArguments(uri, route, sectionValues)
            // Values from the caller's intent_extras bundle are applied last and override route,
            // path and query values.
            val remoteExtrasBundle = remoteExtras?.getBundle("intent_extras") ?: Bundle()
            argumentsBundle.putAll(remoteExtrasBundle)
        } else {
            argumentsBundle = Bundle()
        }
        (route?.action ?: fallbackAction)?.let {
            listener?.onLink(uri?.toString())
            it(router, argumentsBundle)
        }
    }

    fun dispatchUri(uri: Uri?, router: Router) {
        dispatch(uri, null, router)
    }

    fun setFallbackAction(action: (Router, Bundle) -> Unit) = apply {
        fallbackAction = action
    }

    private fun splitPath(uri: Uri?): Array<String> {
        var path = if (uri == null) {
            ""
        } else {
            uri.authority + uri.path
        }
        // A lone "/" is kept here but then splits into no segments.
        if (path.length > 1 && path.startsWith("/")) {
            path = path.substring(1)
        }
        if (path.isEmpty()) {
            return emptyArray()
        }
        return path.split("/").dropLastWhile { it.isEmpty() }.toTypedArray()
    }

    private fun parseSection(s: String): PathSection {
        return if (isParamSection(s)) {
            // The braces are stripped, so "{id}" becomes the parameter name id.
            PathSection(s.substring(1, s.length - 1), true)
        } else {
            PathSection(s, false)
        }
    }

    // A section written as {name} captures the matching path value under that name.
    private fun isParamSection(s: String): Boolean {
        return s.startsWith("{") && s.endsWith("}")
    }

    /**
     * Reads the still-encoded query so that encoded & and = inside values don't split pairs; only
     * the names are decoded, and duplicates collapse, so "a=1&b&a=2" yields {a, b}.
     */
    private fun parseQueryKeys(uri: Uri): Set<String> {
        val query = uri.encodedQuery
        if (query.isNullOrEmpty()) return emptySet()
        val queryKeys = mutableSetOf<String>()
        var start = 0
        do {
            var next = query.indexOf('&', start)
            if (next == -1) {
                next = query.length
            }
            var separator = query.indexOf('=', start)
            // A pair with no = of its own uses the whole pair as its name.
            if (separator > next || separator == -1) {
                separator = next
            }
            val name = query.substring(start, separator)
            queryKeys.add(Uri.decode(name))
            start = next + 1
        } while (start < query.length)

        return queryKeys.toSet()
    }

    /**
     * One registration: template sections, extras copied into each dispatch, required query pairs
     * and the action.
     */
    private class Route2<Router>(val sections: List<PathSection>, val remoteExtras: Bundle?, val requiredArgs: List<Pair<String, String?>>, val action: (Router, Bundle) -> Unit)

    private class PathSection(val text: String, val parameter: Boolean)

    interface DeeplinkListener {
        fun onLink(link: String?)
    }
}
