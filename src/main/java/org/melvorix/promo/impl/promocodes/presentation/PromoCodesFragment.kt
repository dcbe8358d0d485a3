/*
 * Shows the promo codes screen: a toolbar, a segmented tab control, and a container that holds one
 * child fragment per screen type. The fragment passes toolbar navigation, rules menu taps and
 * segment selections to the view model. While the view is at least STARTED, it collects the view
 * model's flows to switch the child screen, show or hide the tabs and the rules item, and set the
 * toolbar subtitle. The DI component is built lazily on first use, which can be inject() or the
 * view model factory.
 */
package org.melvorix.promo.impl.promocodes.presentation

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import commonres.CommonIds
import databinding.FragmentPromoCodesBinding
import di.ComponentProvider
import kotlinx.coroutines.launch
import org.melvorix.promo.impl.promocodes.navigation.PromoCodesScreenType
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.fragment.applyAnimations
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.segmentedcontrol.SegmentedItem
import promocodesdi.PromoCodesComponent
import promocodesdi.PromoCodesComponentFactory
import promocodesscreens.PromoCodesScreenFactory
import promores.PromoIds
import promores.PromoLayouts

class PromoCodesFragment : BaseFragment(PromoLayouts.fragment_promo_codes) {

    override val shouldShowToolbar = true

    // Looks up the component factory registered by the application
    private val component: PromoCodesComponent by lazy(LazyThreadSafetyMode.NONE) {
        // If the application is not a ComponentProvider, or has no factory registered under this
        // key, the chain yields null and the first access throws.
        val factory = (requireActivity().application as? ComponentProvider)
            ?.componentFactories()
            ?.get(PromoCodesComponentFactory::class.java)
            ?.get() as? PromoCodesComponentFactory
        factory?.create()
            ?: throw IllegalStateException("Cannot create dependency ${PromoCodesComponentFactory::class.java}")
    }

    private val binding by viewBinding(FragmentPromoCodesBinding::bind)

    private val viewModel: PromoCodesViewModel by viewModels {
        // The component's view model factory is wrapped so that this fragment serves as the
        // saved-state owner for the view model.
        SavedStateViewModelFactory(component.viewModelFactory(), this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        setupListeners()
        initTabs()
    }

    private fun setupListeners() {
        binding.toolbar.setNavigationOnClickListener { viewModel.onNavigationClick() }
        // Returning true marks the rules item as handled; any other menu item falls through to
        // default handling.
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                CommonIds.one_x_rules -> {
                    viewModel.onRulesClick()
                    true
                }
                else -> false
            }
        }
    }

    private fun initTabs() {
        // One segment is added per screen type, in the declaration order of values(), so segment
        // indices follow that enum order.
        PromoCodesScreenType.values().forEach {
            val segmentedItem = SegmentedItem()
            segmentedItem.setTitle(context?.getString(it.title))
            binding.tabLayout.addItem(segmentedItem)
        }
        binding.tabLayout.setOnSegmentSelectedListener { viewModel.onTabSelected(it) }
    }

    override fun inject() {
        super.inject()
        component.inject(this)
    }

    override fun onObserveData() {
        super.onObserveData()
        viewLifecycleOwner.lifecycleScope.launch {
            // flowWithLifecycle cancels collection when the view drops below STARTED and restarts
            // it on return, so no UI work runs while the view is stopped.
            viewModel.screenTypeFlow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { showTabFragment(it) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.tabLayoutVisibleFlow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { binding.tabLayout.isVisible = it }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.rulesMenuHiddenFlow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { binding.toolbar.menu.findItem(CommonIds.one_x_rules).isVisible = !it }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.subtitleFlow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { binding.toolbar.subtitle = it }
        }
    }

    private fun showTabFragment(screenType: PromoCodesScreenType) {
        // Selecting the segment here keeps the control in step when the screen type comes from the
        // view model rather than from a tap.
        binding.tabLayout.setSelectedPosition(screenType.toPosition())
        val container = PromoIds.containerView
        val fragmentTag = screenType.name
        // Back stack entries are named by the screen type's tag
        val hasBackStack = (0 until childFragmentManager.backStackEntryCount)
            .map { childFragmentManager.getBackStackEntryAt(it).name }
            .find { it == fragmentTag }

        val transaction = childFragmentManager.beginTransaction()
        transaction.applyAnimations(true)
        // On the first visit to a type, a new screen is created and the transaction is recorded
        // under its tag. On later visits, the fragment found by that tag is reused without a
        // second entry. For example, visiting A, then B, then A leaves back stack entries A and B,
        // and the last step reuses A's instance.
        if (hasBackStack == null) {
            transaction.replace(
                container,
                PromoCodesScreenFactory.create(screenType),
                fragmentTag
            )
            transaction.addToBackStack(fragmentTag)
        } else {
            val fragment = childFragmentManager.findFragmentByTag(fragmentTag)
            if (fragment != null) {
                transaction.replace(container, fragment, fragmentTag)
            }
        }
        transaction.commit()
    }
}
