/*
 * Creates threads that all share the one given name and the given daemon flag, for executors that
 * accept a ThreadFactory.
 */
package diary.threads

import java.util.concurrent.ThreadFactory

class NamedThreadFactory(
  val name: String,
  val daemon: Boolean) : ThreadFactory {
  override fun newThread(runnable: Runnable): Thread {
    val result = Thread(runnable, name)
    result.isDaemon = daemon
    return result
  }
}
