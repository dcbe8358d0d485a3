/*
 * Re-exports di.ComponentProvider under this package's name.
 */
package componentdependencies

typealias ComponentProvider = di.ComponentProvider
