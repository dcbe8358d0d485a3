package passwordmodule

import passwordmodels.AccountsParamsHolder

/** The account choice's arguments: the restore and the accounts found for it. */
data class AccountsParams(val holder: AccountsParamsHolder, val accounts: List<Long>)
