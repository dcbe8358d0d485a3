/*
 * Connects one match's notification screen to its view model. The match parameters, read from the
 * arguments, build the Dagger component. Taps, back and save go to the view model, and its state
 * and one-off events come back while the view is started. The state decides which of the progress,
 * list and empty views shows. Events ask for the system permission, offer to turn push tracking
 * on, or show snackbars. The injection in inject must come before the view model is first read,
 * because its factory is an injected field.
 */
package org.melvorix.client1.new_arch.presentation.ui.game

import android.Manifest
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import javax.inject.Inject
import org.melvorix.client1.R
import org.melvorix.client1.databinding.FragmentGameNotificationBinding
import org.melvorix.client1.new_arch.presentation.ui.game.di.GameNotificationViewModelFactory
import org.melvorix.client1.new_arch.presentation.ui.game.di.gameNotificationComponent
import org.melvorix.client1.new_arch.presentation.ui.game.entity.NotificationContainerScreenParams
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel

/**
 * One match's notification settings: a switch for the whole match, and for the match and each of
 * its periods one for all its events and one per event. Save sends them to the server; a switch
 * turned on while the system or the app's push tracking keeps notifications off asks for them.
 */
class GameNotificationFragment : BaseFragment(R.layout.fragment_game_notification) {

    @Inject
    lateinit var viewModelFactory: GameNotificationViewModelFactory

    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * Read from the arguments on each access. requireArguments throws when no arguments are set,
     * and the !! throws when newInstance did not put params under PARAMS_KEY.
     */
    private val params: NotificationContainerScreenParams
        get() = BundleCompat.getParcelable(requireArguments(), PARAMS_KEY, NotificationContainerScreenParams::class.java)!!

    private val binding by viewBinding(FragmentGameNotificationBinding::bind)

    /**
     * Created on first access through the saved-state factory that wraps the injected one, so
     * inject must have run by then.
     */
    private val viewModel: GameNotificationViewModel by viewModels {
        SavedStateViewModelFactory(viewModelFactory, this)
    }

    /**
     * The system-level notification setting is read at tap time and passed with the switch and its
     * new state, so the view model sees the current value.
     */
    private val adapter = GameNotificationAdapter { item, checked ->
        viewModel.onNotificationClick(item, checked, NotificationManagerCompat.from(requireContext()).areNotificationsEnabled())
    }

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * fragment is started. The granted flag goes straight to the view model.
     */
    private val permissionRequest = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        viewModel.onPermissionResult(granted)
    }

    override fun inject() {
        gameNotificationComponent(params).inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.toolbar.title = params.matchName
        // Back from the toolbar and back from the system both go to the view model, which decides
        // what happens.
        binding.toolbar.setNavigationOnClickListener { viewModel.onBackPressed() }
        binding.recycler.adapter = adapter
        binding.buttonSave.setOnClickListener { viewModel.onSaveInfoClick() }
    }

    override fun onObserveData() {
        viewModel.getUiState().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED, ::onState)
        viewModel.getEvents().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED, ::onEvent)
    }

    override fun onBackPressed(): Boolean {
        viewModel.onBackPressed()
        // Returning true marks the system back press as handled here, so it is not passed on.
        return true
    }

    private fun onState(state: GameNotificationViewModel.UiState) {
        // Each of the three states makes exactly one of the progress, list and empty views
        // visible.
        binding.progress.isVisible = state is GameNotificationViewModel.UiState.Loading
        binding.recycler.isVisible = state is GameNotificationViewModel.UiState.LoadCompleted
        binding.lottieEmptyView.isVisible = state is GameNotificationViewModel.UiState.Error
        when (state) {
            is GameNotificationViewModel.UiState.LoadCompleted -> adapter.items = state.items
            is GameNotificationViewModel.UiState.Error -> binding.lottieEmptyView.setLottieConfig(state.config)
            GameNotificationViewModel.UiState.Loading -> Unit
        }
    }

    private fun onEvent(event: GameNotificationViewModel.Event) {
        when (event) {
            GameNotificationViewModel.Event.PushPermissionRequired ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissionRequest.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    viewModel.onPermissionResult(false)
                }
            // Cancel only closes the dialog. Only the turn-on button calls the view model.
            GameNotificationViewModel.Event.PushPermissionCheck -> AlertDialog.Builder(requireContext())
                .setMessage(R.string.game_notifications_push_tracking)
                .setPositiveButton(R.string.game_notifications_turn_on) { _, _ -> viewModel.onEnablePushTracking() }
                .setNegativeButton(R.string.game_notifications_cancel, null)
                .show()
            GameNotificationViewModel.Event.SettingsSaved -> {
                val activity = requireActivity()
                // The success snackbar is attached to the activity's content view rather than this
                // fragment, because the view model's back handling runs right after it.
                snackbarManager.show(message(SnackBarType.Success, R.string.game_notifications_saved), activity, activity.findViewById(android.R.id.content))
                viewModel.onBackPressed()
            }
            // A failed save and a failed update show the same message.
            GameNotificationViewModel.Event.SettingsSaveError,
            GameNotificationViewModel.Event.SettingsUpdateError -> showError(R.string.game_notifications_save_error)
            GameNotificationViewModel.Event.ShowErrorSnack -> showError(R.string.data_retrieval_error)
            GameNotificationViewModel.Event.ShowNotificationsDisabled -> showError(R.string.game_notifications_disabled)
            GameNotificationViewModel.Event.SelfExclusionProhibited -> showError(R.string.game_notifications_self_exclusion)
            // Nothing is done here for NavigateBack.
            GameNotificationViewModel.Event.NavigateBack -> Unit
        }
    }

    private fun showError(text: Int) {
        // Shows the given string resource as a SnackBarTypeThree snackbar attached to this
        // fragment.
        snackbarManager.show(model = message(SnackBarType.SnackBarTypeThree, text), fragment = this)
    }

    private fun message(type: SnackBarType, text: Int) = SnackbarModel(type = type, title = getString(text))

    companion object {
        private const val PARAMS_KEY = "NOTIFICATION_CONTAINER_SCREEN_PARAMS"

        // The params go into the arguments bundle, so the params getter, and through it inject,
        // can read them again after the fragment is recreated.
        fun newInstance(params: NotificationContainerScreenParams): GameNotificationFragment = GameNotificationFragment().apply {
            arguments = bundleOf(PARAMS_KEY to params)
        }
    }
}
