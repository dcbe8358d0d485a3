package com.melvorix.onexcore.utils.ext

import kotlinx.coroutines.Job

/** Cancels [job] when there is one still running. */
fun cancelJob(job: Job?) {
    if (job?.isActive == true) job.cancel()
}
