/*
 * Two-argument callback whose body does nothing with the throwable and string passed in.
 */
package org.melvorix.casino_popular_classic.impl.presentation

internal class OpenCategoryCardNoopAction : (Throwable, String) -> Unit {
    override fun invoke(throwable: Throwable, s: String) {
        // ничего не делаем
    }
}
