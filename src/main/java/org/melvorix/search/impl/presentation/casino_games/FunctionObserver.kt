/*
 * Adapts a one-argument Kotlin function into a LiveData Observer that forwards every change to it.
 * Equality and hashing follow the wrapped function, so two adapters around the same lambda count
 * as one observer.
 */
package org.melvorix.search.impl.presentation.casino_games

import androidx.lifecycle.Observer
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
   override fun onChanged(value: Any?) = function(value)

   override fun getFunctionDelegate(): Function<*> = function

   // Two adapters are equal when they wrap the same function
   override fun equals(other: Any?): Boolean =
      if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false

   /**
    * Hashes the wrapped function so that hashing agrees with equals.
    */
   override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
