package app.ui.composables

import android.content.Context
import android.os.PowerManager
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.island.PrefsStore
import app.liquidglass.LiquidGlassModifier
import style.GlassStyle

/**
 * What the island reads from the settings itself (the service hands it the rest): motion blur and
 * its auto-disable, album art zoom, dynamic light with its wave and per-event switches, and the
 * horizontal offset. SharedPreferencesListener keeps them current, the power-save receiver keeps
 * whether power-save mode is on.
 */
class IslandSettings(val settings: PrefsStore, context: Context) {
    // The defaults are SharedPreferencesListener's.
    private fun flag(key: String, default: Boolean) = mutableStateOf(settings.prefs.getBoolean(key, default))
    /**
     * Each flag holds the value stored at construction. After that, only the listener changes it.
     */
    val motionBlurEnabled = flag("motion_blur_enabled", true)
    val autoDisableMotionBlur = flag("auto_disable_motion_blur", false)
    val albumArtZoomEnabled = flag("album_art_zoom_enabled", true)
    val dynamicLightWaveEnabled = flag("dynamic_light_wave_enabled", false)
    val dynamicLightEnabled = flag("dynamic_light_enabled", true)
    val dynamicLightNotification = flag("dynamic_light_notification", true)
    val dynamicLightTimer = flag("dynamic_light_timer", true)
    val dynamicLightRecorder = flag("dynamic_light_recorder", true)
    val dynamicLightCall = flag("dynamic_light_call", true)
    val dynamicLightMusic = flag("dynamic_light_music", true)
    /**
     * The offset is a Float key, read with getFloat, and 0 when absent.
     */
    val islandOffsetX = mutableFloatStateOf(settings.prefs.getFloat("island_offset_x", 0f))
    /**
     * Power-save mode is read once here. After that, the receiver keeps it current.
     */
    val powerSave = mutableStateOf((context.getSystemService(Context.POWER_SERVICE) as PowerManager).isPowerSaveMode)
    /**
     * The listener gets the same holders and writes new values straight into them.
     */
    val listener = SharedPreferencesListener(
        settings, motionBlurEnabled, autoDisableMotionBlur, albumArtZoomEnabled, dynamicLightWaveEnabled, dynamicLightEnabled,
        dynamicLightNotification, dynamicLightTimer, dynamicLightRecorder, dynamicLightCall, dynamicLightMusic, islandOffsetX
    )
}

/** The island's settings, its listener and power-save receiver registered while it is composed. */
@Composable
fun rememberIslandSettings(): IslandSettings {
    val context = LocalContext.current
    // Unkeyed, so one IslandSettings lives for as long as this call stays composed.
    val look = remember { IslandSettings(PrefsStore(context), context) }
    DisposableEffect(look) { EffectLambda(look.settings.prefs, look.listener, context, look.powerSave).invoke(null) as DisposableEffectResult }
    return look
}

/**
 * The island's springs, squash, corner spring, press scale, bubble spring and gap, and content fade: the anim_* keys while
 * anim_use_custom is on, else the values of the stored preset (Default for a name no preset has).
 * They are read again when the style or the settings version changes.
 */
@Composable
fun rememberIslandMotion(animationStyle: String, animationSettingsVersion: Int): AnimPresetValues {
    val context = LocalContext.current
    return remember(animationStyle, animationSettingsVersion) {
        val prefs = PrefsStore(context).prefs
        val presets = animPresets()
        // getValue throws if there is no "Default" preset, so that preset must always exist.
        val defaults = presets.getValue("Default")
        // An unknown or missing preset name falls back to Default.
        val preset = presets[prefs.getString("anim_preset", "Default")] ?: defaults
        // With custom on, each anim_ key left unset takes Default's value, not the stored
        // preset's.
        if (!prefs.getBoolean("anim_use_custom", false)) preset else preset.copy(
            expandStiffness = prefs.getFloat("anim_expand_stiffness", defaults.expandStiffness),
            expandDamping = prefs.getFloat("anim_expand_damping", defaults.expandDamping),
            collapseStiffness = prefs.getFloat("anim_collapse_stiffness", defaults.collapseStiffness),
            collapseDamping = prefs.getFloat("anim_collapse_damping", defaults.collapseDamping),
            squashExpand = prefs.getFloat("anim_squash_expand", defaults.squashExpand),
            squashCollapse = prefs.getFloat("anim_squash_collapse", defaults.squashCollapse),
            squashDuration = prefs.getInt("anim_squash_duration", defaults.squashDuration),
            cornerStiffness = prefs.getFloat("anim_corner_stiffness", defaults.cornerStiffness),
            pressScale = prefs.getFloat("anim_press_scale", defaults.pressScale),
            bubbleStiffness = prefs.getFloat("anim_bubble_stiffness", defaults.bubbleStiffness),
            bubbleGap = prefs.getFloat("anim_bubble_gap", defaults.bubbleGap),
            contentFadeSpeed = prefs.getInt("anim_content_fade", defaults.contentFadeSpeed),
        )
    }
}

