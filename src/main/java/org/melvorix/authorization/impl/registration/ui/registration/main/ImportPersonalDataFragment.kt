/*
 * Shows the screen's registration rows, starts the chosen social sign-in in a dialog and feeds its
 * result to the presenter. The presenter calls back to fill the rows and, on finishing, to post
 * the data to the parent fragment manager. The rows are built in onViewCreated from the field
 * types in the arguments and recorded in rows, so showPersonalData can fill each one by its type.
 * Only newInstance writes the arguments.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputLayout
import com.melvorix.social.core.SocialData
import com.melvorix.social.core.SocialType
import com.melvorix.social.core.SocialTypeMapper
import com.melvorix.social.core.initSocialListener
import com.melvorix.social.core.showLoginDialog
import com.melvorix.social.core.toCode
import databinding.FragmentImportPersonalDataBinding
import injection.fragmentRouter
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.melvorix.authorization.impl.login.ui.showSocialButtons
import org.melvorix.authorization.impl.login.ui.socialSignIn
import org.melvorix.authorization.impl.registration.presenter.starter.registration.ImportPersonalDataPresenter
import org.melvorix.authorization.impl.registration.presenter.starter.registration.ImportPersonalDataView
import org.melvorix.client1.R
import org.melvorix.registration.impl.domain.models.RegistrationFieldType
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.viewBinding

/**
 * The registration form's rows filled in from a social network's sign-in: the network picked in the form signs
 * in at once (another can be picked here), its person shows in the rows the form has, and finishing hands the
 * network's data back to the form under [REQUEST_KEY].
 */
class ImportPersonalDataFragment : MvpAppCompatFragment(R.layout.fragment_import_personal_data), ImportPersonalDataView {

    /**
     * Moxy creates it through provideImportPersonalDataPresenter, with this fragment's router.
     */
    @InjectPresenter
    lateinit var presenter: ImportPersonalDataPresenter

    private val binding by viewBinding(FragmentImportPersonalDataBinding::bind)

    /**
     * Maps each field type to its row; filled in onViewCreated and read by showPersonalData.
     */
    private val rows = mutableMapOf<RegistrationFieldType, TextInputLayout>()

    /**
     * Set in onViewCreated; showPersonalData needs the view to be created first.
     */
    private lateinit var socialItem: TextInputLayout

    @ProvidePresenter
    fun provideImportPersonalDataPresenter() = ImportPersonalDataPresenter(fragmentRouter(this))

    /**
     * The sign-in's data enters here and goes to the presenter, which stores it and shows it.
     */
    fun finishImportingPersonalData(socialData: SocialData) = presenter.importPersonalData(socialData)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with a reference to this fragment as the login callback.
        initSocialListener(SnackbarManager(), loginCallback = FinishImportingPersonalDataReference(this))
        // Only on first creation, so a recreated fragment does not open a second sign-in dialog.
        if (savedInstanceState == null) {
            // The social type is read from the arguments as an enum name; a missing argument
            // throws at the !!.
            childFragmentManager.showLoginDialog(socialSignIn(SocialType.valueOf(requireArguments().getString(KEY_SOCIAL_TYPE)!!)))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { presenter.onBackClick() }
        binding.finishButton.setOnClickListener { presenter.onFinishClick() }
        val social = SocialBindingInflater(layoutInflater)
        // Each social button opens the sign-in dialog for the entry it is given, so the user can
        // switch network.
        social.socialContainer.showSocialButtons { childFragmentManager.showLoginDialog(it) }
        // The social buttons at index 0 and the hidden social row at index 1 sit above all rows
        // added later; the second insert needs the first to be in place.
        binding.rows.addView(social.root, 0)
        socialItem = SocialItemBindingInflater(layoutInflater).root
        socialItem.isVisible = false
        binding.rows.addView(socialItem, 1)
        // A missing list gives no fields; a name that is not a RegistrationFieldType makes valueOf
        // throw.
        val fieldTypes = requireArguments().getStringArrayList(KEY_FIELD_TYPES).orEmpty().map(RegistrationFieldType::valueOf)
        // The first name row is part of the layout, so it is hidden rather than left out, and it
        // is always entered in rows.
        binding.firstName.isVisible = RegistrationFieldType.FIRST_NAME in fieldTypes
        rows[RegistrationFieldType.FIRST_NAME] = binding.firstName
        // Types with no inflater, such as FIRST_NAME, are skipped; the others are appended in list
        // order, so [EMAIL, PHONE] adds the e-mail row, then the phone row.
        fieldTypes.forEach { type ->
            val inflate = rowInflaters[type] ?: return@forEach
            // The inflated root must be a TextInputLayout, or the cast throws.
            rows[type] = (inflate(layoutInflater).root as TextInputLayout).also(binding.rows::addView)
        }
    }

