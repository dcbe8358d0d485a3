package com.melvorix.onexuser.domain.balance.usecase

import com.melvorix.onexuser.domain.balance.model.Balance
import com.melvorix.onexuser.domain.managers.TokenRefresher
import com.melvorix.onexuser.domain.user.UserApi
import id.ServiceGenerator
import javax.inject.Inject
import javax.inject.Singleton

/** Loads the signed-in user's accounts from the server; [balances] holds the last answer. */
@Singleton
class UpdateUserBalancesUseCase @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    @Volatile
    var balances: List<Balance> = emptyList()
        private set

    /** The account made active in the menu's account block (null: none chosen yet, the main one). */
    @Volatile
    var activeId: Long? = null

    /** The account [id] names among [balances], else the main one (the first that is not a bonus account). */
    fun active(id: Long? = activeId): Balance? = balances.firstOrNull { it.id == id } ?: balances.firstOrNull { !it.bonus }

    suspend operator fun invoke() {
        balances = tokenRefresher.runWithToken { serviceGenerator.getService(UserApi::class).balances(it) }
    }

    suspend fun delete(id: Long) {
        balances = tokenRefresher.runWithToken { serviceGenerator.getService(UserApi::class).deleteBalance(it, id) }
    }
}
