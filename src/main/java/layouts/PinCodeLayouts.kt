/*
 * Gives the app's R.layout a second name in this package.
 */
package layouts

typealias PinCodeLayouts = org.melvorix.client1.R.layout
