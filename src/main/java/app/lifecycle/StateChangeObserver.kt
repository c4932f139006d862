package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult
import kotlin.jvm.internal.Ref

/**
 * Keeps one ScreenUpdater alive from ON_START until ON_STOP, holding it in a shared ref.
 */
class StateChangeObserver(
    val owner: LifecycleStartStopEffectScope,
    val closeableRef: Ref.ObjectRef<LifecycleStopOrDisposeEffectResult?>,
    val factory: Function1<Any, LifecycleStopOrDisposeEffectResult>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event.ordinal) {
            // ON_START
            1 -> {
                // A fresh updater is made on every start.
                closeableRef.element =
                    factory.invoke(owner)
            }

            // ON_STOP
            4 -> {
                val closeable = closeableRef.element
              closeable?.runStopOrDisposeEffect()
                // Cleared after release so a repeated stop does nothing and a released updater is
                // never reused.
                closeableRef.element = null
            }

            else -> {
            }
        }
    }
}
