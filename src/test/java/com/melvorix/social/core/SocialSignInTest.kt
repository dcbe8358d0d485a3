/*
 * Exercises the social sign-in listener on a bare fragment. signIn registers callbacks that record
 * the signed-in data and count errors, then shows the login dialog for the given auth data. If a
 * StandInSocialDialog opened, it fills the dialog's fields and clicks sign in. Finally it idles
 * the main looper so the callbacks have run before the pair is returned.
 */
package com.melvorix.social.core

import androidx.fragment.app.Fragment
import com.melvorix.social.socials.StandInSocialDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.ui_common.ThemedActivity
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SocialSignInTest {

    private fun signIn(data: SocialAuthData, name: String): Pair<SocialData?, Int> {
        val screen = ThemedActivity.show(Fragment(android.R.layout.simple_list_item_1))
        var signedIn: SocialData? = null
        var errors = 0
        screen.initSocialListener(SnackbarManager(), loginCallback = { signedIn = it }, errorCallback = { errors++ })
        screen.childFragmentManager.showLoginDialog(data)
        // Runs the pending dialog transaction now, so the dialog is found among the child
        // fragments.
        screen.childFragmentManager.executePendingTransactions()
        (screen.childFragmentManager.fragments.singleOrNull() as? StandInSocialDialog)?.run {
            nameField.setText(name)
            // The surname Lee 2 contains a digit and a space, so the result can show that
            // filtering removed them.
            surnameField.setText("Lee 2")
            signInButton.performClick()
        }
        // Runs the queued main-thread work, so both callbacks have fired before the result is
        // read.
        ShadowLooper.idleMainLooper()
        return signedIn to errors
    }

    @Test
    fun signedInPersonComesBackWithFilteredNames() {
        val (data, errors) = signIn(SocialAuthData.GoogleAuthData(SocialType.GOOGLE, "web-client"), " Ann#1 ")
        assertEquals(SocialType.GOOGLE, data!!.socialType)
        // The name " Ann#1 " comes back as Ann, and the surname "Lee 2" comes back as Lee.
        assertEquals("Ann" to "Lee", data.person.name to data.person.surname)
        assertEquals(0, errors)
    }

    @Test
    fun namelessSignInIsAnErrorAndMismatchedDataOpensNothing() {
        // An empty name gives no data and exactly one error.
        assertEquals(null to 1, signIn(SocialAuthData.VkAuthData(SocialType.VK), ""))
        // VK auth data carrying the GOOGLE type opens no dialog, so neither callback runs.
        val (data, errors) = signIn(SocialAuthData.VkAuthData(SocialType.GOOGLE), "Ann")
        assertNull(data)
        assertEquals(0, errors)
    }
}
