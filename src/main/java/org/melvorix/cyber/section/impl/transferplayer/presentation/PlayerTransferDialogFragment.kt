/*
 * Shows a list of player transfers in a bottom sheet, built from a PlayerTransferModel handed to
 * newInstance and kept in a property delegated under the key PLAYER_TRANSFERS. The inject step
 * reads subSportId from that model to build the DI component, which fills in the view-model
 * factory and the delegate. On view creation the delegate attaches the adapter to the RecyclerView
 * and binds the model, and on view destruction it unbinds the RecyclerView. Team-name taps in the
 * list go to the view model.
 */
package org.melvorix.cyber.section.impl.transferplayer.presentation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import bundle.Serializable
import component.ComponentProvider
import cyber.IdResources
import di.PlayerTransferComponentFactory
import javax.inject.Inject
import org.melvorix.cyber.section.impl.databinding.CybergamesDialogPlayerTransfersBinding
import org.melvorix.cyber.section.impl.transferplayer.presentation.delegate.PlayerTransferFragmentDelegate
import org.melvorix.cyber.section.impl.transferplayer.presentation.uimodel.PlayerTransferModel
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import uikit.AttrResources
import kotlin.LazyThreadSafetyMode

class PlayerTransferDialogFragment : BaseBottomSheetDialogFragment<CybergamesDialogPlayerTransfersBinding>() {

    override val binding: CybergamesDialogPlayerTransfersBinding by viewBinding(
        CybergamesDialogPlayerTransfersBinding::inflate
    )

    /**
     * This must be set through newInstance before inject runs, because inject reads its
     * subSportId.
     */
    private var playerTransfers: PlayerTransferModel by Serializable("PLAYER_TRANSFERS")

    /**
     * The view model is resolved lazily, so the factory is first read when the adapter is built in
     * onViewCreated, after injection.
     */
    private val viewModel: PlayerTransferViewModel by viewModels { viewModelFactory }

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject lateinit var playerTransferFragmentDelegate: PlayerTransferFragmentDelegate

    override fun parentLayoutId(): Int = IdResources.parent

    override val contentBackground: Int
        get() = AttrResources.contentBackground

    /**
     * The factory is looked up by its class in the application's component map. If the application
     * is not a ComponentProvider, or the entry is missing or of another type, this throws instead
     * of leaving the injected fields unset.
     */
    override fun inject() {
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            val factoryProvider = componentProvider.componentFactories()[PlayerTransferComponentFactory::class.java]
            val factory = factoryProvider?.get()
            val playerTransferComponentFactory = factory as? PlayerTransferComponentFactory
            if (playerTransferComponentFactory != null) {
                playerTransferComponentFactory
                    .create(playerTransfers.subSportId)
                    .inject(this)
                return
            }
        }
        throw IllegalStateException("Cannot create dependency " + PlayerTransferComponentFactory::class.java)
    }

    /**
     * The adapter is built once per fragment instance, on first use in onViewCreated, and is
     * reused if the view is created again.
     */
    private val playerTransferAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PlayerTransferAdapter(viewModel::onTeamNameClick)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        with(playerTransferFragmentDelegate) {
            unbind(binding.rvTransfers)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(playerTransferFragmentDelegate) {
            // The adapter is attached to the list first, and then the transfer model is bound.
            attach(binding.rvTransfers, playerTransferAdapter)
            bind(playerTransfers)
        }
    }

    companion object {
        fun newInstance(playerTransfer: PlayerTransferModel): PlayerTransferDialogFragment {
            val playerTransferDialogFragment = PlayerTransferDialogFragment()
            playerTransferDialogFragment.playerTransfers = playerTransfer
            return playerTransferDialogFragment
        }
    }
}
