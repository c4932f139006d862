package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.ui.ScreenUpdater
import i4.ValueCallback
import kotlin.jvm.internal.Ref

/**
 * Keeps one ScreenUpdater alive from ON_START until ON_STOP, holding it in a shared ref.
 */
class StateChangeObserver(
    val owner: LifecycleEffectScope,
    val closeableRef: Ref.ObjectRef<ScreenUpdater?>,
    val factory: ValueCallback<Any, ScreenUpdater>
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
              closeable?.release()
                // Cleared after release so a repeated stop does nothing and a released updater is
                // never reused.
                closeableRef.element = null
            }

            else -> {
            }
        }
    }
}
