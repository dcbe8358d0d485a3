/*
 * Shows the promo settings screen: a list of promo categories with a toolbar back button, driven
 * by PromoSettingsViewModel. inject builds the Dagger component from the application's
 * dependencies, the router and the game id stored in the arguments, and sets viewModelFactory, so
 * the view model can only be created after that. onObserveData collects the items flow to fill or
 * hide the list and the events flow to show an access-denied snackbar. Clicks, back presses and
 * resumes are passed straight on to the view model.
 */
package org.melvorix.promo.impl.settings.presentation.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import arguments.LongArgument
import dependencies.DependenciesProvider
import dependencies.FragmentUtils
import javax.inject.Inject
import kotlinx.coroutines.launch
import models.PromoSettingsEvent
import org.melvorix.promo.impl.R
import org.melvorix.promo.impl.databinding.FragmentPromoSettingsBinding
import org.melvorix.promo.impl.settings.di.DaggerPromoSettingsComponent
import org.melvorix.promo.impl.settings.di.PromoSettingsDependencies
import org.melvorix.promo.impl.settings.presentation.adapter.PromoCategoryAdapter
import org.melvorix.promo.impl.settings.presentation.viewmodels.PromoSettingsViewModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import resources.R as ResourcesR

class PromoSettingsFragment : BaseFragment(R.layout.fragment_promo_settings) {

    override val bottomBarEnabled: Boolean = true

    /**
     * Kept in the fragment arguments under this key, so newInstance writes it and inject reads it
     * back after re-creation.
     */
    private var bundleGameId: Long by LongArgument("OPEN_BONUS_GAME_KEY")

    private val binding by viewBinding(FragmentPromoSettingsBinding::bind)

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var snackbarManager: SnackbarManager

    private val viewModel: PromoSettingsViewModel by viewModels { viewModelFactory }

    /**
     * Built once per fragment instance; each click sends this fragment's simple class name along
     * with the clicked item.
     */
    private val itemsSettingsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PromoCategoryAdapter { item ->
            viewModel.onCategoryClicked(javaClass.simpleName, item)
        }
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.rvPromoSettingsItems.adapter = itemsSettingsAdapter
        binding.toolbar.setNavigationOnClickListener { viewModel.onBackClicked() }
    }

    override fun inject() {
        val componentFactory = DaggerPromoSettingsComponent.factory()
        val application = requireActivity().application
        // Both checks must pass, so an application that is not a DependenciesProvider, or one that
        // provides other dependencies, throws here.
        if (application !is DependenciesProvider || application.dependencies() !is PromoSettingsDependencies) {
            throw IllegalStateException("Can not find dependencies provider for $this")
        }
        componentFactory
            .create(application.dependencies() as PromoSettingsDependencies, FragmentUtils.getRouter(this), bundleGameId)
            .inject(this)
    }

    override fun onObserveData() {
        // Both flows are collected only while the view lifecycle is at least STARTED.
        val minActiveState = Lifecycle.State.STARTED

        val itemsFlow = viewModel.getItems()
        val itemsLifecycleOwner = viewLifecycleOwner
        itemsLifecycleOwner.lifecycleScope.launch {
            itemsFlow.flowWithLifecycle(itemsLifecycleOwner.lifecycle, minActiveState).collect { items ->
                if (items.isNotEmpty()) {
                    binding.rvPromoSettingsItems.visibility = View.VISIBLE
                    itemsSettingsAdapter.setItems(items)
                } else {
                    binding.rvPromoSettingsItems.visibility = View.GONE
                }
            }
        }

        val eventsFlow = viewModel.getEvents()
        val eventsLifecycleOwner = viewLifecycleOwner
        eventsLifecycleOwner.lifecycleScope.launch {
            eventsFlow.flowWithLifecycle(eventsLifecycleOwner.lifecycle, minActiveState).collect { event ->
                if (event is PromoSettingsEvent.AccessDenied) {
                    showAccessDeniedMessage()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view and is reattached in onInitView, so it is detached here
        // from the destroyed view's RecyclerView.
        binding.rvPromoSettingsItems.adapter = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from other screens, not only the first display.
        viewModel.onScreenResumed()
    }

    private fun showAccessDeniedMessage() {
        snackbarManager.show(
            SnackbarModel(
                SnackBarType.Warning,
                getString(ResourcesR.string.access_denied_with_bonus_currency_message)
            ),
            this
        )
    }

    companion object {
        /**
         * The id reaches inject through the arguments delegate rather than a constructor
         * parameter.
         */
        fun newInstance(bonusGameId: Long): PromoSettingsFragment =
            PromoSettingsFragment().apply { this.bundleGameId = bonusGameId }
    }
}
