package models

import wallet.WalletItem

/** The account a quest's game is played on: the chosen games account, or one to pick among [Wallets.wallets]. */
sealed interface DailyQuestGameBalance {
    data object Default : DailyQuestGameBalance
    data class Wallets(val wallets: List<WalletItem>) : DailyQuestGameBalance
}
