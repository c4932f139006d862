/*
 * Disposable-effect result whose dispose does nothing.
 */
package app.flow;

import androidx.compose.runtime.DisposableEffectResult;

public final class NoOpDisposable implements DisposableEffectResult {
    @Override
    public final void dispose() {}
}
