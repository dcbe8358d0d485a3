/*
 * Wraps the Errors list of a login change form; ChangeLoginResult treats a null list as success.
 */
package com.melvorix.onexuser.data.models.profile.change.login

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.melvorix.onexcore.data.network.gson.optList

class FormLoginResponse(@SerializedName("Errors") val errors: List<LoginFormError>?) {

    constructor(data: JsonObject) : this(optList(data, "Errors", { LoginFormError(it) }))
}
