/*
 * Two shared delay durations: a three-second short one and a two-minute long one.
 */
package org.melvorix.cyber.section.impl.utils.retry

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

val shortDelay: Duration = 3.seconds
val longDelay: Duration = 2.minutes
