/*
 * Aliases the generated theme attribute class for attribute lookups.
 */
package resources

typealias ThemeAttrs = org.melvorix.client1.R.attr
