/*
 * AttrRes is the same client1 R.attr class as Attr.
 */
package dl4

typealias AttrRes = org.melvorix.client1.R.attr
