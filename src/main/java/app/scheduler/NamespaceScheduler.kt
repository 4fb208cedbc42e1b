package app.scheduler

import android.app.job.JobScheduler

/**
 * Each call delegates anew; this object keeps no scheduler instance.
 */
object NamespaceScheduler {

    // Returns the scheduler scoped to the WorkManager job namespace
    fun forNamespace(jobScheduler: JobScheduler): JobScheduler =
        jobScheduler.forNamespace("androidx.work.systemjobscheduler")
}
