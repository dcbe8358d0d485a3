/*
 * Lets this package use di.ComponentProvider under the same simple name.
 */
package ii4

typealias ComponentProvider = di.ComponentProvider
