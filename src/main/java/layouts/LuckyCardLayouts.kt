/*
 * Gives the app's R.layout another name in this package.
 */
package layouts

typealias LuckyCardLayouts = org.melvorix.client1.R.layout
