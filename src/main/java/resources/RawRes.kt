/*
 * Aliases the generated raw resource class for references to raw files.
 */
package resources

typealias RawRes = org.melvorix.client1.R.raw
