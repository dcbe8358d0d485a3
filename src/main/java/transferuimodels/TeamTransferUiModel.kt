/*
 * Another local name for t91.TeamDetailsTransferItem, with nothing added.
 */
package transferuimodels

typealias TeamTransferUiModel = t91.TeamDetailsTransferItem
