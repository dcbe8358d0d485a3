/*
 * One more name for di.ComponentProvider: DependenciesProvider.
 */
package dependencies

typealias DependenciesProvider = di.ComponentProvider
