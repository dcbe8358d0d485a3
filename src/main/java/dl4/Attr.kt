/*
 * Lets package dl4 name the client1 R.attr resource class Attr.
 */
package dl4

typealias Attr = org.melvorix.client1.R.attr
