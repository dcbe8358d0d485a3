/*
 * Gives ComponentProvider a second name, and both names refer to one interface.
 */
package di

typealias ComponentFactoryProvider = ComponentProvider
