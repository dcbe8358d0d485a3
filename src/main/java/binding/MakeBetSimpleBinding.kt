/*
 * Gives the coupon module's make-bet fragment view binding a short name here.
 */
package binding

typealias MakeBetSimpleBinding = com.melvorix.coupon.impl.databinding.FragmentMakeBetSimpleBinding
