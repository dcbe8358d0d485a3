/*
 * Another alias of the same R.id class, so both names point to the same ids.
 */
package org.melvorix.ui_common

typealias UiCommonIds = org.melvorix.client1.R.id
