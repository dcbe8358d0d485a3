/*
 * DragonsGoldResponse names the shared StepGame type for this game's answer.
 */
package responses

typealias DragonsGoldResponse = org.melvorix.core.domain.StepGame
