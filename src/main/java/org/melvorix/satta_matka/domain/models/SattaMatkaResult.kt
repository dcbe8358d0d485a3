package org.melvorix.satta_matka.domain.models

import org.melvorix.core.domain.StatusBetEnum

/** A played round: the digit drawn on each result position and how the stake was settled. */
class SattaMatkaResult(
    val drawn: List<Int>,
    val coefficients: List<Double>,
    val status: StatusBetEnum,
    val betSum: Double,
    val winSum: Double,
    val newBalance: Double
)
