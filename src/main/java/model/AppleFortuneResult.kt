/*
 * Names the shared StepGame result type for Apple Fortune code.
 */
package model

typealias AppleFortuneResult = org.melvorix.core.domain.StepGame
