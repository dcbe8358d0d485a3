package model

/** The ships of one side still afloat, by size: [counts] holds those of one, two, three and four cells. */
data class ShipsLeftModel(val counts: List<Int>) {

    fun firstShipsCount() = counts[0]

    fun secondShipsCount() = counts[1]

    fun thirdShipsCount() = counts[2]

    fun fourthShipsCount() = counts[3]

    companion object {
        fun empty() = ShipsLeftModel(listOf(0, 0, 0, 0))
    }
}
