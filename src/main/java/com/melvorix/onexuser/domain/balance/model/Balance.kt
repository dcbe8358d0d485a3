package com.melvorix.onexuser.domain.balance.model

import java.io.Serializable

/**
 * One account of the user: its money in one currency. A bonus account holds bonus money that not
 * every game accepts. The empty balance (id 0) stands for "no account chosen yet".
 */
data class Balance(
    val id: Long = 0L,
    val name: String = "",
    val money: Double = 0.0,
    val currencySymbol: String = "",
    val bonus: Boolean = false
) : Serializable {

    fun isEmpty(): Boolean = id == 0L
}
