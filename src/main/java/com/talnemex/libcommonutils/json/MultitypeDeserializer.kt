/*
 * Gson deserializer that picks a concrete type by the string value of one discriminator field; for
 * example, with field "type" and register("movie", a Movie type), {"type":"movie",...} is parsed
 * as that type.
 */
package com.talnemex.libcommonutils.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class MultitypeDeserializer<T> private constructor(private val distinctByField: String, private val registry: Map<String, (context: JsonDeserializationContext, json: JsonElement) -> T>) : JsonDeserializer<T> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): T? {
        return if (context != null && json != null) {
            // Null for a non-object, a missing field or a value with no registration; the whole
            // object, discriminator included, goes to the chosen type.
            json.takeIf { it.isJsonObject }
                    ?.asJsonObject
                    ?.getAsJsonPrimitive(distinctByField)
                    ?.asString
                    ?.let { registry[it] }
                    ?.invoke(context, json)
        } else null
    }

    class Builder<T> {
        fun <R: T> register(whenFieldIs: String, type: Type) {
            // A repeated key replaces the earlier registration.
            registry[whenFieldIs] = { context, json -> context.deserialize<R>(json, type) }
        }
        val registry = hashMapOf<String, (context: JsonDeserializationContext, json: JsonElement) -> T>()
    }
    companion object {
        fun <T> build(distinctByField: String, builder: Builder<T>.() -> Unit) = MultitypeDeserializer<T>(distinctByField, Builder<T>().apply { builder() }.registry)
    }
}
