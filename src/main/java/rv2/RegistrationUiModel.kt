package rv2

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** The rows of the registration form, in the server's order, and whether it is being sent. */
data class RegistrationUiModel(val items: List<AdapterItem>, val isLoading: Boolean)
