/*
 * Hosts the quick-bet view model for one outcome, built from the serialized MakeBetArgs. onAttach
 * injects through the make-bet component, the view model is created from the injected provider,
 * and the child pages share it through this fragment's store. onViewCreated sets the title and
 * collects the bet types, coefficient, add-to-coupon visibility and add-to-coupon results into the
 * views. The tab mediator ties the tab strip to the pager and is rebuilt for each bet-type list,
 * and onDestroyView tears it down along with the pager adapter.
 */
package org.melvorix.make_bet.impl.presentation.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import betmodels.BetType
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayoutMediator
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.launch
import kv0.BetTypeModel
import mt0.AddEventToCouponDelegate
import org.melvorix.make_bet.impl.R
import org.melvorix.make_bet.impl.databinding.MakeBetBottomsheetFragmentBinding
import org.melvorix.make_bet.impl.di.makeBetComponent
import org.melvorix.make_bet.impl.presentation.viewmodel.MakeBetArgs
import org.melvorix.make_bet.impl.presentation.viewmodel.MakeBetViewModel
import org.melvorix.ui_common.viewcomponents.viewBinding

/**
 * The quick bet sheet of an outcome tapped on an event: the event and outcome, its coefficient,
 * and the bet types as pages (the tabs shown for two or more types).
 */
class MakeBetBottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * A Provider rather than an instance, so a model is built only when the view model factory
     * actually asks for one.
     */
    @Inject
    lateinit var viewModelProvider: Provider<MakeBetViewModel>

    @Inject
    lateinit var addEventToCouponDelegate: AddEventToCouponDelegate

    val binding: MakeBetBottomsheetFragmentBinding by viewBinding(MakeBetBottomSheetDialogBinding)

    /**
     * The factory runs only when this fragment's store holds no MakeBetViewModel, so a recreated
     * view reuses the existing model. The pages get the same instance by naming this fragment as
     * the owner.
     */
    val viewModel: MakeBetViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModelProvider.get() as T
        }
    }

    var tabsAdapter: MakeBetTabsAdapter? = null

    private var mediator: TabLayoutMediator? = null

    /**
     * Read from the arguments bundle on every access; show() puts the args there, and
     * requireArguments throws for a sheet created without arguments.
     */
    private val args: MakeBetArgs
        get() = requireArguments().getSerializable(ARGS) as MakeBetArgs

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must happen before anything touches viewModel, because the factory reads
        // viewModelProvider.
        makeBetComponent(args).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.make_bet_bottomsheet_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is created for each view, since onDestroyView clears the old one.
        tabsAdapter = MakeBetTabsAdapter(this)
        binding.title.text = getString(R.string.make_bet_title, args.team1, args.team2, args.betName)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.observeBetTypeListWithLifecycle(viewModel.betTypes) { list ->
                @Suppress("UNCHECKED_CAST")
                updateBetTypes(list as List<BetTypeModel>)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.observeCoefWithLifecycle(viewModel.coef) { coef ->
                binding.coef.text = getString(R.string.make_bet_coef, coef.toString())
            }
        }
        binding.addToCoupon.setOnClickListener { viewModel.onAddToCouponClick() }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.addToCouponWidgetState.observeAddToCouponWidgetState(viewLifecycleOwner, Lifecycle.State.STARTED) {
                binding.addToCoupon.isVisible = it
            }
        }
        // The event's screen shows how the coupon took it, after the sheet is gone.
        viewLifecycleOwner.lifecycleScope.launch {
            // The coupon feedback goes to the parent fragment, so the sheet must be a child
            // fragment: requireParentFragment throws when there is no parent.
            viewModel.addToCouponAction.observeAddToCouponAction(viewLifecycleOwner, Lifecycle.State.STARTED) { result ->
                addEventToCouponDelegate.addEvent(requireParentFragment(), result, null, null)
                AddToCouponActionDismiss(this@MakeBetBottomSheetDialog)()
            }
        }
    }

    /** Titles the tabs by their bet types. */
    fun applyTabs(list: List<BetTypeModel>) {
        val titles = BetTypeTitleFormatter(list.map { BetType(it.id, it.nameResId) }, this)
        // A mediator can be attached only once, so the previous one is detached before a new one
        // is built for the new list.
        mediator?.detach()
        mediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = titles(list[position].id)
        }.also { it.attach() }
    }

    override fun onDestroyView() {
        // The mediator stops listening to the tab strip and pager before the pager's adapter is
        // dropped, and both references are cleared so nothing holds the destroyed view.
        mediator?.detach()
        mediator = null
        binding.viewPager.adapter = null
        tabsAdapter = null
        super.onDestroyView()
    }

    companion object {
        private const val ARGS = "MAKE_BET_ARGS"
        private val TAG = MakeBetBottomSheetDialog::class.java.simpleName

        /**
         * The args travel in the arguments bundle, so they survive the fragment being recreated;
         * the tag is the class's simple name.
         */
        fun show(fragmentManager: FragmentManager, args: MakeBetArgs) {
            MakeBetBottomSheetDialog().apply {
                arguments = Bundle().apply { putSerializable(ARGS, args) }
            }.show(fragmentManager, TAG)
        }
    }
}
