/*
 * Chooses creation extras for building view models. An explicit producer's result comes first,
 * then the owner's defaults, then an empty set.
 */
package org.melvorix.coupon.impl.coupon.presentation

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CouponFragmentViewModelsDefault4(
  private val extrasProducer: (() -> CreationExtras)?,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras
{
  override operator fun invoke(): CreationExtras
  {
    var extras = extrasProducer?.invoke()
    // A producer that returns null falls through to the owner, just as a missing producer does.
    if (extras != null)
    {
      return extras
    }
    val owner = ownerDelegate.value
    // An owner without HasDefaultViewModelProviderFactory gets CreationExtras.Empty.
    return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?:
    CreationExtras.Empty
  }

}
