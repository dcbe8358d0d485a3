/*
 * Exposes di.TennisComponentHolder in package components as StatisticTennisComponentHelper.
 */
package components

typealias StatisticTennisComponentHelper = di.TennisComponentHolder
