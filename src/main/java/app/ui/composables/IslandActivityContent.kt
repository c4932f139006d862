package app.ui.composables

import android.graphics.Bitmap
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope

// What the island shows for the notification listener's broadcasts: the music pill (the expanded
// player is MusicPlayer), a notification, a clock app's countdown and a recording. DynamicIsland
// picks one of them and sizes the island for it.

/** The compact music pill: the album art at the left end, the equalizer in the art's colours at the right. */
@Composable
fun MusicPill(art: Bitmap?, isPlaying: Boolean, artZoom: Boolean = true) {
    val artState = remember { mutableStateOf<ImageBitmap?>(null) }
    // Keyed on art, so a new bitmap cancels the running load and starts another. artState begins
    // null, which leaves the translucent box empty until it is written.
    LaunchedEffect(art, block = BitmapLoadCoroutine(art, artState, null, 0) as suspend CoroutineScope.() -> Unit)
    val colors = remember(art) {
        // No art gives null colors rather than an empty list, and the colors are recomputed only
        // when art changes.
        art?.let { DominantColorExtractor(1, it).extract() }?.let { listOf(it.first as Color, it.second as Color) }
    }
    Row(Modifier.fillMaxSize().padding(horizontal = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(22.dp).clip(RoundedCornerShape(6.dp)).background(Color.White.copy(alpha = 0.1f))) {
            // Album art zoom: the art fills its square, else it is shown whole.
            artState.value?.let { Image(it, "Album Art", Modifier.fillMaxSize(), contentScale = if (artZoom) ContentScale.Crop else ContentScale.Fit) }
        }
        Spacer(Modifier.weight(1f))
        LiquidEqualizer(color = IslandPrimary, colors = colors, isPlaying = isPlaying, maxHeight = 14.dp)
    }
}

/** A notification: the sender's avatar or else the app's icon, the title and the text. */
@Composable
fun NotificationContent(title: String?, text: String?, avatar: Bitmap?, appIcon: Bitmap?) {
    val image = remember { mutableStateOf<ImageBitmap?>(null) }
    // The key is avatar ?: appIcon, so an avatar always wins. A changed app icon relaunches the
    // load only while no avatar is set.
    LaunchedEffect(avatar ?: appIcon, block = BitmapLoadCoroutine(avatar ?: appIcon, image, null, 1) as suspend CoroutineScope.() -> Unit)
    Row(
        Modifier.fillMaxSize().padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Box(Modifier.size(40.dp).clip(CircleShape).background(Color(0xFF3A3A3C)), contentAlignment = Alignment.Center) {
            val bitmap = image.value
            if (bitmap != null) Image(bitmap, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            else Icon(Icons.Filled.Notifications, null, Modifier.size(22.dp), tint = Color.White)
        }
        // The column takes all width left after the avatar and the 12dp gap, and titles longer
        // than that ellipsize on one line.
        Column(Modifier.weight(1f)) {
            // A null title shows as an empty line that keeps the title's height, while a null text
            // drops the second line entirely.
            Text(
                title ?: "", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
                maxLines = 1, overflow = TextOverflow.Ellipsis
            )
            if (text != null) Text(text, color = Color(0xFF98989D), fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
    }
}

/**
 * A clock app's countdown (CountdownTimer, every 100 ms; a paused one is worked out once) beside
 * the timer glyph. Expanded, the glyph turns into pause or resume and a reset button joins it.
 */
@Composable
fun TimerContent(
    endTime: Long, paused: Boolean, expanded: Boolean, onPause: () -> Unit, onResume: () -> Unit, onReset: () -> Unit,
) {
    val time = remember { mutableStateOf("00:00") }
    // Keyed on endTime and paused, so pausing, resuming or a new end time cancels the running
    // countdown and starts a fresh one.
    LaunchedEffect(endTime, paused) { CountdownTimer(endTime, paused, time)() }
    val orange = Color(0xFFFF9F0A)
    Row(Modifier.fillMaxSize().padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        TimerButton(if (paused) "Resume" else "Pause", expanded, if (paused) onResume else onPause) {
            // key(paused) gives Crossfade a new identity when paused flips, so the pause and
            // resume icons swap at once. Only expanding or collapsing is crossfaded.
            key(paused) { Crossfade(expanded, label = "timerIcon", content = TimerIconContent(paused) as @Composable (Boolean) -> Unit) }
        }
        // Compact, this one spacer pushes the time to the right end. Expanded, it and the spacer
        // below split the free space, centring the time between the buttons.
        Spacer(Modifier.weight(1f))
        Text(time.value, color = orange, fontSize = if (expanded) 34.sp else 15.sp, fontWeight = FontWeight.SemiBold)
        if (expanded) {
            Spacer(Modifier.weight(1f))
            TimerButton("Reset", true, onReset) { Icon(Icons.Filled.Stop, null, Modifier.size(24.dp), tint = orange) }
        }
    }
}

/** A round button of the expanded countdown, named for TalkBack; collapsed, only its content shows. */
@Composable
private fun TimerButton(label: String, expanded: Boolean, onClick: () -> Unit, content: @Composable () -> Unit) {
    // Collapsed, the box gets no size, clip, click or semantics, so the compact glyph cannot be
    // tapped and has no TalkBack label.
    Box(
        if (!expanded) Modifier else Modifier.size(44.dp).clip(CircleShape).background(Color(0xFFFF9F0A).copy(alpha = 0.2f))
            .clickable(onClickLabel = label, onClick = onClick).semantics { contentDescription = label },
        contentAlignment = Alignment.Center,
    ) { content() }
}

/** The timer glyph of the compact countdown. */
@Composable
@JvmName("timerIcon")
fun timerIcon(color: Color, modifier: Modifier?, size: Dp) {
    Icon(Icons.Filled.Timer, null, (modifier ?: Modifier).size(size), tint = color)
}

/** TimerIconContent's play or pause icon (Java cannot call Icon, which takes a Color and a Dp). */
@Composable
@JvmName("timerIcon")
fun timerIcon(icon: ImageVector, color: Color, size: Dp) {
    Icon(icon, null, Modifier.size(size), tint = color)
}

/**
 * A recording: the pulsing dot and the time since it began; expanded, RecorderContent's stop
 * button, the time and the waveform.
 */
@Composable
fun RecordingContent(elapsedMillis: Long, expanded: Boolean, onStop: () -> Unit) {
    Box(Modifier.fillMaxSize()) {
        RecorderContent(expanded, elapsedMillis, true, onStop, {}, true)
        // The Box stacks this text over RecorderContent at the right end, and only in the compact
        // pill.
        if (!expanded) {
            Text(
                formatDuration(elapsedMillis), Modifier.align(Alignment.CenterEnd).padding(end = 12.dp),
                color = Color.Red, fontSize = 14.sp, fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * The island's size for a recording, a timer or music: compact, the pill widened by 80 dp at the
 * compact height; expanded, the expanded size. A size of 0 stands for the default.
 */
fun activitySize(expanded: Boolean, width: Dp, height: Dp, wide: Dp, compactHeight: Dp, expandedWidth: Dp, expandedHeight: Dp): Pair<Dp, Dp> =
    if (expanded) (if (expandedWidth > 0.dp) expandedWidth else wide) to expandedHeight
    else width + 80.dp to (if (compactHeight > 0.dp) compactHeight else height)
