/*
 * Parses JSON as parsedClass through the Gson context, then maps the result with wrapper; a null
 * context or null parse gives null without calling wrapper.
 */
package com.talnemex.libcommonutils.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class WrappingDeserializer<TWrapper, TParsed>(private val parsedClass: Class<TParsed>, private val wrapper: (TParsed) -> TWrapper) : JsonDeserializer<TWrapper> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): TWrapper? = context?.deserialize<TParsed>(json, parsedClass)?.let { wrapper(it) }
}
