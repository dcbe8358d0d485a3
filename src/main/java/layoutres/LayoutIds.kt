/*
 * Gives the app's R.layout another name in this package.
 */
package layoutres

typealias LayoutIds = org.melvorix.client1.R.layout
