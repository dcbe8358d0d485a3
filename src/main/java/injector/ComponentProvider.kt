/*
 * Gives di.ComponentProvider a second name in this package.
 */
package injector

typealias ComponentProvider = di.ComponentProvider
