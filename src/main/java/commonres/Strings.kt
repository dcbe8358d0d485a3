/*
 * A further name for the app's R.string class in this package.
 */
package commonres

typealias Strings = org.melvorix.client1.R.string
