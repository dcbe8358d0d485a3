package com.melvorix.onexcore.utils.ext

import kotlinx.coroutines.Job

/** Cancels the job when there is one still running. */
fun Job?.cancelJob() = cancelJob(this)
