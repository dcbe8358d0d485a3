/*
 * Gives the generated R.id class of org.melvorix.client1 a name inside this package.
 */
package org.melvorix.ui_common

typealias IdResources = org.melvorix.client1.R.id
