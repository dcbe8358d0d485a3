/*
 * UikitAttr is the client1 R.attr class, the same as Attr.
 */
package dl4

typealias UikitAttr = org.melvorix.client1.R.attr
