/*
 * Gives the app's R.drawable class a shorter name in this package.
 */
package common

typealias DrawableResources = org.melvorix.client1.R.drawable
