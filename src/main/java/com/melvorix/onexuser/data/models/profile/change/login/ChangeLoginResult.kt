package com.melvorix.onexuser.data.models.profile.change.login

/**
 * An empty but present error list still means failure, with an empty errorMessage.
 */
data class ChangeLoginResult(val success: Boolean, val errorMessage: String) {

    // Success when the form carries no error list; the message is the error for the "Login" key.
    constructor(data: ChangeLoginResponse) : this(
            data.form?.errors == null,
            data.form?.errors?.firstOrNull { it.key == "Login" }?.errorMessage ?: "")

    /**
     * Replaces the generated data-class text; the label reads ChangeLogin, not ChangeLoginResult.
     */
    override fun toString(): String = "ChangeLogin(success=$success, errorMessage=$errorMessage)"

    companion object
}
