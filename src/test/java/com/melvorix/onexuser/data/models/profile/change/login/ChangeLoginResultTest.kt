/*
 * Checks how a login-change result is built from server JSON: a form error keyed Login makes the
 * change fail with that error's text, and the Email error is not used.
 */
package com.melvorix.onexuser.data.models.profile.change.login

import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChangeLoginResultTest {

    private fun result(json: String) = ChangeLoginResult(ChangeLoginResponse(JsonParser.parseString(json).asJsonObject))

    @Test
    fun loginErrorOfTheFormFailsTheChange() {
        val refused = result("""{"Message":"x","MessageId":3,"Form":{"Errors":[{"Key":"Email","Error":"Bad"},{"Key":"Login","Error":"Taken"}]}}""")
        assertEquals(ChangeLoginResult(false, "Taken"), refused)
        // An empty error list still fails, with an empty message, while null errors count as
        // success.
        assertEquals(ChangeLoginResult(false, ""), result("""{"Form":{"Errors":[]}}"""))
        assertEquals(ChangeLoginResult(true, ""), result("""{"Message":null,"Form":{"Errors":null}}"""))
    }
}
