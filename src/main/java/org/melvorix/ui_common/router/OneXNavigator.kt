package org.melvorix.ui_common.router

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.github.terrakok.cicerone.BackTo
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.Replace
import com.github.terrakok.cicerone.Screen
import com.github.terrakok.cicerone.androidx.AppNavigator

/**
 * Cicerone's navigator with the app's screen flags: a single-top screen already on top is not
 * opened again, a screen kept out of the back stack replaces the top one, a screen that clears the
 * back stack opens over the container's root screen (the main screen, or a tab's root), so back
 * returns to it. [screenToOpen] may swap a screen (sign-in for a guest); [OpenLink] goes to the
 * system.
 */
class OneXNavigator(
    activity: FragmentActivity,
    containerId: Int,
    fragmentManager: FragmentManager = activity.supportFragmentManager,
    private val screenToOpen: (Screen) -> Screen = { it },
) : AppNavigator(activity, containerId, fragmentManager) {

    override fun applyCommand(command: Command) {
        when (command) {
            is OpenLink -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(command.url)))
            is Forward -> forwardScreen(screenToOpen(command.screen))
            is Replace -> super.applyCommand(Replace(screenToOpen(command.screen)))
            else -> super.applyCommand(command)
        }
    }

    private fun forwardScreen(screen: Screen) {
        val top = fragmentManager.findFragmentById(containerId)?.tag
        when {
            screen is AppScreen && screen.isSingleTop() && top == screen.screenKey -> Unit
            screen is BaseFragmentScreen && screen.shouldClearBackStack() -> {
                super.applyCommand(BackTo(null))
                super.applyCommand(Forward(screen))
            }
            screen is AppScreen && !screen.isAddToBackStack() -> super.applyCommand(Replace(screen))
            else -> super.applyCommand(Forward(screen))
        }
    }
}
