/*
 * Hosts the profile edit list and connects it to RecyclerProfileEditViewModel. Injection fills the
 * factory, the dialog launcher and the captcha delegate first. onInitView then wires the toolbar,
 * the list, the save button and the result listeners. onObserveData collects four flows from the
 * view model and hands each value to its handler. State decides which of progress, error view and
 * list are shown, while one-off actions open dialogs, choosers or the captcha through the helpers
 * in ProfileEditDialogs.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import captcha.CaptchaDialogDelegate
import com.melvorix.captcha.api.domain.model.CaptchaResult
import coreresources.StringResources
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.personal.impl.databinding.FragmentProfileEditRecyclerBinding
import org.melvorix.personal.impl.presentation.edit.recycler.delegates.ProfileEditAdapter
import org.melvorix.personal.impl.presentation.edit.recycler.delegates.click.OnClickUiAction
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.dialog.DialogLauncher
import personalresources.LayoutResources

/** The profile edit list: fields typed or picked (choosers, calendar), saved with the toolbar's button. */
class RecyclerProfileEditFragment : BaseFragment(LayoutResources.fragment_profile_edit_recycler) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var dialogLauncher: DialogLauncher

    @Inject
    lateinit var captchaDialogDelegate: CaptchaDialogDelegate

    private val binding: FragmentProfileEditRecyclerBinding by viewBinding(::BindingReference)

    /**
     * One lazy owner is shared by the store and the creation extras, so both come from the same
     * owner.
     */
    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE, OwnerProvider(FragmentProvider(this)))

    /**
     * The factory lambda reads the lateinit viewModelFactory, so the view model must not be
     * touched before injectDependencies has run.
     */
    val viewModel: RecyclerProfileEditViewModel by createViewModelLazy(
        RecyclerProfileEditViewModel::class,
        ViewModelStoreProvider(ownerDelegate),
        CreationExtrasProvider(null, ownerDelegate),
    ) { viewModelFactory }

    /**
     * Built on first use in onInitView; row taps and typing go straight to the view model.
     */
    private val adapter by lazy { ProfileEditAdapter(ItemClickReference(viewModel), TextChangedReference(viewModel)) }

    override fun injectDependencies() = profileEditComponent().inject(this)

    override fun onInitView(savedInstanceState: Bundle?) {
        val back = BackPressedReference(viewModel)
        binding.toolbar.setTitle(getString(StringResources.profile_edit_title))
        binding.toolbar.setNavigationOnClickListener { back() }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Every keystroke submits a new list; with no animator, the changed rows are not
        // cross-faded.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = adapter
        binding.saveButton.setOnClickListener { viewModel.onSaveClicked() }
        ViewCompat.setOnApplyWindowInsetsListener(requireView(), InsetsListener(false, this))
        // Needs viewLifecycleOwner, so it can only run once the view exists.
        listenProfileEditResults(viewModel, captchaDialogDelegate)
    }

    /**
     * Always consumed here; the view model decides between the exit dialog and leaving.
     */
    override fun onBackPressed(): Boolean {
        viewModel.onBackPressed()
        return true
    }

    override fun onObserveData() {
        val owner = viewLifecycleOwner
        // Each flow gets its own coroutine because collecting suspends for as long as the view
        // lives. Each is observed with Lifecycle.State.STARTED as its bound.
        owner.lifecycleScope.launch {
            viewModel.uiStateFlow.observeWithLifecycle(owner, Lifecycle.State.STARTED, HandleUiStateReference(this@RecyclerProfileEditFragment))
        }
        owner.lifecycleScope.launch {
            viewModel.uiActionFlow.observeWithLifecycle(owner, Lifecycle.State.STARTED, HandleUiActionReference(this@RecyclerProfileEditFragment))
        }
        owner.lifecycleScope.launch {
            viewModel.onClickUiActionFlow.observeWithLifecycle(
                owner, Lifecycle.State.STARTED, HandleOnClickedUiActionReference(this@RecyclerProfileEditFragment),
            )
        }
        owner.lifecycleScope.launch {
            viewModel.captchaFlow.observeWithLifecycle(owner, Lifecycle.State.STARTED, ShowCaptchaReference(this@RecyclerProfileEditFragment))
        }
    }

    fun handleUiState(state: RecyclerProfileEditViewModel.UiState) {
        // Example: Loaded with saving true shows the progress over a visible list and disables the
        // save button. Loading and Error also leave the button disabled, since their null-safe
        // saving check is not false.
        binding.progress.isVisible = state is RecyclerProfileEditViewModel.UiState.Loading ||
            (state as? RecyclerProfileEditViewModel.UiState.Loaded)?.saving == true
        binding.errorView.isVisible = state is RecyclerProfileEditViewModel.UiState.Error
        binding.recyclerView.isVisible = state is RecyclerProfileEditViewModel.UiState.Loaded
        binding.saveButton.isEnabled = (state as? RecyclerProfileEditViewModel.UiState.Loaded)?.saving == false
        // Only Loaded and Error carry data to push into their views.
        when (state) {
            is RecyclerProfileEditViewModel.UiState.Loaded -> adapter.submitList(state.items)
            is RecyclerProfileEditViewModel.UiState.Error -> binding.errorView.setConfig(state.config)
            RecyclerProfileEditViewModel.UiState.Loading -> Unit
        }
    }

    fun handleUiAction(action: RecyclerProfileEditViewModel.UiAction) = showProfileEditAction(action, dialogLauncher)

    fun handleOnClickedUiAction(action: OnClickUiAction) = openProfileEditChooser(action, viewModel)

    fun showCaptcha(required: CaptchaResult.UserActionRequired) {
        // Uses the key listenProfileEditResults listens on, so the answer reaches the callbacks
        // registered there.
        captchaDialogDelegate.show(this, PROFILE_EDIT_CAPTCHA_KEY, required, getString(StringResources.profile_edit_title))
    }

    /** Above the keyboard while it is open, else above the navigation bar. */
    fun calculateBottomPadding(insets: WindowInsetsCompat): Int = maxOf(
        insets.getInsets(WindowInsetsCompat.Type.ime()).bottom,
        insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom,
    )
}
