/*
 * Names the shared StepGame result type as this package's GameResult.
 */
package model

typealias GameResult = org.melvorix.core.domain.StepGame
