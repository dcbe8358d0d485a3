/*
 * Signs a fresh account in on a launched app, opens the consultant chat in the Menu tab and sends
 * one message through the chat's own views. The chat is nested under the tab, so it is found by
 * walking the main screen's child fragment tree rather than read from the top level. The test
 * checks the send button's state before and after typing, the reply text, and the cleared input.
 * It also checks, through ConsultantChatStandIn, how many messages the server holds for the user.
 */
package org.melvorix.consultantchat

import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.consultantchat.databinding.FragmentConsultantChatBinding
import org.melvorix.consultantchat.presentation.consultantchat.ConsultantChatFragment
import org.melvorix.consultantchat.presentation.consultantchat.ConsultantChatScreen
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.ConsultantChatStandIn
import stubs.StandInServer

/** The consultant chat of a signed-in user, opened in the Menu tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class ConsultantChatTest {

    /**
     * Depth-first list of every descendant fragment: each child followed by its own descendants; a
     * fragment with no children gives an empty list.
     */
    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    /**
     * False while the view is null, so it can be polled before the fragment has created its view.
     */
    private fun Fragment.hasText(text: String) = view != null && findText(requireView(), text).isNotEmpty()

    @Test
    fun aMessageIsSentAndTheConsultantsReplyShown() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        val main = AppDriver.currentScreen(activity)!!
        val account = registerAccount(uniquePhone(), "Secret123")
        activity.appComponent().tokenRefresher().token = account.token
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(ConsultantChatScreen()) }

        // The wait is for a resumed chat, not just an added one, so its view exists for the
        // binding below.
        AppDriver.waitFor { main.all().any { it is ConsultantChatFragment && it.isResumed } }
        val chat = main.all().filterIsInstance<ConsultantChatFragment>().single()
        AppDriver.waitFor { chat.hasText("Hello! How can we help you?") }
        val binding = FragmentConsultantChatBinding.bind(chat.requireView())
        // With the input still empty, the send button starts disabled.
        assertFalse(binding.sendButton.isEnabled)
        assertTrue(binding.invokeOperatorButton.isShown)

        binding.messageInput.setText("Where is my deposit?")
        AppDriver.waitFor { binding.sendButton.isEnabled }
        // Clears the click debounce so the send click is not swallowed as too close to an earlier
        // click.
        resetDebounce()
        binding.sendButton.performClick()

        AppDriver.waitFor { chat.hasText("Received: Where is my deposit?") }
        assertTrue(chat.hasText("Where is my deposit?"))
        // Sending clears the input.
        assertEquals("", binding.messageInput.text.toString())
        val standIn = StandInServer.routes.filterIsInstance<ConsultantChatStandIn>().single()
        // The count is read from the server's store, not from the screen, so it shows the message
        // actually reached the server.
        assertEquals(3, standIn.messagesOf(account.userId).size)
    }
}
