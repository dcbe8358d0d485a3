/*
 * Gives the core StepGame type the name WestGameState here; the two names are interchangeable.
 */
package ns4

typealias WestGameState = org.melvorix.core.domain.StepGame
