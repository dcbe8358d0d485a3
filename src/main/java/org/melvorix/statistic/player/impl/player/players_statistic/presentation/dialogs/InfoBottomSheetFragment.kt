/*
 * Shows a bottom sheet that lists info items for the team id given to newInstance. The team id is
 * kept as a fragment argument and read in injectDependencies to build the component that fills
 * viewModelFactory, so injection must run before the view model is first used. initViews attaches
 * the adapter and starts observing the view model's items, and onDestroyView detaches the adapter
 * again.
 */
package org.melvorix.statistic.player.impl.player.players_statistic.presentation.dialogs

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import arguments.StringArgument
import di.HasComponentDependencies
import di.componentOwner
import javax.inject.Inject
import org.melvorix.statistic.player.impl.R
import org.melvorix.statistic.player.impl.databinding.FragmentBottomSheetInfoBinding
import org.melvorix.statistic.player.impl.player.players_statistic.presentation.adapters.InfoBottomSheetAdapter
import org.melvorix.statistic.player.impl.player.players_statistic.presentation.viewmodels.InfoBottomSheetViewModel
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import statisticdi.InfoDependencyFactory
import uikit.R as UikitR

/**
 * The InfoBottomSheetFragment class is a dialog fragment that displays a bottom sheet
 * with the info items of a team.
 */
class InfoBottomSheetFragment : BaseBottomSheetDialogFragment<FragmentBottomSheetInfoBinding>() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    val viewModel: InfoBottomSheetViewModel by viewModels(factoryProducer = { viewModelFactory })

    /**
     * Stored in the fragment arguments under this key, so the value is restored when the system
     * recreates the fragment.
     */
    private var teamId: String by StringArgument("EXTRA_TEAM_ID", "")

    override val binding: FragmentBottomSheetInfoBinding by viewBinding(FragmentBottomSheetInfoBinding::inflate)

    /**
     * Built once on first use without locking; the same instance is reused when the view is
     * recreated.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        InfoBottomSheetAdapter()
    }

    override fun parentLayoutId(): Int = R.id.parent

    override fun backgroundAttr(): Int = UikitR.attr.contentBackground

    override fun initViews() {
        super.initViews()
        binding.recyclerView.adapter = adapter
        observeData()
    }

    override fun injectDependencies() {
        val application = requireActivity().application
        val dependenciesHolder = application as? HasComponentDependencies
        if (dependenciesHolder != null) {
            val dependencies = dependenciesHolder.dependencies[InfoDependencyFactory::class.java]?.get()
            val factory = dependencies as? InfoDependencyFactory
            if (factory != null) {
                // The component gets this fragment's teamId along with fixed values for the other
                // arguments, then injects viewModelFactory into this fragment.
                factory.create(componentOwner(this), "", 0L, teamId).inject(this)
                return
            }
        }
        // Reached when the application is not a HasComponentDependencies or has no
        // InfoDependencyFactory registered; it throws IllegalStateException.
        error("Cannot create dependency ${InfoDependencyFactory::class.java}")
    }

    private fun observeData() {
        // Bound to the view lifecycle, so each item list replaces the adapter's data only while
        // the view is at least STARTED.
        viewModel.getItems().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { data ->
            adapter.update(data).also { adapter.notifyDataSetChanged() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view, so this drops the RecyclerView's link to it.
        binding.recyclerView.adapter = null
    }

    companion object {
        fun newInstance(teamId: String): InfoBottomSheetFragment = InfoBottomSheetFragment().apply {
            this.teamId = teamId
        }
    }
}
