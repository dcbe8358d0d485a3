/*
 * Cicerone FragmentScreen that opens a PlayerTransfersFragment, passing the player id string
 * straight to newInstance; the FragmentFactory argument is not used.
 */
package statistic.player.transfers

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.FragmentScreen
import org.melvorix.statistic.player.impl.player.player_transfers.presentation.fragment.PlayerTransfersFragment

class PlayerTransfersScreen(private val playerId: String) : FragmentScreen {
    override fun createFragment(factory: FragmentFactory): Fragment {
        return PlayerTransfersFragment.newInstance(playerId)
    }
}
