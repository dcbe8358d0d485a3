/*
 * Gives the app's R.attr class two names here, Attr and attr.
 */
package resources

typealias Attr = org.melvorix.client1.R.attr
typealias attr = org.melvorix.client1.R.attr
