package passwordmodels

import org.melvorix.password.api.model.RestoreType

/** The confirmed restore the accounts were found for (its type: null where the restore does not tell it). */
data class AccountsParamsHolder(val token: String, val guid: String, val restoreType: RestoreType?)
