package models

/** The card the server turned for a Lucky Card round. */
data class LuckyCardModel(val card: CardModel)
