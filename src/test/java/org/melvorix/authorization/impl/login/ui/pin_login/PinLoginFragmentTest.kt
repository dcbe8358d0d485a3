package org.melvorix.authorization.impl.login.ui.pin_login

import credentials.SaveUserPassParams
import credentials.UserPassRepository
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp
import org.melvorix.authorization.AuthTestApp.Companion.app
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.screen
import org.melvorix.authorization.AuthTestApp.Companion.settle
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.authorization.AuthTestApp.Companion.waitUntil
import org.melvorix.authorization.impl.databinding.FragmentPinLoginBinding
import org.melvorix.client1.features.appactivity.PinLoginScreen
import org.melvorix.uikit.components.dialog.BaseDesignSystemActionDialog
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = AuthTestApp::class)
class PinLoginFragmentTest {

    @Test
    fun accountWithPinSignsInByItAndAWrongPinIsRefused() {
        val account = registerAccount(uniquePhone(), "Secret123")
        setPin(account.token, "2468")
        val host = AuthTestApp.host()
        UserPassRepository(host).save(SaveUserPassParams(account.userId.toString(), "", "", ""))
        host.app.cicerone.router.navigateTo(PinLoginScreen())
        waitUntil { host.screen is PinLoginFragment }
        val pinLogin = host.screen as PinLoginFragment
        val binding = FragmentPinLoginBinding.bind(pinLogin.requireView())
        waitUntil { binding.tvRequirements.text.contains(account.userId.toString()) }

        binding.pinField.editText.setText("1357")
        binding.bottomBar.first.getButton().performClick()
        waitUntil { pinLogin.childFragmentManager.fragments.any { it is BaseDesignSystemActionDialog } }
        assertEquals("", host.app.tokenRefresher.token)

        binding.pinField.editText.setText("2468")
        settle()
        binding.bottomBar.first.getButton().performClick()
        waitUntil { host.app.tokenRefresher.token.isNotEmpty() && host.screen == null }
    }

    /** The PIN as the PIN settings would set it for the signed-in account. */
    private fun setPin(token: String, pin: String) {
        val request = Request.Builder()
            .url(StandInServer.start() + "Account/Pin/Set")
            .header("Authorization", token)
            .post("""{"pin":"$pin"}""".toRequestBody("application/json".toMediaType()))
            .build()
        OkHttpClient().newCall(request).execute().use { check(it.isSuccessful) }
    }
}