    override fun showPersonalData(socialType: SocialType, values: Map<RegistrationFieldType, String>) {
        socialItem.isVisible = true
        socialItem.editText?.setText(SocialTypeMapper.toDisplayName(socialType.toCode()))
        // Rows with no value, such as country, are set to an empty string.
        rows.forEach { (type, row) -> row.editText?.setText(values[type].orEmpty()) }
        // The finish button is only enabled here, after data has been shown.
        binding.finishButton.isEnabled = true
    }

    override fun returnPersonalData(socialData: SocialData) {
        // The data is stored under REQUEST_KEY inside the bundle as well; bundleOf throws if
        // SocialData is neither Parcelable nor Serializable.
        parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(REQUEST_KEY to socialData))
    }

    companion object {
        /**
         * The key that a listener on the parent fragment manager waits for.
         */
        const val REQUEST_KEY = "IMPORT_PERSONAL_DATA_KEY"
        private const val KEY_FIELD_TYPES = "FIELD_TYPES"
        private const val KEY_SOCIAL_TYPE = "SOCIAL_TYPE"

        /** The form's row of each field it can ask for; the first name is in the screen's own layout. */
        private val rowInflaters: Map<RegistrationFieldType, (LayoutInflater) -> ViewBinding> = mapOf(
            RegistrationFieldType.COUNTRY to CountryItemBindingInflater,
            RegistrationFieldType.REGION to RegionItemBindingInflater,
            RegistrationFieldType.CITY to CityItemBindingInflater,
            RegistrationFieldType.CURRENCY to CurrencyItemBindingInflater,
            RegistrationFieldType.BONUS to BonusItemBindingInflater,
            RegistrationFieldType.PHONE to PhoneItemBindingInflater,
            RegistrationFieldType.EMAIL to EmailItemBindingInflater,
            RegistrationFieldType.REPEAT_PASSWORD to RepeatPasswordItemBindingInflater,
            RegistrationFieldType.LAST_NAME to SecondNameItemBindingInflater,
            RegistrationFieldType.GENDER to SexItemBindingInflater,
            RegistrationFieldType.PROMOCODE to PromocodeItemBindingInflater,
            RegistrationFieldType.DOCUMENT_TYPE to DocumentTypeItemBindingInflater,
            RegistrationFieldType.PASSPORT_NUMBER to PassportNumberItemBindingInflater,
            RegistrationFieldType.CITIZENSHIP to NationalityItemBindingInflater,
            RegistrationFieldType.ADDRESS to AddressItemBindingInflater,
            RegistrationFieldType.POST_CODE to PostCodeItemBindingInflater,
        )

        /**
         * Enum values are stored by name, so [EMAIL, PHONE] becomes ["EMAIL", "PHONE"] in an
         * ArrayList, the type getStringArrayList reads back.
         */
        fun newInstance(fieldTypes: List<RegistrationFieldType>, socialType: SocialType) = ImportPersonalDataFragment().apply {
            arguments = bundleOf(KEY_FIELD_TYPES to ArrayList(fieldTypes.map { it.name }), KEY_SOCIAL_TYPE to socialType.name)
        }
    }
}
