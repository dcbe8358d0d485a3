/*
 * Exposes the popular games adapter from the adapters package under this package.
 */
package adapter

typealias GamesAdapter = adapters.GamesAdapter
