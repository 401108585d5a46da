package com.talnemex.api.util

/**
 * Query parameters built by name, e.g. expand("avatar").with("image") gives expand[avatar]=image.
 */
class ApiQuery {
    private val params = HashMap<String, String>()

    fun put(name: String, value: String) {
        params[name] = value
    }

    fun expand(type: String) = Expand(type)

    /**
     * Returns the given query with these parameters added.
     */
    fun fill(query: Map<String, String>): Map<String, String> = query + params

    inner class Expand(private val type: String) {
        fun with(vararg relations: String) = put("expand[$type]", relations.joinToString(","))
    }
}
