/*
 * Adapts three plain callbacks to the AndroidX lifecycle observer, running one when the owner
 * starts, stops or is destroyed; the other lifecycle events keep the interface's empty defaults.
 */
package app.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.bridge.InstanceSupplier
import app.bridge.UnitAction
import app.bridge.UnitSupplier

public class LifecycleCallbacks(
  public val onDestroyCallback: () -> Unit = UnitAction,
  public val onStartCallback: () -> Unit = InstanceSupplier,
  public val onStopCallback: () -> Unit = UnitSupplier,
) : DefaultLifecycleObserver {

  override fun onDestroy(owner: LifecycleOwner): Unit = onDestroyCallback.invoke()

  override fun onStart(owner: LifecycleOwner): Unit = onStartCallback.invoke()

  override fun onStop(owner: LifecycleOwner): Unit = onStopCallback.invoke()
}
