/*
 * Lets this package refer to di.ComponentProvider by the same name.
 */
package component

typealias ComponentProvider = di.ComponentProvider
