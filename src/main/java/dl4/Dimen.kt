/*
 * Lets package dl4 name the client1 R.dimen resource class Dimen.
 */
package dl4

typealias Dimen = org.melvorix.client1.R.dimen
