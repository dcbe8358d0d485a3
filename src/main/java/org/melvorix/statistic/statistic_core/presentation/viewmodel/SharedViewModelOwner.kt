package org.melvorix.statistic.statistic_core.presentation.viewmodel

/** A statistic screen whose view models its child screens share. */
interface SharedViewModelOwner
