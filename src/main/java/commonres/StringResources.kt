/*
 * Gives the app's R.string class a shorter name in this package.
 */
package commonres

typealias StringResources = org.melvorix.client1.R.string
