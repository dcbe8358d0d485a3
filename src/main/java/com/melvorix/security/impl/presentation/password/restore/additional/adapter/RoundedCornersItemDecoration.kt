package com.melvorix.security.impl.presentation.password.restore.additional.adapter

/** Rounded rows on a background colour, the same decoration as the password module's. */
typealias RoundedCornersItemDecoration = org.melvorix.password.impl.presentation.additional.redesign.adapter.RoundedCornersItemDecoration
