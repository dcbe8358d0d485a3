/*
 * Gives id.ServiceGenerator a name in this package; both names denote one type.
 */
package network

typealias ServiceGenerator = id.ServiceGenerator
