/*
 * View click handler that shows CouponTypeDialog with the captured coupon type list, whatever view
 * was clicked.
 */
package org.melvorix.coupon.impl.coupon.presentation

import android.view.View
import org.melvorix.coupon.impl.coupon.presentation.dialogs.CouponTypeDialog
import org.melvorix.coupon.impl.coupon.presentation.models.CouponTypeUiModel

class CouponFragmentSetToolbarClickAction1(
    private val couponTypesUiModelList: List<CouponTypeUiModel>,
    private val fragment: CouponFragment
) : (View) -> kotlin.Unit
{
  // The dialog goes through the child fragment manager, so it belongs to this fragment and not its
  // activity.
  override operator fun invoke(it: View): kotlin.Unit = CouponTypeDialog.show(couponTypesUiModelList,
      "COUPON_TYPE_REQUEST_KEY", fragment.childFragmentManager)

}
