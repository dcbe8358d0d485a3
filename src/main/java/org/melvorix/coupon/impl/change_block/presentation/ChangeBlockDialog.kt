/*
 * A bottom sheet that lists the blocks supplied by ChangeBlockViewModel and hands the block the
 * user taps back to the caller as a fragment result. show() writes the title, current block id,
 * event ids and request key through argument delegates keyed by the EXTRA_ constants.
 * injectDependencies builds a component from those values and injects viewModelFactory, and
 * setupViews binds the list and starts observing blocks.
 */
package org.melvorix.coupon.impl.change_block.presentation

import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import arguments.IntArgument
import arguments.LongArgument
import arguments.StringArgument
import component.ChangeBlockComponentFactory
import databinding.CouponChangeBlockDialogBinding
import di.ComponentProvider
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import org.melvorix.coupon.impl.change_block.presentation.adapters.CouponChangeBlockAdapter
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.bottomsheet.BottomSheetHeader
import org.melvorix.uikit.components.bottomsheet.DesignSystemBottomSheet

class ChangeBlockDialog : DesignSystemBottomSheet<CouponChangeBlockDialogBinding>() {

    override val binding: CouponChangeBlockDialogBinding by viewBinding(CouponChangeBlockDialogBinding::inflate)

    private var requestKey by StringArgument(EXTRA_REQUEST_KEY)

    private var title by IntArgument(EXTRA_TITLE)
    private var currentBlockId by IntArgument(EXTRA_CURRENT_BOCK_ID)

    private var eventId by LongArgument(EXTRA_EVENT_ID)
    private var eventGameId by LongArgument(EXTRA_EVENT_GAME_ID)

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The view model is created lazily, so viewModelFactory must already be injected when
     * observeBlocks first reads viewModel.
     */
    private val viewModel: ChangeBlockViewModel by viewModels { viewModelFactory }

    /**
     * The click callback receives the tapped block id. When requestKey is empty, no result is sent
     * but the sheet is still dismissed.
     */
    private val couponChangeBlockAdapter: CouponChangeBlockAdapter by lazy(LazyThreadSafetyMode.NONE) {
        CouponChangeBlockAdapter { blockId ->
            if (requestKey.isNotEmpty()) {
                setFragmentResult(
                    requestKey = requestKey,
                    result = bundleOf(RESULT_BLOCK_ID to blockId)
                )
            }
            dismiss()
        }
    }

    private fun observeBlocks() {
        // This is tied to viewLifecycleOwner at state STARTED, and each list it emits is handed to
        // the adapter's submitList.
        viewModel.blocks.observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            couponChangeBlockAdapter.submitList(it)
        }
    }

    override fun setupViews() {
        super.setupViews()
        // The title is a string resource id passed to show(), resolved here with getString.
        headerConfig = BottomSheetHeader.Title(getString(title), 0)
        with(binding.rvChangeBlock) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = couponChangeBlockAdapter
        }
        observeBlocks()
    }

    override fun injectDependencies() {
        super.injectDependencies()
        // If the application is not a ComponentProvider, has no factory for this class, or yields
        // something of another type, the chain ends in null and an IllegalStateException is
        // thrown.
        val application = requireActivity().application
        // The application registers the component factories by their class
        val componentFactory = (application as? ComponentProvider)
            ?.componentFactories()
            ?.get(ChangeBlockComponentFactory::class.java)
            ?.get() as? ChangeBlockComponentFactory
            ?: throw IllegalStateException("Cannot create dependency ${ChangeBlockComponentFactory::class.java}")
        // The component is built from the ids read back from the argument delegates, so show()
        // must have set them before this runs.
        componentFactory
            .create(currentBlockId, eventId, eventGameId)
            .inject(this)
    }

    companion object {
        private const val FRAGMENT_TAG = "CouponChangeBlockDialog"

        /**
         * Public key under which the chosen block id is put in the result bundle; listeners
         * registered for requestKey read it from there.
         */
        const val RESULT_BLOCK_ID = "RESULT_BLOCK_ID"

        private const val EXTRA_REQUEST_KEY = "EXTRA_REQUEST_KEY"
        private const val EXTRA_TITLE = "EXTRA_TITLE"
        private const val EXTRA_CURRENT_BOCK_ID = "EXTRA_CURRENT_BOCK_ID"
        private const val EXTRA_EVENT_ID = "EXTRA_EVENT_ID"
        private const val EXTRA_EVENT_GAME_ID = "EXTRA_EVENT_GAME_ID"

        fun show(
            @StringRes title: Int,
            currentBlockId: Int,
            eventId: Long,
            eventGameId: Long,
            requestKey: String,
            fragmentManager: FragmentManager
        ) {
            // If a fragment with this tag is already present, nothing new is shown and the passed
            // values are dropped, so only one sheet is open at a time.
            fragmentManager.findFragmentByTag(FRAGMENT_TAG)
                ?: ChangeBlockDialog().apply {
                    this.title = title
                    this.currentBlockId = currentBlockId
                    this.eventId = eventId
                    this.eventGameId = eventGameId
                    this.requestKey = requestKey
                }.show(fragmentManager, FRAGMENT_TAG)
        }
    }
}
