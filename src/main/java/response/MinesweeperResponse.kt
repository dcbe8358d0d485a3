/*
 * Minesweeper's answer uses the shared StepGame type under this name.
 */
package response

typealias MinesweeperResponse = org.melvorix.core.domain.StepGame
