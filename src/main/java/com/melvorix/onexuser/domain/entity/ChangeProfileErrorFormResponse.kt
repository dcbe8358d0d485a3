/*
 * Reads the server's answer for a refused profile form in one of two ways, through Gson's field
 * names or by hand from a JsonObject. Either way the result is a list of FieldError whose key and
 * message may be null.
 */
package com.melvorix.onexuser.domain.entity

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.melvorix.onexcore.data.network.gson.optList
import com.melvorix.onexcore.data.network.gson.optString

/** The profile form the server refused: one error per field key. */
class ChangeProfileErrorFormResponse(@SerializedName("Errors") val errors: List<FieldError>?) {

    /**
     * Builds the list from the "Errors" member with optList, turning each element into a
     * FieldError through its JsonObject constructor.
     */
    constructor(data: JsonObject) : this(optList(data, "Errors") { FieldError(it) })

    class FieldError(@SerializedName("Key") val key: String?, @SerializedName("Error") val message: String?) {
        // Reads by hand the same two members the annotations name, each through optString.
        constructor(data: JsonObject) : this(optString(data, "Key"), optString(data, "Error"))
    }
}
