/*
 * Gives the password code a local name for the app's layouts.
 */
package passwordresources

typealias Layouts = org.melvorix.client1.R.layout
