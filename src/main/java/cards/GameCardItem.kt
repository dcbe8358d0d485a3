/*
 * Lets code in this package use gamecard.GameCardUiModel as GameCardItem.
 */
package cards

typealias GameCardItem = gamecard.GameCardUiModel
