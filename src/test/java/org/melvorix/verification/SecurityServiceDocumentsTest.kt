/*
 * Drives the app from launch to the security service's documents screen for a newly registered
 * account, with a server answering its requests. The token goes to the app's token refresher, and
 * navigation opens SecurityServiceScreen inside the Menu tab. From there a passport photo is
 * taken, retaken once, confirmed and uploaded, and then deleted. Screens are found by walking the
 * child fragment tree under MainFragment, and each step waits for the screen it needs. The
 * server's per-user uploads are checked after each change.
 */
package org.melvorix.verification

import android.graphics.drawable.BitmapDrawable
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.melvorix.verification.security_service.impl.databinding.FragmentSecurityServiceCheckPhotoBinding
import org.melvorix.verification.security_service.impl.presentation.SecurityServiceCheckPhotoFragment
import org.melvorix.verification.security_service.impl.presentation.SecurityServiceFragment
import org.melvorix.verification.security_service.impl.presentation.SecurityServiceScreen
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.SecurityServiceStandIn
import stubs.StandInServer

/** The security service's documents of a signed-in user, opened in the Menu tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class SecurityServiceDocumentsTest {

    private lateinit var main: Fragment

    /**
     * Flattens the child fragment tree depth-first, each fragment before its own children, so
     * nested screens at any depth are found.
     */
    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    /**
     * Waits until a resumed fragment of type T exists and returns it; single throws if two resumed
     * instances of T are present at once.
     */
    private inline fun <reified T : Fragment> shown(): T {
        AppDriver.waitFor { main.all().any { it is T && it.isResumed } }
        return main.all().filterIsInstance<T>().single { it.isResumed }
    }

    /**
     * Returns false while the fragment has no view, so it can be polled before the view exists.
     */
    private fun Fragment.hasText(text: String) = view != null && findText(requireView(), text).isNotEmpty()

    private fun Fragment.tap(text: String) {
        resetDebounce()
        // first() clicks the first matching view when the text appears more than once.
        findText(requireView(), text).first().performClick()
    }

    @Test
    fun aPhotoIsCheckedRetakenAndUploadedThenOnCheckAndDeleted() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        main = AppDriver.currentScreen(activity)!!
        val account = registerAccount(uniquePhone(), "Secret123")
        // These are the server's security-service routes, used below to read one user's uploads.
        val standIn = StandInServer.routes.filterIsInstance<SecurityServiceStandIn>().single()
        // The token is given to the token refresher before navigating, so the screen's requests
        // are made as this account.
        activity.appComponent().tokenRefresher().token = account.token
        // The callback navigates within the Menu tab to SecurityServiceScreen.
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(SecurityServiceScreen()) }

        var documents = shown<SecurityServiceFragment>()
        AppDriver.waitFor { documents.hasText("Selfie with passport") }
        // All three documents start as "Not uploaded".
        assertEquals(3, findText(documents.requireView(), "Not uploaded").size)
        documents.tap("Upload photo")

        val first = shown<SecurityServiceCheckPhotoFragment>()
        assertTrue(first.hasText("Passport"))
        first.tap("Take another")
        // "Take another" opens a new check-photo fragment. The identity test against first makes
        // sure the next step acts on the new fragment, not the old one.
        AppDriver.waitFor { main.all().any { it is SecurityServiceCheckPhotoFragment && it.isResumed && it !== first } }
        val check = shown<SecurityServiceCheckPhotoFragment>()
        val photo = FragmentSecurityServiceCheckPhotoBinding.bind(check.requireView()).ivDocumentPhoto
        // Confirm is tapped only once the photo view holds a bitmap.
        AppDriver.waitFor { photo.drawable is BitmapDrawable }
        check.tap("Confirm")

        documents = shown<SecurityServiceFragment>()
        AppDriver.waitFor { documents.hasText("On check") }
        // Only the PASSPORT upload has reached the server, and one fewer row now reads "Not
        // uploaded".
        assertEquals(setOf("PASSPORT"), standIn.uploadsOf(account.userId).keys)
        assertEquals(2, findText(documents.requireView(), "Not uploaded").size)

        documents.tap("Delete")
        // After the delete the count is back to three, and the user has no uploads left on the
        // server.
        AppDriver.waitFor { findText(documents.requireView(), "Not uploaded").size == 3 }
        assertTrue(standIn.uploadsOf(account.userId).isEmpty())
    }
}
