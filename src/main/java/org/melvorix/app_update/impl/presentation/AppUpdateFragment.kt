/*
 * Shows the app update screen. It injects its dependencies from a component built with the update
 * URL, force flag and app version, then draws edge to edge. The progress loader's top inset
 * follows the system bars. newInstance must set the three arguments, because injectDependencies
 * reads them to create the component.
 */
package org.melvorix.app_update.impl.presentation

import android.os.Bundle
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import arguments.BooleanArgument
import arguments.IntArgument
import arguments.StringArgument
import component.AppUpdateComponentFactory
import di.ComponentProvider
import javax.inject.Inject
import loader.LoaderModel
import loader.LoaderSettings
import loader.LoaderState
import org.melvorix.app_update.impl.R
import org.melvorix.app_update.impl.databinding.AppUpdateFragmentBinding
import org.melvorix.remoteconfig.domain.models.AppUpdateSettingsModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.AndroidUtilities
import org.melvorix.ui_common.utils.flows.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import statusbar.applyStatusBarColor
import statusbar.applyStatusBarIcons

class AppUpdateFragment : BaseFragment(R.layout.app_update_fragment) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The view model is created lazily, so viewModelFactory must already be injected when
     * viewModel is first read.
     */
    private val viewModel: AppUpdateViewModel by viewModels { viewModelFactory }

    private val binding: AppUpdateFragmentBinding by viewBinding(AppUpdateFragmentBinding::bind)

    private var forceUpdate by BooleanArgument("FORCE_UPDATE", false)

    private var updateUrl by StringArgument("UPDATE_URL", "")

    private var appVersion by IntArgument("APP_VERSION", 0)

    /**
     * Walks from the application to ComponentProvider to the registered AppUpdateComponentFactory.
     * If any cast or lookup gives null, the run block yields null and the elvis throws
     * IllegalStateException.
     */
    override fun injectDependencies() {
        requireActivity().application
            ?.run {
                (this as? ComponentProvider)?.let { componentProvider ->
                    (componentProvider.componentFactories().get(AppUpdateComponentFactory::class.java)?.get() as? AppUpdateComponentFactory)?.let {
                        return@run it.create(updateUrl, forceUpdate, appVersion).inject(this@AppUpdateFragment)
                    }
                }
            }
            ?: throw IllegalStateException("Cannot create dependency ${AppUpdateComponentFactory::class.java}")
    }

    override fun setupStatusBar() {
        applyStatusBarColor(requireActivity())
        applyStatusBarIcons(requireActivity())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With decor fitting off, content lays out behind the system bars, so the listener in
        // initViews must push the loader down by the top bar height.
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
    }

    override fun initLoader(savedInstanceState: Bundle?) {
        // The loader follows the download, from zero progress, as a thin line in bottom sheet
        // style, with no start button.
        viewModel.getDownloadState().observeWithLifecycle(viewLifecycleOwner) { downloadState ->
            binding.lottieProgressView.setModel(
                LoaderModel(
                    LoaderState.Loading(
                        downloadState,
                        0
                    ),
                    LoaderSettings(
                        initStartButton = false,
                        type = AppUpdateSettingsModel.LoaderType.THIN_LINE,
                        updateScreenType = AppUpdateSettingsModel.UpdateScreenType.BOTTOM_SHEET
                    )
                )
            )
        }
    }

    override fun onObserveData() {
        // The downloaded APK goes on to the system's installer.
        viewModel.getInstallIntent().observeWithLifecycle(viewLifecycleOwner) { startActivity(it) }
        viewModel.getMessages().observeWithLifecycle(viewLifecycleOwner) { AndroidUtilities.showMessage(requireContext(), it) }
    }

    override fun initViews() {
        val listener = OnApplyWindowInsetsListener { _, windowInsets ->
            val statusInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the top system-bar inset is used; bottom and side insets are ignored.
            val statusHeight = statusInsets.top

            binding.lottieProgressView.setTopInset(statusHeight)

            // Returning CONSUMED stops these insets from being dispatched to child views.
            WindowInsetsCompat.CONSUMED
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.root, listener)
    }

    companion object {

        /**
         * Builds the fragment and stores the three values through the argument delegates that
         * injectDependencies later reads.
         */
        fun newInstance(updateUrl: String, forceUpdate: Boolean, appVersion: Int) =
            AppUpdateFragment().also {
                it.updateUrl = updateUrl
                it.forceUpdate = forceUpdate
                it.appVersion = appVersion
            }
    }
}
