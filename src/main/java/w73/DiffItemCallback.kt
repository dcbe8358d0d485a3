/*
 * Gives the shared recycler adapter item type a local name.
 */
package w73

typealias DiffItemCallback = org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
