/*
 * Prints the stack trace of any Throwable passed in, nothing more.
 */
package org.melvorix.heads_or_tails.presentation.game

internal object SendErrorPrinter : (Throwable) -> Unit {
  public override operator fun invoke(throwable: Throwable): Unit {
    throwable.printStackTrace()
  }
}
