package com.melvorix.security.impl.presentation.phone.bind

import kotlin.jvm.internal.AdaptedFunctionReference

/**
 * Suspend-adapted function reference to [BindPhoneNumberViewModel.handleError] used as the error handler in
 * `subscribeToConnectionState`.
 */
private class SubscribeToConnectionStateErrorHandler(
  receiver: Any?,
) : AdaptedFunctionReference(
  2,
  receiver,
  BindPhoneNumberViewModel::class.java,
  "handleError",
  "handleError(Ljava/lang/Throwable;)V",
  4
  ),
  suspend (Throwable) -> Any? {

  /**
   * Arity 2 counts the continuation a suspend call adds; handleError itself returns void, so this
   * never actually suspends.
   */
  override suspend fun invoke(throwable: Throwable): Unit =
  (receiver  as BindPhoneNumberViewModel).handleError(throwable)
}
