/*
 * Lets callers read a shared BooleanRef flag on demand, so they see every later write to it.
 */
package org.melvorix.games_section.feature.popular_classic.presentation

import kotlin.jvm.internal.Ref

internal class InitRequestProvider(private val initRequestInternal: Ref.BooleanRef) :
    () -> Boolean {

    override fun invoke(): Boolean = initRequestInternal.element
}
