/*
 * Cancels the wrapped job whenever invoked, ignoring the throwable passed.
 */
package app.splash

import kotlinx.coroutines.Job

class JobCancelHandler(private val job: Job) : Function1<Throwable?, Unit> {
    override operator fun invoke(throwable: Throwable?) {
        job.cancel()
    }
}
