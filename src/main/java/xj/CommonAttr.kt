/*
 * Another local alias for the same generated attribute resource class.
 */
package xj

typealias CommonAttr = org.melvorix.client1.R.attr
