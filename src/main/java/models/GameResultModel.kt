package models

/** A Super Mario round: what each box held ([boxes], the stake's multiple; 0 a mushroom). */
data class GameResultModel(val boxes: List<Int>)