/**
 * The island's layers around its background: the squash of each change of size times the press
 * scale (ScaleTranslateLayer), the motion blur while the island is away from its size, and the
 * liquid glass with the refraction and surface tension (pressing deforms it).
 */
@Composable
fun islandMotionModifier(
    look: IslandSettings, anim: AnimPresetValues, growing: Boolean, resizeLeft: Dp, refraction: Float, tension: Float, corner: Dp,
): Modifier {
    val pressed = remember { mutableStateOf(false) }
    // The very stiff spring makes the press scale arrive almost at once.
    val press = animateFloatAsState(if (pressed.value) anim.pressScale else 1f, spring(stiffness = 10000f), label = "press")
    val squash = remember { Animatable(1f) }
    // This runs only when growing flips. A flip mid-squash cancels the previous squash and starts
    // from the current value.
    LaunchedEffect(growing) {
        val to = if (growing) anim.squashExpand else anim.squashCollapse
        // The squash peaks at a third of the duration and settles back to 1 at the end. With
        // 300ms, it reaches `to` at 100ms, and the division is integer.
        squash.animateTo(1f, keyframes { durationMillis = anim.squashDuration; to at anim.squashDuration / 3 })
    }
    // Blur is off when motion blur is off, or when auto-disable and power-save mode are both on.
    val blur = look.motionBlurEnabled.value && !(look.autoDisableMotionBlur.value && look.powerSave.value)
    // Rebuilt on each composition, so the glass follows pressed as it changes.
    val glass = LiquidGlassModifier(pressed.value, GlassStyle(refraction, tension, 0f), true, corner)(Modifier)
    @Suppress("UNCHECKED_CAST")
    val layer = remember { ScaleTranslateLayer(press, squash.asState(), 0) as GraphicsLayerScope.() -> Unit }
    // The blur is a twentieth of the size still to go, capped at 8dp. So 100dp left gives 5dp and
    // 200dp gives 8dp.
    return Modifier
        .pointerInput(Unit) {
            awaitEachGesture {
                // requireUnconsumed = false lets a press register even when a child already took
                // the down.
                awaitFirstDown(requireUnconsumed = false)
                pressed.value = true
                // Watching on the Initial pass without consuming leaves children their events.
                // Pressed clears only once every pointer is up.
                while (awaitPointerEvent(PointerEventPass.Initial).changes.any { it.pressed }) Unit
                pressed.value = false
            }
        }
        .graphicsLayer(layer)
        .blur(if (blur) (resizeLeft / 20).coerceAtMost(8.dp) else 0.dp)
        .then(glass)
}

/**
 * Dynamic light: while the event shown has its switch on, GlowBackgroundLambda draws the glow in
 * the island, low while collapsed, and with the wave on it moves. The content fades in over the
 * content fade time on each change of event or expansion.
 */
@Composable
fun islandGlowModifier(look: IslandSettings, event: String, expanded: Boolean, fadeMillis: Int): Modifier {
    // Any other event name has no switch and a transparent colour, so the glow stays off.
    val (switch, color) = when (event) {
        "NOTIFICATION" -> look.dynamicLightNotification to Color(0xFF0A84FF)
        "TIMER" -> look.dynamicLightTimer to Color(0xFFFF9F0A)
        "RECORDING" -> look.dynamicLightRecorder to Color(0xFFFF3B30)
        "CALL" -> look.dynamicLightCall to Color(0xFF32D74B)
        "MUSIC" -> look.dynamicLightMusic to Color(0xFF5E5CE6)
        else -> null to Color.Transparent
    }
    // A missing switch counts as off.
    val glowOn = look.dynamicLightEnabled.value && switch?.value == true
    val wave = glowOn && look.dynamicLightWaveEnabled.value
    val progress = remember { mutableFloatStateOf(0f) }
    // The wave loop runs only while the wave is on and starts again from 0 each time it turns on.
    LaunchedEffect(wave) {
        if (!wave) return@LaunchedEffect
        val step = GlowBackgroundLambda(0L, progress, mutableLongStateOf(0L))
        // One pass takes 3000ms at a constant speed and repeats without end, and each frame's
        // value goes to step.
        animate(0f, 1f, animationSpec = infiniteRepeatable(tween(3000, easing = LinearEasing))) { value, _ -> step(value) }
    }
    // The glow level is 1 while expanded and 0 while collapsed.
    val level = animateFloatAsState(if (expanded) 1f else 0f, label = "glow")
    @Suppress("UNCHECKED_CAST")
    val glow = remember(color) { GlowBackgroundLambda(level, color.value.toLong(), progress) as DrawScope.() -> Unit }
    val fade = remember { Animatable(1f) }
    LaunchedEffect(event, expanded) {
        // Snapping to 0 first makes each change of event or expansion fade in from fully
        // transparent, even mid-fade. With fadeMillis 0, the content reappears at once.
        fade.snapTo(0f)
        fade.animateTo(1f, tween(fadeMillis))
    }
    // The fade applies whether or not the glow is drawn.
    return (if (glowOn) Modifier.drawBehind(glow) else Modifier).graphicsLayer { alpha = fade.value }
}
