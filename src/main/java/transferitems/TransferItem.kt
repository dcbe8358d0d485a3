/*
 * Local name for t91.TeamDetailsTransferItem, with nothing added to it.
 */
package transferitems

typealias TransferItem = t91.TeamDetailsTransferItem
