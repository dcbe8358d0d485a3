/*
 * Lets Minesweeper code refer to the shared StepGame model as its screen state.
 */
package org.melvorix.minesweeper.presentation.models

typealias MinesweeperScreenState = org.melvorix.core.domain.StepGame
