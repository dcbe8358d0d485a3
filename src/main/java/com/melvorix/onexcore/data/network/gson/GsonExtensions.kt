package com.melvorix.onexcore.data.network.gson

import com.google.gson.JsonElement
import com.google.gson.JsonObject

// Readers of a raw server answer: an absent key or a JSON null gives null (0 for numbers).

private fun JsonObject.value(key: String): JsonElement? = get(key)?.takeUnless { it.isJsonNull }

fun optString(data: JsonObject, key: String): String? = data.value(key)?.asString

fun optInt(data: JsonObject, key: String): Int = data.value(key)?.asInt ?: 0

fun <T> optObject(data: JsonObject, key: String, parse: (JsonObject) -> T): T? =
    data.value(key)?.takeIf { it.isJsonObject }?.let { parse(it.asJsonObject) }

fun <T> optList(data: JsonObject, key: String, parse: (JsonObject) -> T): List<T>? =
    data.value(key)?.takeIf { it.isJsonArray }?.asJsonArray
        ?.filter { it.isJsonObject }
        ?.map { parse(it.asJsonObject) }
