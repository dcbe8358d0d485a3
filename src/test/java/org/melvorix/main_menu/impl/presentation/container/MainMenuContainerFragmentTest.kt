/*
 * Exercises the main-menu container in two states, first for a guest and then for a signed-in
 * user. Views are checked through the shown helper, and every asynchronous change is awaited with
 * waitFor. Navigation is checked through app.commands, a list of router commands that grows as the
 * app navigates. Only its last entry is inspected. The guest part must run first, because the
 * signed-in part sets a token on the shared tokenRefresher and then opens a fresh container so
 * that the token is read.
 */
package org.melvorix.main_menu.impl.presentation.container

import android.view.View
import android.widget.TextView
import com.github.terrakok.cicerone.Forward
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.main_menu.impl.presentation.common.waitFor
import org.melvorix.authorization.impl.login.ui.LoginScreen
import org.melvorix.client1.R
import org.melvorix.main_menu.MenuTestApp
import org.melvorix.main_menu.api.domain.models.MenuSectionType
import org.melvorix.main_menu.impl.presentation.common.tap
import org.melvorix.main_menu.impl.presentation.tabbed_menu.TabbedLineItemsFragment
import org.melvorix.feature.balance_management.impl.presentation.BalanceManagementScreen
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.RobolectricTestRunner
import stubs.StandInServer
import org.robolectric.annotation.Config

/**
 * Runs on Robolectric with MenuTestApp as the application, on a screen 400dp wide and 1600dp tall.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MenuTestApp::class, qualifiers = "w400dp-h1600dp")
class MainMenuContainerFragmentTest {

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both give false. An id that is not in the tree
     * throws instead of returning false.
     */
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun guestGetsLoginButtonsAndSignedInUserGetsTheBalanceToTopUpAndRefresh() {
        val host = MenuTestApp.host()
        val app = host.application as MenuTestApp
        // No token has been set at this point, so the container should build its guest state.
        val guestMenu = host.show(MainMenuContainerFragment.newInstance(MenuSectionType.TOP)).requireView()
        waitFor { guestMenu.shown(R.id.authButtonsGroup) }
        assertFalse(guestMenu.shown(R.id.accountSelection))
        // single() expects the host to hold exactly one fragment. The wait ends once that
        // fragment's children include the tabbed menu.
        waitFor { host.supportFragmentManager.fragments.single().childFragmentManager.fragments.any { it is TabbedLineItemsFragment } }
        guestMenu.findViewById<View>(R.id.loginButton).tap()
        waitFor { app.commands.isNotEmpty() }
        // The cast throws if the last command is not a Forward, which fails the test as well.
        assertTrue((app.commands.last() as Forward).screen is LoginScreen)

        // A new phone number for each run means that registration never collides with an account
        // from an earlier run.
        val account = registerAccount(uniquePhone(), "Secret12")
        val token = account.token
        app.tokenRefresher.token = token
        // A second host and a new container are used because the first one was built as a guest.
        val userMenu = MenuTestApp.host().show(MainMenuContainerFragment.newInstance(MenuSectionType.TOP)).requireView()
        waitFor { userMenu.shown(R.id.accountSelection) }
        assertFalse(userMenu.shown(R.id.authButtonsGroup))
        assertEquals("Main account", userMenu.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("ID ${account.userId}", userMenu.findViewById<MainMenuToolbar>(R.id.toolbar).title.toString())
        // 1000.00 USD is the balance that the freshly registered account is expected to show.
        assertEquals("1000.00 USD", userMenu.findViewById<TextView>(R.id.balance).text.toString())
        assertTrue(userMenu.shown(R.id.sessionTimer))

        userMenu.findViewById<View>(R.id.topUp).tap()
        // as? keeps the wait polling while the last command is of another kind, instead of
        // throwing.
        waitFor { (app.commands.last() as? Forward)?.screen is BalanceManagementScreen }
        val money = play(token)
        userMenu.findViewById<View>(R.id.update).tap()
        // Example: if play returns 990.0, the balance must read "990.00 USD", and it changes only
        // after the update tap refreshes it.
        waitFor { userMenu.findViewById<TextView>(R.id.balance).text.toString() == "%.2f USD".format(money) }
    }

    /** A round of Guess Which Hand on the stand-in's games server moves the main account's money; the money after it. */
    private fun play(token: String): Double {
        val request = Request.Builder()
            .url(StandInServer.start() + "Games/GuessWhichHand/Play")
            .header("Authorization", token)
            .post("""{"accountId":1,"betSum":10,"choice":0}""".toRequestBody("application/json".toMediaType()))
            .build()
        // use closes the response. body!! throws if the response has no body.
        val answer = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        // Takes the first "newBalance" number from the raw JSON. For example, "newBalance":1010.5
        // gives 1010.5. The !! throws if the field is missing.
        return Regex("\"newBalance\":([0-9.]+)").find(answer)!!.groupValues[1].toDouble()
    }
}
