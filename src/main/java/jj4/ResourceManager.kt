/*
 * Gives resources.ResourceManager a second name in this package.
 */
package jj4

typealias ResourceManager = resources.ResourceManager
