/*
 * Names the shared StepGame result type for Dragon's Gold code.
 */
package models

typealias DragonsGoldResult = org.melvorix.core.domain.StepGame
