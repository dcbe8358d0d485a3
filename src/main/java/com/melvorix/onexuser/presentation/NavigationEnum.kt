package com.melvorix.onexuser.presentation

/** Where a flow of screens was opened from, so it can return there. */
enum class NavigationEnum {
    UNKNOWN,
}
