/*
 * The app's R.dimen under the name DimenResourcesR in package design.
 */
package design

typealias DimenResourcesR = org.melvorix.client1.R.dimen
