/*
 * A start-up command's state; both completed states count as done.
 */
package org.melvorix.app_start.impl.presentation.command

enum class CommandState {
    INITIALIZED, IN_PROGRESS, COMPLETED, COMPLETED_WITH_NAVIGATION, FAILED;

    val isDone: Boolean get() = this == COMPLETED || this == COMPLETED_WITH_NAVIGATION
}
