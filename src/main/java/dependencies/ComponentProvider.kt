/*
 * Exposes di.ComponentProvider in package dependencies under two names.
 */
package dependencies

typealias ComponentProvider = di.ComponentProvider

typealias HasComponentDependencies = di.ComponentProvider
