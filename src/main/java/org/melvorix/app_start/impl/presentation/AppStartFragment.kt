/*
 * Sets up the app start screen: it gets its dependencies from the application's component
 * registry, draws edge to edge, and passes the view model's state, UI model and one-off events to
 * the screen container. The viewModels factory reads viewModelFactory only when viewModel is first
 * accessed, so injection must have run by then. onObserveData collects three flows in the view
 * lifecycle scope: state only while resumed, and the model and events while created. Events start
 * the background download service or show or dismiss the no-connection snackbar, and most are
 * acknowledged back through onEventHandled.
 */
package org.melvorix.app_start.impl.presentation

import android.os.Bundle
import androidx.core.graphics.Insets
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import di.AppStartComponent
import di.AppStartViewModelFactory
import di.ComponentProvider
import injection.fragmentRouter
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.app_start.impl.R
import org.melvorix.app_start.impl.databinding.FragmentAppStartBinding
import org.melvorix.app_start.impl.presentation.model.AppStartUiState
import org.melvorix.app_start.impl.presentation.service.DownloadVideoBackgroundService
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.snackbar.Snackbar
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.components.snackbar.TypeAction
import org.melvorix.uikit.components.snackbar.TypeDuration
import resources.StringResources
import systembars.observeWindowInsets
import systembars.setupNavigationBar
import systembars.setupStatusBar

class AppStartFragment : BaseFragment(R.layout.fragment_app_start) {

    @Inject
    lateinit var viewModelFactory: AppStartViewModelFactory

    @Inject
    lateinit var lottieConfigurator: LottieConfigurator

    @Inject
    lateinit var snackbarManager: SnackbarManager

    private val viewBinding by viewBinding(FragmentAppStartBinding::bind)

    private val viewModel: AppStartViewModel by viewModels { ViewModelFactory(viewModelFactory, this) }

    private var snackbar: Snackbar? = null

    override fun injectDependencies() {
        val application = requireActivity().application
        // Startup fails with IllegalStateException unless the application implements
        // ComponentProvider and registers an AppStartComponent factory under that class key.
        if (application is ComponentProvider) {
            val dependencyProvider = application.componentFactories()[AppStartComponent::class.java]
            val factory = dependencyProvider?.get()
            // A missing provider gives null here, which also fails this type check and reaches the
            // exception.
            if (factory is AppStartComponent) {
                factory.create(fragmentRouter(this), TAG)
                    .inject(this)
            } else {
                throw IllegalStateException("Cannot create dependency ${AppStartComponent::class.java}")
            }
        } else {
            throw IllegalStateException("Cannot create dependency ${AppStartComponent::class.java}")
        }
    }

    override fun onApplyWindowInsets() {
        observeWindowInsets(requireActivity(), viewLifecycleOwner.lifecycle) { activityInsets ->
            val insets = activityInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Lifts the version label by the bottom system bar inset: a 48px navigation bar gives
            // a translationY of -48f.
            viewBinding.screenContainer.setVersionTranslationY(-insets.bottom.toFloat())

            // The activity consumes these insets, the fragment lays out edge to edge
            WindowInsetsCompat.Builder(activityInsets)
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.NONE)
                .build()
        }
    }

    override fun setupWindow() {
        setupStatusBar(requireActivity())
        setupNavigationBar(requireActivity())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the window draw behind the system bars, which is why onApplyWindowInsets handles
        // the insets itself.
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
    }

    override fun onObserveData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // RESUMED stops state collection while the screen is paused and restarts it on resume.
            viewModel.observeUiState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
                .collect {
                    onHandleUiState(it)
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // CREATED keeps model and event collection running while the view exists, even when
            // the screen is stopped.
            viewModel.observeUiModel()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED)
                .collect {
                    viewBinding.screenContainer.fill(it)
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.observeEvents()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED)
                .collect {
                    onHandleEvent(it)
                }
        }
    }

    private fun onHandleEvent(event: AppStartEvent) {
        when (event) {
            // Idle is ignored and not acknowledged.
            AppStartEvent.Idle -> Unit
            // The snackbar has an indefinite duration, so it stays until a HideSnackbar event
            // dismisses it.
            AppStartEvent.NoConnection -> showProxySnackBar()
            AppStartEvent.HideSnackbar -> dismissSnackbar()
            is AppStartEvent.StartDownload -> {
                DownloadVideoBackgroundService.start(requireContext(), event.params)
                // Acknowledges the event only after the service has been asked to start.
                viewModel.onEventHandled()
            }
        }
    }

    private fun dismissSnackbar() {
        // If no snackbar was ever shown, the ?. call skips the dismiss, but the event is still
        // acknowledged.
        viewModel.onEventHandled()
        snackbar?.dismiss()
    }

    private fun onHandleUiState(uiState: AppStartUiState) {
        viewBinding.screenContainer.updateState(uiState)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the screen becomes visible again, so the view model is told on
        // every return, not only the first.
        viewModel.onScreenStarted()
    }

    override fun onDestroyView() {
        // Releases the container before super tears the view down, while viewBinding can still
        // reach it.
        viewBinding.screenContainer.release()

        super.onDestroyView()
    }

    private fun showProxySnackBar() {
        // Keeps the reference so HideSnackbar can dismiss it; a second NoConnection overwrites it
        // with the newer snackbar.
        snackbar = snackbarManager.show(
            SnackbarModel(
                SnackBarType.SnackBarTypeThree,
                getString(StringResources.no_connection_title),
                getString(StringResources.no_connection_description),
                TypeAction.ActionButton(getString(StringResources.proxy_settings_starter_button)) {
                    viewModel.onProxySettingsClicked()
                },
                TypeDuration.IndefiniteDuration
            ),
            this
        )
    }

    companion object {

        /**
         * The simple class name is passed with the router when the component is created.
         */
        private val TAG = AppStartFragment::class.java.simpleName

        fun newInstance() = AppStartFragment()
    }
}
