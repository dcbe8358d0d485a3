/*
 * A second name for R.string, the same class as StringRes here.
 */
package res

typealias StringResources = org.melvorix.client1.R.string
