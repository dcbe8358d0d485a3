/*
 * Models the reply to a login change. The message and id are private, so callers see only the Form
 * and its errors, which ChangeLoginResult uses to decide success.
 */
package com.melvorix.onexuser.data.models.profile.change.login

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.melvorix.onexcore.data.network.gson.optObject
import com.melvorix.onexcore.data.network.gson.optInt
import com.melvorix.onexcore.data.network.gson.optString

class ChangeLoginResponse(@SerializedName("Message") private val message: String?,
                          @SerializedName("MessageId") private val messageId: Int,
                          @SerializedName("Form") val form: FormLoginResponse?) {

    /**
     * Uses the same keys as the Gson annotations.
     */
    constructor(data: JsonObject) : this(
            optString(data, "Message"),
            optInt(data, "MessageId"),
            optObject(data, "Form", { FormLoginResponse(it) }))
}
