/*
 * Screen state of Dragon's Gold: the shared StepGame model under another name.
 */
package org.melvorix.dragons_gold.presentation.models

typealias DragonsGoldScreenState = org.melvorix.core.domain.StepGame
