package passwordmodels

import org.melvorix.password.api.model.RestoreType

/** The confirmed restore the accounts were found for. */
data class AccountsParamsHolder(val token: String, val guid: String, val restoreType: RestoreType)
