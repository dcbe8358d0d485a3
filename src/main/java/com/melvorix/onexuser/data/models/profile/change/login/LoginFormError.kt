/*
 * One form error, pairing a message with the Key of the field it belongs to; ChangeLoginResult
 * picks the entry keyed Login.
 */
package com.melvorix.onexuser.data.models.profile.change.login

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.melvorix.onexcore.data.network.gson.optString

class LoginFormError(@SerializedName("Error") val errorMessage: String?,
                     @SerializedName("Key") val key: String?) {

    constructor(data: JsonObject) : this(optString(data, "Error"), optString(data, "Key"))
}
