/*
 * Picks the view model factory. It uses the lazy owner's default factory when the owner provides
 * one, and the fragment's own default factory otherwise.
 */
package org.melvorix.coupon.impl.coupon.presentation

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class CouponFragmentViewModelsDefault5(
  private val thisViewModels: Fragment,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory
{
  override operator fun invoke(): ViewModelProvider.Factory
  {
    // Reading ownerDelegate.value forces the lazy owner, so calling this creates the owner if it
    // does not exist yet.
    val owner = ownerDelegate.value
    return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?:
        thisViewModels.defaultViewModelProviderFactory
  }

}
