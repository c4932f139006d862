package app.ui.composables

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BatteryFull
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.example.liquidisland.R

/**
 * The island events whose size the event settings screen sets, in chip order. Only the first four
 * have a compact height; defaultExpandedHeight is the expanded height the screen and the service
 * read when no evt_*_exp_h key is stored.
 */
enum class IslandEvent(
    val labelRes: Int,
    val icon: ImageVector,
    val color: Color,
    @JvmField val compactEnabled: Boolean,
    @JvmField val defaultExpandedHeight: Float,
) {
    /**
     * The entries are in chip order, so moving one moves its chip.
     */
    MUSIC(R.string.event_settings_music, Icons.Filled.MusicNote, Color(0xFF30A0FF), true, 200f),
    CALL(R.string.event_settings_call, Icons.Filled.Call, Color(0xFF30D158), true, 180f),
    RECORDING(R.string.event_settings_recorder, Icons.Filled.Mic, Color(0xFFFF453A), true, 80f),
    TIMER(R.string.event_settings_timer, Icons.Filled.Timer, Color(0xFFFF9F0A), true, 120f),
    /**
     * From here on compactEnabled is false, so these events get only the expanded height setting.
     */
    NOTIFICATION(R.string.event_settings_notification, Icons.Filled.Notifications, Color(0xFF007AFF), false, 120f),
    BATTERY(R.string.event_settings_battery, Icons.Filled.BatteryFull, Color(0xFF34C759), false, 90f),
    RINGER_MODE(R.string.event_settings_ringer, Icons.Filled.VolumeUp, Color(0xFFA855F7), false, 80f);

    /** Every event has an expanded form, so its expanded height slider is always shown. */
    val expandedEnabled: Boolean get() = true
}
