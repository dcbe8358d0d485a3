/*
 * Gives the shared recycler AdapterItem a second name in this package.
 */
package items

typealias DiffAdapterItem = org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
