/*
 * Another name for the app's R.string class within this package.
 */
package commonres

typealias CommonStrings = org.melvorix.client1.R.string
