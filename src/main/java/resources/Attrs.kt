/*
 * Another name for R.attr, the same class as Attr in this package.
 */
package resources

typealias Attrs = org.melvorix.client1.R.attr
