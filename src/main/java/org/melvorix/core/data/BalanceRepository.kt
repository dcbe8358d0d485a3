/*
 * Fetches the user's accounts with a token from TokenRefresher and maps each server account into a
 * Balance.
 */
package org.melvorix.core.data

import com.melvorix.onexuser.domain.balance.model.Balance
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import javax.inject.Singleton

/** Reads the user's accounts from the games server. */
@Singleton
class BalanceRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher
) {

    /**
     * value() throws ServerException when the server reports failure, so a refusal surfaces as an
     * exception, not an empty list.
     */
    suspend fun accounts(): List<Balance> = tokenRefresher.runWithToken { token ->
        serviceGenerator.getService(GamesBalanceApi::class).accounts(token).value().map {
            // currency becomes currencySymbol; the other fields keep their names.
            Balance(id = it.id, name = it.name, money = it.money, currencySymbol = it.currency, bonus = it.bonus)
        }
    }
}
