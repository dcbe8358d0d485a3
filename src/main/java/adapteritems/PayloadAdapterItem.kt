/*
 * Lets this package name the shared AdapterItem type as PayloadAdapterItem.
 */
package adapteritems

typealias PayloadAdapterItem = org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
