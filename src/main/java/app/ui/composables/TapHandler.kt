package app.ui.composables

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import app.haptics.Haptic
import app.input.PressTracker
import app.sound.ClickSound

/**
 * Pointer-input handler that detects taps and forwards each one to
 * [TapPressHandler].
 *
 * @param activeTab              The currently active slot.
 * @param onTabSelected          Output callback for the selected slot.
 */
internal class TapHandler(
    private val pressTrackerDelegate: PressTracker,
    private val activeTab: Int,
    private val enabled: Boolean,
    private val hapticEffect: Haptic,
    private val onTabSelected: (Int) -> Unit,
    private val clickSound: ClickSound,
) : PointerInputEventHandler {
    /**
     * Each time the pointer input restarts, a new tap handler is built from the values captured at
     * construction, so a changed tab or enabled flag is picked up only when this handler is
     * replaced.
     */
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = TapPressHandler(pressTrackerDelegate, activeTab, enabled, hapticEffect, onTabSelected, clickSound))
    }
}
