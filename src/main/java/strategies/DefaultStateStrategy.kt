/*
 * Alias of strategy.DefaultStateStrategy, so both names mean one strategy.
 */
package strategies

typealias DefaultStateStrategy = strategy.DefaultStateStrategy
