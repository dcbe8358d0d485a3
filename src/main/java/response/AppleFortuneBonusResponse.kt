/*
 * This game's server answer uses the shared StepGame type, under this name.
 */
package response

typealias AppleFortuneBonusResponse = org.melvorix.core.domain.StepGame
