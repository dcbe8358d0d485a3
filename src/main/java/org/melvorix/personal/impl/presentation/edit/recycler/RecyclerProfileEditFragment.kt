package org.melvorix.personal.impl.presentation.edit.recycler

import android.app.DatePickerDialog
import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import captcha.CaptchaDialogDelegate
import com.google.gson.Gson
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.onexuser.data.models.profile.document.DocumentType
import com.melvorix.onexuser.domain.entity.geo.GeoCountry
import com.melvorix.onexuser.domain.registration.RegistrationChoice
import componentdependencies.HasComponentDependencies
import coreresources.StringResources
import dialogs.setResultListener
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.personal.api.presentation.model.country_params.CountryChoiceScreenParams
import org.melvorix.personal.api.presentation.model.location_params.LocationChoiceScreenParams
import org.melvorix.personal.api.presentation.model.location_params.LocationTypeScreenParam
import org.melvorix.personal.impl.databinding.FragmentProfileEditRecyclerBinding
import org.melvorix.personal.impl.presentation.countries.CountryChoiceBottomSheetDialog
import org.melvorix.personal.impl.presentation.documentchoice.RedesignedDocumentChoiceBottomSheetDialog
import org.melvorix.personal.impl.presentation.documentchoice.params.DocumentChoiceScreenParams
import org.melvorix.personal.impl.presentation.edit.recycler.delegates.ProfileEditAdapter
import org.melvorix.personal.impl.presentation.edit.recycler.delegates.click.OnClickUiAction
import org.melvorix.personal.impl.presentation.locationchoice.LocationChoiceBottomSheetDialog
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import personalinjection.PersonalDataComponentFactory
import componentdependencies.fragmentDependency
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

    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE, OwnerProvider(FragmentProvider(this)))

    val viewModel: RecyclerProfileEditViewModel by createViewModelLazy(
        RecyclerProfileEditViewModel::class,
        ViewModelStoreProvider(ownerDelegate),
        CreationExtrasProvider(null, ownerDelegate),
    ) { viewModelFactory }

    private val adapter by lazy { ProfileEditAdapter(ItemClickReference(viewModel), TextChangedReference(viewModel)) }

    override fun injectDependencies() {
        val factory = (requireActivity().application as? HasComponentDependencies)
            ?.dependencyProviders()?.get(PersonalDataComponentFactory::class.java)?.get() as? PersonalDataComponentFactory
            ?: throw IllegalStateException("Cannot create dependency ${PersonalDataComponentFactory::class.java}")
        factory.create(fragmentDependency(this)).inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        val back = BackPressedReference(viewModel)
        binding.toolbar.setTitle(getString(StringResources.profile_edit_title))
        binding.toolbar.setNavigationOnClickListener { back() }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = adapter
        binding.saveButton.setOnClickListener { viewModel.onSaveClicked() }
        ViewCompat.setOnApplyWindowInsetsListener(requireView(), InsetsListener(false, this))
        setResultListener(EXIT_DIALOG_KEY, ExitClickReference(viewModel))
        captchaDialogDelegate.listen(this, CAPTCHA_KEY, CaptchaCancelledReference(viewModel), CaptchaConfirmedReference(viewModel))
        val onCountry = CountrySelectedReference(viewModel)
        val onLocation = LocationSelectedReference(viewModel)
        val onDocument = DocumentSelectedReference(viewModel)
        childFragmentManager.setFragmentResultListener(COUNTRY_KEY, viewLifecycleOwner) { key, bundle ->
            (bundle.getSerializable(key) as? GeoCountry)?.let(onCountry)
        }
        childFragmentManager.setFragmentResultListener(LOCATION_KEY, viewLifecycleOwner) { key, bundle ->
            bundle.getParcelable<RegistrationChoice>(key)?.let(onLocation)
        }
        childFragmentManager.setFragmentResultListener(DOCUMENT_KEY, viewLifecycleOwner) { key, bundle ->
            bundle.getString(key)?.let { onDocument(Gson().fromJson(it, DocumentType::class.java)) }
        }
    }

    override fun onBackPressed(): Boolean {
        viewModel.onBackPressed()
        return true
    }

    override fun onObserveData() {
        val owner = viewLifecycleOwner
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
        binding.progress.isVisible = state is RecyclerProfileEditViewModel.UiState.Loading ||
            (state as? RecyclerProfileEditViewModel.UiState.Loaded)?.saving == true
        binding.errorView.isVisible = state is RecyclerProfileEditViewModel.UiState.Error
        binding.recyclerView.isVisible = state is RecyclerProfileEditViewModel.UiState.Loaded
        binding.saveButton.isEnabled = (state as? RecyclerProfileEditViewModel.UiState.Loaded)?.saving == false
        when (state) {
            is RecyclerProfileEditViewModel.UiState.Loaded -> adapter.submitList(state.items)
            is RecyclerProfileEditViewModel.UiState.Error -> binding.errorView.setConfig(state.config)
            RecyclerProfileEditViewModel.UiState.Loading -> Unit
        }
    }

    fun handleUiAction(action: RecyclerProfileEditViewModel.UiAction) {
        val fields = when (action) {
            RecyclerProfileEditViewModel.UiAction.ShowExitDialog -> DialogFields(
                title = getString(StringResources.caution),
                message = getString(StringResources.profile_edit_exit_message),
                positiveButtonText = getString(StringResources.profile_edit_exit),
                negativeButtonText = getString(StringResources.cancel),
                requestKey = EXIT_DIALOG_KEY,
                alertType = AlertType.WARNING,
            )
            is RecyclerProfileEditViewModel.UiAction.ShowMessage -> DialogFields(
                title = getString(StringResources.error),
                message = action.message,
                positiveButtonText = getString(StringResources.ok_new),
                alertType = AlertType.WARNING,
            )
        }
        dialogLauncher.showWithTag(fields, childFragmentManager)
    }

    fun handleOnClickedUiAction(action: OnClickUiAction) {
        when (action) {
            is OnClickUiAction.ShowCountries -> CountryChoiceBottomSheetDialog.show(
                childFragmentManager, CountryChoiceScreenParams(action.selectedCountryId, COUNTRY_KEY),
            )
            is OnClickUiAction.ShowRegions -> LocationChoiceBottomSheetDialog.show(
                childFragmentManager,
                LocationChoiceScreenParams(LocationTypeScreenParam.ShowRegions(action.countryId, action.selectedRegionId), LOCATION_KEY),
            )
            is OnClickUiAction.ShowCities -> LocationChoiceBottomSheetDialog.show(
                childFragmentManager,
                LocationChoiceScreenParams(LocationTypeScreenParam.ShowCities(action.regionId, action.selectedCityId), LOCATION_KEY),
            )
            is OnClickUiAction.ShowDocuments -> RedesignedDocumentChoiceBottomSheetDialog.show(
                childFragmentManager, DocumentChoiceScreenParams(action.countryId, action.selectedDocumentId, DOCUMENT_KEY),
            )
            is OnClickUiAction.ShowDatePicker -> DatePickerDialog(
                requireContext(),
                { _, year, month, dayOfMonth -> viewModel.onDateSelected(action.key, year, month, dayOfMonth) },
                action.date.get(java.util.Calendar.YEAR),
                action.date.get(java.util.Calendar.MONTH),
                action.date.get(java.util.Calendar.DAY_OF_MONTH),
            ).show()
        }
    }

    fun showCaptcha(required: CaptchaResult.UserActionRequired) {
        captchaDialogDelegate.show(this, CAPTCHA_KEY, required, getString(StringResources.profile_edit_title))
    }

    /** Above the keyboard while it is open, else above the navigation bar. */
    fun calculateBottomPadding(insets: WindowInsetsCompat): Int = maxOf(
        insets.getInsets(WindowInsetsCompat.Type.ime()).bottom,
        insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom,
    )

    private companion object {
        const val EXIT_DIALOG_KEY = "PROFILE_EDIT_EXIT_DIALOG_KEY"
        const val CAPTCHA_KEY = "PROFILE_EDIT_CAPTCHA_KEY"
        const val COUNTRY_KEY = "PROFILE_EDIT_COUNTRY_KEY"
        const val LOCATION_KEY = "PROFILE_EDIT_LOCATION_KEY"
        const val DOCUMENT_KEY = "PROFILE_EDIT_DOCUMENT_KEY"
    }
}
