package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult
import kotlin.jvm.internal.Ref

/**
 * Keeps one LifecycleStopOrDisposeEffectResult alive from ON_START until ON_STOP, holding it in a
 * shared ref.
 */
class StateChangeObserver(
    val owner: LifecycleStartStopEffectScope,
    val resultRef: Ref.ObjectRef<LifecycleStopOrDisposeEffectResult?>,
    val factory: Function1<Any, LifecycleStopOrDisposeEffectResult>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                // A fresh result is made on every start.
                resultRef.element =
                    factory.invoke(owner)
            }

            Lifecycle.Event.ON_STOP -> {
                val result = resultRef.element
              result?.runStopOrDisposeEffect()
                // Cleared after release so a repeated stop does nothing and a released result is
                // never reused.
                resultRef.element = null
            }

            else -> {
            }
        }
    }
}
