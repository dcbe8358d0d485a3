/*
 * Gives this package a local name for the generate screen's time enum.
 */
package org.melvorix.coupon.impl.generate_coupon.presentation.model

typealias GenerateCouponTimeEnumUiModel = org.melvorix.coupon.generate.presentation.enums.GenerateCouponTimeEnum
