/*
 * Makes the coupon advance UI model available under this package's name.
 */
package betmodels

typealias AdvanceModel = couponmodel.AdvanceUiModel
