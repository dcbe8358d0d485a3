package org.melvorix.casino.model

/**
 * A user's casino gift: a bonus (played on its own account [accountId]) or free spins in the games of
 * category [categoryId]; an inactive one is paused.
 */
data class Gift(
    val id: Long,
    val type: Type,
    val title: String,
    val amount: String,
    val accountId: Long,
    val categoryId: Int,
    val active: Boolean,
) {
    enum class Type { BONUS, FREE_SPIN }
}
