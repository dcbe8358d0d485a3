package securitymodules

import dagger.Module
import dagger.Provides
import org.melvorix.security.api.presentation.models.TokenRestoreData
import passwordmodels.AccountsParamsHolder
import passwordmodule.AccountsParams

/** The security account choice's arguments: the confirmed restore's token and the accounts found for it. */
@Module
class AccountChoiceModule(private val tokenRestoreData: TokenRestoreData, private val accounts: List<Long>) {
    @Provides
    fun params(): AccountsParams =
        AccountsParams(AccountsParamsHolder(tokenRestoreData.token, tokenRestoreData.guid, null), accounts)
}
