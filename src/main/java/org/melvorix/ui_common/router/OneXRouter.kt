package org.melvorix.ui_common.router

import javax.inject.Inject
import javax.inject.Singleton

/** The activity-wide router; each bottom tab has a local one of the same type (LocalCiceroneHolder). */
@Singleton
class OneXRouter @Inject constructor() : Router()
