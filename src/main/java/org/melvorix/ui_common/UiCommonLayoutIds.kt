/*
 * Aliases the generated R.layout class, so code here can name layouts through it.
 */
package org.melvorix.ui_common

typealias UiCommonLayoutIds = org.melvorix.client1.R.layout
