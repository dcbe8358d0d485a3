/*
 * Gives DelegationAdapter, the item-diffed delegate adapter, another name for callers.
 */
package org.melvorix.ui_common.viewcomponents.recycler.adapters

typealias BaseDelegatesAdapter = DelegationAdapter
