/*
 * Router screen that bundles its four arguments into one NotificationContainerScreenParams at
 * construction and passes it to GameNotificationFragment.newInstance; it answers true to the
 * back-stack query.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.client1.new_arch.presentation.ui.game.GameNotificationFragment
import org.melvorix.client1.new_arch.presentation.ui.game.entity.NotificationContainerScreenParams
import org.melvorix.ui_common.router.AppScreen

class GameNotificationScreen(gameId: Long, sportId: Long, matchName: String, isLive: Boolean) : AppScreen() {

    /**
     * The order differs from the constructor: matchName goes second and sportId third, so a change
     * to either signature must keep this mapping.
     */
    val params = NotificationContainerScreenParams(gameId, matchName, sportId, isLive)

    override fun isAddToBackStack(): Boolean = true

    /**
     * Every call reuses the same params instance built at construction.
     */
    override fun createFragment(factory: FragmentFactory): Fragment {
        return GameNotificationFragment.newInstance(params)
    }
}
