package statistic.player.transfers

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import k5.d_2
import org.melvorix.statistic.player.impl.player.player_transfers.presentation.fragment.PlayerTransfersFragment

/**
 * Builds the fragment from playerId alone, passing it through unchanged.
 */
class PlayerTransfersScreen(private val playerId: String) : d_2 {
    override fun a(factory: FragmentFactory): Fragment {
        return PlayerTransfersFragment.newInstance(playerId)
    }
}
