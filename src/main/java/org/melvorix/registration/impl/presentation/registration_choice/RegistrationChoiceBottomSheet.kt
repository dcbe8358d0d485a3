/*
 * Lists the registration types it is given, one row each, and hands the tapped one back to the
 * caller through the fragment result API before closing. The types travel into the sheet as an int
 * array of their ids in the arguments and are decoded again when the view is built. A row tap goes
 * through the adapter delegate to onTypeChosen.
 */
package org.melvorix.registration.impl.presentation.registration_choice

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import model.RegulatorRegistrationTypeItem
import org.melvorix.client1.R
import org.melvorix.registration.api.domain.models.RegistrationType
import org.melvorix.registration.impl.databinding.RegistrationChoiceBottomSheetBinding
import org.melvorix.registration.impl.presentation.registration_choice.adapter.viewholders.regulatorRegistrationTypeAdapterDelegate
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.bottomsheet.BottomSheetHeader
import org.melvorix.uikit.components.bottomsheet.DesignSystemBottomSheet
import pv2.titleRes

/**
 * The ways to register; the picked one goes back to the registration form under [REQUEST_KEY].
 */
class RegistrationChoiceBottomSheet : DesignSystemBottomSheet<RegistrationChoiceBottomSheetBinding>() {

    override val binding by viewBinding(RegistrationChoiceBottomSheetBinding::inflate)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The header is set in onCreate, before the view exists.
        setHeader(BottomSheetHeader.Title(getString(R.string.reg_choose_type)))
    }

    override fun onInitView() {
        val adapter = object : DelegationAdapter() {
            init {
                delegatesManager.addDelegate(regulatorRegistrationTypeAdapterDelegate(::onTypeChosen))
            }
        }
        binding.recyclerView.adapter = adapter
        // When the arguments hold no type array, the list is empty rather than failing.
        adapter.items = requireArguments().getIntArray(KEY_TYPES)?.map { id ->
            val type = RegistrationType.fromId(id)
            // FULL gets the full-registration icon on the primary colour; every other type gets
            // the quick icon on green.
            RegulatorRegistrationTypeItem(
                title = getString(type.titleRes()),
                iconRes = if (type == RegistrationType.FULL) R.drawable.auth_ic_registration_full else R.drawable.auth_ic_registration_quick,
                tintAttr = R.attr.uikitStaticWhite,
                backgroundTintAttr = if (type == RegistrationType.FULL) R.attr.uikitPrimary else R.attr.uikitStaticGreen,
                registrationType = type,
            )
        }.orEmpty()
    }

    private fun onTypeChosen(type: RegistrationType) {
        // The result bundle uses REQUEST_KEY both as the request key and as the key of the chosen
        // type's id, so the listener reads the id under that same name.
        setFragmentResult(REQUEST_KEY, bundleOf(REQUEST_KEY to type.id))
        dismiss()
    }

    companion object {
        const val REQUEST_KEY = "REGISTRATION_TYPE_CHOICE_KEY"

        fun newInstance(types: List<RegistrationType>) = RegistrationChoiceBottomSheet().apply {
            // Only the ids are stored, as an IntArray, so the arguments stay a plain bundle;
            // onInitView maps each id back with RegistrationType.fromId.
            arguments = bundleOf(KEY_TYPES to types.map { it.id }.toIntArray())
        }

        private const val KEY_TYPES = "KEY_TYPES"
    }
}
