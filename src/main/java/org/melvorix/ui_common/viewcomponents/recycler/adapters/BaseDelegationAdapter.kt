/*
 * Another name for DelegationAdapter; both names denote the same class.
 */
package org.melvorix.ui_common.viewcomponents.recycler.adapters

typealias BaseDelegationAdapter = DelegationAdapter
