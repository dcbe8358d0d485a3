/*
 * Exposes ui_common's AdapterItem under the name DiffItem in package recycler.
 */
package recycler

typealias DiffItem = org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
