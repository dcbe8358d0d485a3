package model

/** Crown and Anchor's roll: the suit each die shows ([cubeValues]) and the suits the player staked ([suitValues]). */
data class CubesModel(val cubeValues: List<Int>, val suitValues: List<Int>)
