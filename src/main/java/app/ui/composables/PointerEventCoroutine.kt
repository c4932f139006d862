/*
 * Suspends inside a pointer-input scope until the next pointer event arrives, then returns that
 * event.
 */
package app.ui.composables

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent

suspend fun AwaitPointerEventScope.PointerEventCoroutine(): PointerEvent {
    return awaitPointerEvent()
}
