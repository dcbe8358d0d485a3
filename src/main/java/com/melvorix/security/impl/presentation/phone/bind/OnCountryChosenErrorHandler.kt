package com.melvorix.security.impl.presentation.phone.bind

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to [BindPhoneNumberViewModel.handleError] used as the error handler in `onCountryChosen`.
 */
private class OnCountryChosenErrorHandler(
  receiver: Any?,
) : FunctionReferenceImpl(
  1,
  receiver,
  BindPhoneNumberViewModel::class.java,
  "handleError",
  "handleError(Ljava/lang/Throwable;)V",
  0,
), (Throwable) -> Any? {

  /**
   * The receiver must be a BindPhoneNumberViewModel; any other receiver, including null, fails
   * this cast and throws.
   */
  override fun invoke(throwable: Throwable): Unit =
    (receiver as BindPhoneNumberViewModel).handleError(throwable)
}
