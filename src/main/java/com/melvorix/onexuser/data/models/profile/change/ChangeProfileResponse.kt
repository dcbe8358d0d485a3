/*
 * Models the reply to a profile change request: a message, its numeric id and an optional error
 * form. Gson can fill it through the SerializedName keys, or it can be built by hand from a
 * JsonObject.
 */
package com.melvorix.onexuser.data.models.profile.change

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.melvorix.onexcore.data.network.gson.optObject
import com.melvorix.onexcore.data.network.gson.optInt
import com.melvorix.onexcore.data.network.gson.optString
import com.melvorix.onexuser.domain.entity.ChangeProfileErrorFormResponse
import annotations.ModelAnnotation

@ModelAnnotation
class ChangeProfileResponse(@SerializedName("Message") val message: String?,
                            @SerializedName("MessageId") val messageId: Int,
                            @SerializedName("Form") val formResponse: ChangeProfileErrorFormResponse?) {

    /**
     * Reads the same keys as the annotations, so both paths fill the same fields; the Form value
     * goes through ChangeProfileErrorFormResponse's constructor.
     */
    constructor(data: JsonObject) : this(
            optString(data, "Message"),
            optInt(data, "MessageId"),
            optObject(data, "Form", { ChangeProfileErrorFormResponse(it) }))
}
