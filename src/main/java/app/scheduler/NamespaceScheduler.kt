package app.scheduler

import android.app.job.JobScheduler

/**
 * Each call delegates anew; this object keeps no scheduler instance.
 */
object NamespaceScheduler {

    // Returns the scheduler scoped to the WorkManager job namespace
    fun forNamespace(jobScheduler: JobScheduler): JobScheduler =
        com.google.android.material.search.a_2.t(jobScheduler)
}
