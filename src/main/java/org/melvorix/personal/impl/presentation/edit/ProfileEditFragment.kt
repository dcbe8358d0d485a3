/*
 * Shows the profile as a fixed form and wires it to ProfileEditViewModel. onInitView sets the
 * hints and sends typed text and taps to the view model. onObserveData collects the content,
 * action, progress, error and captcha flows while the view is started, and pushes each into the
 * views. The view model is kept under the RecyclerProfileEditViewModel class, so the choosers
 * opened over the form reach the same instance.
 */
package org.melvorix.personal.impl.presentation.edit

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import captcha.CaptchaDialogDelegate
import coreresources.StringResources
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.launch
import org.melvorix.personal.impl.databinding.FragmentProfileEditBinding
import org.melvorix.personal.impl.databinding.ItemProfileEditClickableBinding
import org.melvorix.personal.impl.databinding.ItemProfileEditTextBinding
import org.melvorix.personal.impl.domain.model.ProfileItemEnum
import org.melvorix.personal.impl.presentation.edit.models.ProfileItemUiModel
import org.melvorix.personal.impl.presentation.edit.recycler.PROFILE_EDIT_CAPTCHA_KEY
import org.melvorix.personal.impl.presentation.edit.recycler.RecyclerProfileEditViewModel
import org.melvorix.personal.impl.presentation.edit.recycler.listenProfileEditResults
import org.melvorix.personal.impl.presentation.edit.recycler.openProfileEditChooser
import org.melvorix.personal.impl.presentation.edit.recycler.profileEditComponent
import org.melvorix.personal.impl.presentation.edit.recycler.showProfileEditAction
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.dialog.DialogLauncher
import personalresources.LayoutResources

/** The profile as a form, one view per field; the same rules as the edit list. */
class ProfileEditFragment : BaseFragment(LayoutResources.fragment_profile_edit) {

    /**
     * Filled by injectDependencies; the view model factory below reads it.
     */
    @Inject
    lateinit var viewModelProvider: Provider<ProfileEditViewModel>

    @Inject
    lateinit var dialogLauncher: DialogLauncher

    @Inject
    lateinit var captchaDialogDelegate: CaptchaDialogDelegate

