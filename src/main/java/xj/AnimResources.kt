/*
 * A second local alias for the same generated animation class.
 */
package xj

typealias AnimResources = org.melvorix.client1.R.anim
