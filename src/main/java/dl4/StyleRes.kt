/*
 * Lets package dl4 name the client1 R.style resource class StyleRes.
 */
package dl4

typealias StyleRes = org.melvorix.client1.R.style