    private val binding: FragmentProfileEditBinding by viewBinding(FragmentProfileEditBinding::bind)

    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE, OwnerProducerWrapper(FragmentProducer(this)))

    // Kept under the edit list's view model class, where the choosers shown over the form look for it.
    private val sharedViewModel by createViewModelLazy(
        RecyclerProfileEditViewModel::class,
        ViewModelStoreProvider(ownerDelegate),
        CreationExtrasProvider(null, ownerDelegate),
    ) {
        object : ViewModelProvider.Factory {
            /**
             * Whatever class is asked for, the factory builds a ProfileEditViewModel and casts it,
             * so the store holds that subclass under the base class key.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(viewModelProvider.get())!!
        }
    }

    /**
     * Reads the shared instance as the form's own type, which is the type the factory above
     * builds.
     */
    val viewModel: ProfileEditViewModel get() = sharedViewModel as ProfileEditViewModel

    /**
     * Typed fields: each key maps to its hint string and to the binding of its view inside the
     * form.
     */
    private val textFields: Map<ProfileItemEnum, Pair<Int, (FragmentProfileEditBinding) -> ItemProfileEditTextBinding>> = mapOf(
        ProfileItemEnum.LAST_NAME to (StringResources.profile_edit_last_name to { it.lastName }),
        ProfileItemEnum.FIRST_NAME to (StringResources.profile_edit_first_name to { it.firstName }),
        ProfileItemEnum.MIDDLE_NAME to (StringResources.profile_edit_middle_name to { it.middleName }),
        ProfileItemEnum.ADDRESS to (StringResources.profile_edit_address to { it.address }),
        ProfileItemEnum.PASSPORT_NUMBER to (StringResources.profile_edit_document_number to { it.documentNumber }),
    )

    /**
     * Fields picked from a chooser or calendar. Their views show text and take taps only.
     */
    private val pickedFields: Map<ProfileItemEnum, Pair<Int, (FragmentProfileEditBinding) -> ItemProfileEditClickableBinding>> = mapOf(
        ProfileItemEnum.BIRTHDATE to (StringResources.profile_edit_birth_date to { it.birthDate }),
        ProfileItemEnum.COUNTRY to (StringResources.profile_edit_country to { it.country }),
        ProfileItemEnum.REGION to (StringResources.profile_edit_region to { it.region }),
        ProfileItemEnum.CITY to (StringResources.profile_edit_city to { it.city }),
        ProfileItemEnum.DOCUMENT to (StringResources.profile_edit_document_type to { it.documentType }),
        ProfileItemEnum.PASSPORT_DATE to (StringResources.profile_edit_document_date to { it.documentDate }),
    )

    override fun injectDependencies() = profileEditComponent().inject(this)

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.toolbar.setTitle(getString(StringResources.profile_edit_title))
        binding.toolbar.setNavigationOnClickListener { viewModel.onBackPressed() }
        // Every text change goes to the view model as the key and the text; a null Editable is
        // sent as "".
        textFields.forEach { (key, field) ->
            val view = field.second(binding)
            view.tvHint.setText(field.first)
            view.etValue.doAfterTextChanged { viewModel.onTextChanged(key, it?.toString().orEmpty()) }
        }
        // Country, region, city and document type have their own handlers. The birth date and
        // document date fall back to onItemClicked below.
        val clicks: Map<ProfileItemEnum, () -> Any?> = mapOf(
            ProfileItemEnum.COUNTRY to ProfileEditFragmentSetupTextInputs15(viewModel),
            ProfileItemEnum.REGION to ProfileEditFragmentSetupTextInputs13(viewModel),
            ProfileItemEnum.CITY to ProfileEditFragmentSetupTextInputs14(viewModel),
            ProfileItemEnum.DOCUMENT to ProfileEditFragmentSetupTextInputs16(viewModel),
        )
        pickedFields.forEach { (key, field) ->
            val view = field.second(binding)
            view.tvHint.setText(field.first)
            val click = clicks[key] ?: { viewModel.onItemClicked(key) }
            // The guard keeps a field that the content state disabled from opening anything.
            view.root.setOnClickListener { if (view.root.isEnabled) click() }
        }
        binding.saveButton.setOnClickListener { viewModel.onSaveClicked() }
        // Registered here so that results from the choosers and from the captcha dialog reach the
        // view model.
        listenProfileEditResults(viewModel, captchaDialogDelegate)
    }

    /**
     * Returns true so the fragment consumes the back press itself and leaves the decision to leave
     * to the view model.
     */
    override fun onBackPressed(): Boolean {
        viewModel.onBackPressed()
        return true
    }

    /**
     * Each flow is collected in its own coroutine on the view lifecycle, so one collector does not
     * hold up the others, and all of them stop with the view.
     */
    override fun onObserveData() {
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            viewModel.contentState.observeWithLifecycle(owner, Lifecycle.State.STARTED) { handleContentState(it) }
        }
        owner.lifecycleScope.launch {
            viewModel.actions.observeWithLifecycle(owner, Lifecycle.State.STARTED) { handleAction(it) }
        }
        owner.lifecycleScope.launch {
            viewModel.progressState.observeWithLifecycle(owner, Lifecycle.State.STARTED) { loading ->
                binding.progress.isVisible = loading
                // Saving stays off after an error: once errorView is visible, a later progress
                // value of false still leaves the button disabled.
                binding.saveButton.isEnabled = !loading && !binding.errorView.isVisible
            }
        }
        owner.lifecycleScope.launch {
            // An error replaces the form with the error view and disables saving.
            viewModel.errorState.observeWithLifecycle(owner, Lifecycle.State.STARTED) { config ->
                binding.errorView.setConfig(config)
                binding.errorView.isVisible = true
                binding.form.isVisible = false
                binding.saveButton.isEnabled = false
            }
        }
        owner.lifecycleScope.launch {
            viewModel.captchaFlow.observeWithLifecycle(owner, Lifecycle.State.STARTED) {
                // Each captcha the view model emits opens the dialog under
                // PROFILE_EDIT_CAPTCHA_KEY, titled with the screen title.
                captchaDialogDelegate.show(this@ProfileEditFragment, PROFILE_EDIT_CAPTCHA_KEY, it, getString(StringResources.profile_edit_title))
            }
        }
    }

    /**
     * Keys that have no view in either map are skipped.
     */
    fun handleContentState(fields: Map<ProfileItemEnum, ProfileItemUiModel>) {
        fields.forEach { (key, field) ->
            textFields[key]?.second?.invoke(binding)?.let { view ->
                if (view.etValue.text.toString() != field.value) view.etValue.setText(field.value)
                view.tvError.text = field.error
                // An empty error hides the line: "" hides it, and any other message shows it.
                view.tvError.isVisible = field.error.isNotEmpty()
            }
            pickedFields[key]?.second?.invoke(binding)?.let { view ->
                view.tvValue.text = field.value
                view.tvError.text = field.error
                view.tvError.isVisible = field.error.isNotEmpty()
                view.root.isEnabled = field.enabled
                // A disabled field is drawn at DISABLED_ALPHA opacity, and the guard in onInitView
                // ignores its taps.
                view.root.alpha = if (field.enabled) 1f else DISABLED_ALPHA
            }
        }
    }

    /**
     * Chooser requests open the matching chooser with the view model to report back to. Other
     * actions are shown through the dialog launcher.
     */
    fun handleAction(action: ProfileEditViewModel.Action) {
        when (action) {
            is ProfileEditViewModel.Action.OpenChooser -> openProfileEditChooser(action.action, viewModel)
            is ProfileEditViewModel.Action.Show -> showProfileEditAction(action.action, dialogLauncher)
        }
    }

    private companion object {
        const val DISABLED_ALPHA = 0.5f
    }
}
