package org.melvorix.solitaire.presentation.views

/** [count] cards moved from place [from] to place [to] (SolitairePositionEnum values). */
class SolitaireMove(val from: Int, val to: Int, val count: Int)
