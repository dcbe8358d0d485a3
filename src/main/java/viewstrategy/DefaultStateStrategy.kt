/*
 * Local alias for Moxy's add-to-end-single view-state command strategy.
 */
package viewstrategy

typealias DefaultStateStrategy = moxy.viewstate.strategy.AddToEndSingleStrategy
