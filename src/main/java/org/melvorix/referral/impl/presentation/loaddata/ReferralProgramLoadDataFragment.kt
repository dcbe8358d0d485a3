/*
 * Shows the referral program's load-data screen, switching between a loader and an animated empty
 * view as its view model reports state. The view model is built in onCreate from a factory that
 * inject must fill in first. Resume, pause and back navigation are forwarded to the view model.
 * State is read from the view model's flow only while the view is at least STARTED.
 */
package org.melvorix.referral.impl.presentation.loaddata

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import componentdependencies.HasComponentDependencies
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.referral.impl.databinding.FragmentReferralProgramLoadDataBinding
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.fragment.createSafeWebPageResultListener
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import referraldependencies.ReferralProgramComponents
import referralresources.LayoutIds

class ReferralProgramLoadDataFragment : BaseFragment(LayoutIds.fragment_referral_program_load_data) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var viewModel: ReferralProgramLoadDataViewModel

    private val viewBinding: FragmentReferralProgramLoadDataBinding by viewBinding(FragmentReferralProgramLoadDataBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider keeps one view model per fragment across configuration changes; if
        // inject has not run yet, reading viewModelFactory throws
        // UninitializedPropertyAccessException.
        viewModel = ViewModelProvider(this, viewModelFactory)[ReferralProgramLoadDataViewModel::class.java]
    }

    override fun onResume() {
        super.onResume()
        viewModel.onScreenResumed()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onScreenPaused()
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        viewBinding.toolbar.setNavigationOnClickListener { viewModel.onBackPressed() }
        // The toolbar and the web page result both end in onBackPressed, so the view model decides
        // how the screen exits.
        createSafeWebPageResultListener { viewModel.onBackPressed() }
    }

    override fun inject() {
        val application = requireActivity().application
        val dependenciesProvider = application as? HasComponentDependencies
        // Looks up the dependencies registered by the application for this feature
        val dependencies = dependenciesProvider
            ?.dependencies
            ?.get(ReferralProgramComponents::class.java)
            ?.get() as? ReferralProgramComponents
        // Null here covers three cases: the application lacks HasComponentDependencies, nothing is
        // registered for the key, or the entry has another type; all lead to the exception below.
        if (dependencies != null) {
            dependencies.loadDataComponent().inject(this)
            return
        }
        throw IllegalStateException("Cannot create dependency " + ReferralProgramComponents::class.java)
    }

    override fun onObserveData() {
        val uiState = viewModel.getUiState()
        viewLifecycleOwner.lifecycleScope.launch {
            // Bound to viewLifecycleOwner, so collection stops when the view is destroyed and
            // handleUiState never touches a released binding.
            uiState.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    handleUiState(it)
                }
        }
    }

    private fun handleUiState(uiState: LoadDataState) {
        with(viewBinding) {
            // Each branch sets both views, so only one is ever visible.
            when (uiState) {
                is LoadDataState.Loading -> {
                    loader.isVisible = true
                    lottieEmptyView.isVisible = false
                }

                is LoadDataState.Empty -> {
                    loader.isVisible = false
                    lottieEmptyView.isVisible = true
                    lottieEmptyView.configureLottie(uiState.lottieConfig)
                }
            }
        }
    }

    companion object {
        fun createFragment(): ReferralProgramLoadDataFragment {
            return ReferralProgramLoadDataFragment()
        }
    }
}
