/*
 * Exposes di.ComponentProvider under the same name in package components.
 */
package components

typealias ComponentProvider = di.ComponentProvider
