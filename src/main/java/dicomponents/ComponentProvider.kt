/*
 * Gives package dicomponents the name ComponentProvider for di.ComponentProvider.
 */
package dicomponents

typealias ComponentProvider = di.ComponentProvider
