/*
 * Builds a settings screen that edits the spring, squash, press, bubble and fade values of an
 * animation, with a live preview card at the top. AnimationSettingsScreen reads each value once
 * from the preference store into Compose state. Every slider, switch, preset card and the reset
 * button writes its change to both that state and the store straight away. The preview reads only
 * the state, so it reacts on the next frame, while the stored values serve later readers. Preset
 * cards and reset both go through applyPreset, which copies all twelve numbers of a named preset;
 * moving any slider instead marks the selection as "Custom".
 */
package app.ui.composables

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Animation
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Circle
import androidx.compose.material.icons.filled.CloseFullscreen
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FlashOn
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Numbers
import androidx.compose.material.icons.filled.OpenInFull
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.RoundedCorner
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Spa
import androidx.compose.material.icons.filled.SwapVert
import androidx.compose.material.icons.filled.TouchApp
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material.icons.filled.ViewAgenda
import androidx.compose.material.icons.filled.Water
import androidx.compose.material.icons.filled.Waves
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.liquidisland.R
import kotlinx.coroutines.delay

/** Labelled slider row with an optional value readout. */
@Composable
fun AnimSlider(label: String, value: Float, range: ClosedFloatingPointRange<Float>, showVals: Boolean, fmtVal: (Float) -> String, onChange: (Float) -> Unit, accent: app.prefs.AccentCallbacks, backdrop: com.kyant.backdrop.Backdrop) {
    // The label sits on the left and the optional readout on the right; the readout text comes
    // from fmtVal, so each caller picks its own units and decimals.
    Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.Top) {
        Text(label, color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f), fontSize = 14.sp)
        // showVals is the single screen-wide toggle from the advanced section, so all readouts
        // appear or hide together.
        if (showVals) {
            Text(fmtVal(value), color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f), fontSize = 12.sp)
        }
    }
    // The value is passed as a lambda so the slider reads the current value lazily.
    LiquidSlider.Slider({ value }, onChange, range, backdrop = backdrop, hapticsHandler = accent)
}

// The springs the preview uses while custom is off: those of the Default preset.
private val animExpandSpringAS = spring<Dp>(0.55f, 150f)
private val animCollapseSpringAS = spring<Dp>(0.75f, 350f)

/** Shows the animated preview card for the current spring settings. */
@Composable
fun AnimationPreview(expandStiff: Float, expandDamp: Float, collapseStiff: Float, collapseDamp: Float, squashExpand: Float, squashCollapse: Float, squashDur: Int, cornerStiff: Float, pressScale: Float, useCustom: Boolean) {
    // expanded is the target state, not the current size: it flips at once and the animations
    // below chase it.
    var expanded by remember { mutableStateOf(false) }
    // pressed is driven by the raw pointer loop on the outer box, separately from the click that
    // toggles expanded.
    var pressed by remember { mutableStateOf(false) }
    // Toggles every 2 s for as long as the preview stays composed. A tap flips expanded too, but
    // the timer keeps its own rhythm, so a timed flip can follow a tap closely.
    LaunchedEffect(Unit) { while (true) { delay(2000); expanded = !expanded } }

    // Target sizes in dp: 280 by 60 with radius 28 when expanded, 110 by 36 with radius 18 when
    // collapsed.
    val endWidth = if (expanded) 280f else 110f
    val endHeight = if (expanded) 60f else 36f
    val endRadius = if (expanded) 28f else 18f

    // Custom settings drive the springs only when enabled; otherwise the built-in springs apply.
    val sizeSpec = if (!useCustom) {
        // The spring is picked by the direction of travel: growing uses the expand spring and
        // shrinking uses the collapse spring. With custom on, spring takes damping first and
        // stiffness second, so expandDamp 0.4 and expandStiff 180 give spring(0.4, 180).
        if (expanded) animExpandSpringAS else animCollapseSpringAS
    } else if (expanded) spring<Dp>(expandDamp, expandStiff) else spring<Dp>(collapseDamp, collapseStiff)

    // The corner radius has its own spring with default damping; only its stiffness is
    // configurable, and it is 200 while custom is off.
    val radiusSpec = if (!useCustom) spring<Dp>(stiffness = 200f) else spring<Dp>(stiffness = cornerStiff)
    // With custom off the squash lasts 600 ms, Default's value, which puts the keyframe peak at
    // 600 / 3 = 200 ms.
    val scaleDur = if (useCustom) squashDur else 600
    // As on the island, each flip runs the keyframes from rest to the squash factor at a third of
    // scaleDur and back to 1f at scaleDur, so the resting scale stays 1.
    val scaleSpec = if (!useCustom) keyframes<Float> { durationMillis = scaleDur; expanded.let { ex -> if (ex) 1.08f else 0.95f } at scaleDur / 3 }
        else if (expanded) keyframes<Float> { durationMillis = scaleDur; squashExpand at scaleDur / 3 } else keyframes<Float> { durationMillis = scaleDur; squashCollapse at scaleDur / 3 }

    // Width and height share one spec, so both dimensions settle together; the graphicsLayer
    // scaling below never changes this layout size.
    val pillWidth by animateDpAsState(endWidth.dp, sizeSpec, label = "pw")
    val pillHeight by animateDpAsState(endHeight.dp, sizeSpec, label = "ph")
    val pillCorner by animateDpAsState(endRadius.dp, radiusSpec, label = "pc")
    // Remembered so the squash keeps its value across recompositions; it starts at rest, 1f.
    val squash = remember { Animatable(1f) }
    // Keyed on expanded: each flip cancels a running squash and starts the new keyframes from
    // wherever the scale currently is.
    LaunchedEffect(expanded) { squash.animateTo(1f, scaleSpec) }
    // Reading value during composition makes the preview recompose on every squash frame.
    val squashScale = squash.value
    // While pressed, the target is pressScale in custom mode and otherwise 0.92, Default's value.
    // Stiffness 10000 makes the press follow the finger almost at once.
    val pressFactor by animateFloatAsState(if (pressed) (if (useCustom) pressScale else 0.92f) else 1f, spring(stiffness = 10000f), label = "pps")

    // The pointer loop watches the Initial pass and accepts a down even if it is already consumed.
    // It consumes nothing itself, so clickable still gets the tap. pressed stays true until no
    // pointer remains down.
    Box(Modifier.fillMaxWidth().height(120.dp).clip(androidx.compose.foundation.shape.RoundedCornerShape(20.dp)).background(Brush.verticalGradient(listOf(MaterialTheme.colorScheme.onBackground.copy(alpha = 0.04f), MaterialTheme.colorScheme.onBackground.copy(alpha = 0.02f)))).border(1.dp, MaterialTheme.colorScheme.onBackground.copy(alpha = 0.06f), androidx.compose.foundation.shape.RoundedCornerShape(20.dp)).pointerInput(Unit) { awaitEachGesture { awaitFirstDown(requireUnconsumed = false); pressed = true; while (awaitPointerEvent(PointerEventPass.Initial).changes.any { it.pressed }) Unit; pressed = false } }.clickable { expanded = !expanded }, contentAlignment = Alignment.Center) {
        // Squash and press multiply: a pressed pill at the expand peak with Default values scales
        // to 1.08 × 0.92 = 0.9936. Scaling happens around the pill's centre and leaves the outer
        // box's layout untouched.
        Box(Modifier.size(pillWidth, pillHeight).graphicsLayer { scaleX = squashScale * pressFactor; scaleY = squashScale * pressFactor }.clip(androidx.compose.foundation.shape.RoundedCornerShape(pillCorner)).background(Color.Black.copy(alpha = 0.95f)).border(0.5.dp, Color.White.copy(alpha = 0.1f), androidx.compose.foundation.shape.RoundedCornerShape(pillCorner)), contentAlignment = Alignment.Center) {
            // The content shows as soon as expanded flips, while the pill is still growing; the
            // clip on the pill cuts it to the current size.
            if (expanded) {
                Row(Modifier.padding(horizontal = 16.dp), Arrangement.spacedBy(10.dp), Alignment.CenterVertically) {
                    Box(Modifier.size(36.dp).clip(androidx.compose.foundation.shape.RoundedCornerShape(10.dp)).background(Color(0xFF30A0FF).copy(alpha = 0.2f)), contentAlignment = Alignment.Center) {
                        Icon(Icons.Filled.MusicNote, null, Modifier.size(18.dp), Color(0xFF30A0FF))
                    }
                    // weight(1f) lets the text column take the row's remaining width beside the 36
                    // dp icon tile.
                    Column(Modifier.weight(1f), Arrangement.Top, Alignment.Start) {
                        Text(stringResource(R.string.anim_preview_title), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                        Text(stringResource(R.string.anim_preview_tap), color = Color.White.copy(alpha = 0.5f), fontSize = 11.sp)
                    }
                }
            }
        }
    }
}

/** The six presets by name, in the screen's order; the island reads the stored one's values. */
fun animPresets() = mapOf(
        "Default" to AnimPresetValues(150f, 0.55f, 350f, 0.75f, 1.08f, 0.95f, 600, 200f, 0.92f, 500f, 8f, 250, Icons.Filled.Circle, Color(0xFF30A0FF), R.string.anim_preset_default, R.string.anim_preset_default_desc),
        "Bouncy" to AnimPresetValues(180f, 0.40f, 280f, 0.45f, 1.12f, 0.90f, 500, 160f, 0.90f, 550f, 10f, 200, Icons.Filled.Favorite, Color(0xFFFF6B6B), R.string.anim_preset_bouncy, R.string.anim_preset_bouncy_desc),
        "Smooth" to AnimPresetValues(100f, 0.85f, 180f, 0.90f, 1.03f, 0.98f, 800, 120f, 0.95f, 350f, 6f, 350, Icons.Filled.Water, Color(0xFF51CF66), R.string.anim_preset_smooth, R.string.anim_preset_smooth_desc),
        "Snappy" to AnimPresetValues(400f, 0.65f, 500f, 0.70f, 1.06f, 0.94f, 350, 350f, 0.94f, 700f, 8f, 150, Icons.Filled.FlashOn, Color(0xFFFF922B), R.string.anim_preset_snappy, R.string.anim_preset_snappy_desc),
        "Elastic" to AnimPresetValues(120f, 0.30f, 200f, 0.35f, 1.18f, 0.86f, 700, 130f, 0.88f, 400f, 10f, 300, Icons.Filled.Waves, Color(0xFFA855F7), R.string.anim_preset_elastic, R.string.anim_preset_elastic_desc),
        "Gentle" to AnimPresetValues(70f, 0.95f, 120f, 0.95f, 1.01f, 0.99f, 900, 80f, 0.96f, 300f, 6f, 400, Icons.Filled.Spa, Color(0xFF74C0FC), R.string.anim_preset_gentle, R.string.anim_preset_gentle_desc)
)

/** Lays out the full animation settings screen. */
@Composable
fun AnimationSettingsScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // The store and the haptic callbacks are created once while this screen stays composed, and
    // every control reuses them.
    val prefs = remember { app.island.PrefsStore(context) }
    val accent = remember { app.prefs.AccentCallbacks(context) }
    // mapOf keeps insertion order, so the grid below shows the presets in the order they are
    // declared.
    val presets = remember { animPresets() }
    // Each setting is read from prefs only on first composition. Custom mode starts off, and the
    // numeric fallbacks below equal Default's twelve numbers.
    var useCustom by remember { mutableStateOf(prefs.prefs.getBoolean("anim_use_custom", false)) }
    // A null stored string also falls back to "Default".
    val selectedPresetState = remember { mutableStateOf(prefs.prefs.getString("anim_preset", "Default") ?: "Default") }; var selectedPreset by selectedPresetState
    // A slider's "Custom" mark is stored too, so a reopened screen highlights no preset card.
    LaunchedEffect(selectedPreset) { if (selectedPreset == "Custom") prefs.prefs.edit().putString("anim_preset", selectedPreset).apply() }
    // Each value is kept both as a state object, which applyPreset writes through, and as a
    // delegated var that the sliders read and set. Both views share one state.
    val expandStiffnessState = remember { mutableFloatStateOf(prefs.prefs.getFloat("anim_expand_stiffness", 150f)) }; var expandStiffness by expandStiffnessState
    val expandDampingState = remember { mutableFloatStateOf(prefs.prefs.getFloat("anim_expand_damping", 0.55f)) }; var expandDamping by expandDampingState
    val collapseStiffnessState = remember { mutableFloatStateOf(prefs.prefs.getFloat("anim_collapse_stiffness", 350f)) }; var collapseStiffness by collapseStiffnessState
    val collapseDampingState = remember { mutableFloatStateOf(prefs.prefs.getFloat("anim_collapse_damping", 0.75f)) }; var collapseDamping by collapseDampingState
    val squashExpandState = remember { mutableFloatStateOf(prefs.prefs.getFloat("anim_squash_expand", 1.08f)) }; var squashExpand by squashExpandState
    val squashCollapseState = remember { mutableFloatStateOf(prefs.prefs.getFloat("anim_squash_collapse", 0.95f)) }; var squashCollapse by squashCollapseState
    // Squash duration and content fade are whole milliseconds, so they use int states and are
    // stored with putInt.
    val squashDurationState = remember { mutableIntStateOf(prefs.prefs.getInt("anim_squash_duration", 600)) }; var squashDuration by squashDurationState
    val cornerStiffnessState = remember { mutableFloatStateOf(prefs.prefs.getFloat("anim_corner_stiffness", 200f)) }; var cornerStiffness by cornerStiffnessState
    val pressScaleState = remember { mutableFloatStateOf(prefs.prefs.getFloat("anim_press_scale", 0.92f)) }; var pressScale by pressScaleState
    val bubbleStiffnessState = remember { mutableFloatStateOf(prefs.prefs.getFloat("anim_bubble_stiffness", 500f)) }; var bubbleStiffness by bubbleStiffnessState
    val bubbleGapState = remember { mutableFloatStateOf(prefs.prefs.getFloat("anim_bubble_gap", 8f)) }; var bubbleGap by bubbleGapState
    val contentFadeDurState = remember { mutableIntStateOf(prefs.prefs.getInt("anim_content_fade", 250)) }; var contentFadeDur by contentFadeDurState
    // Slider readouts stay off unless the stored flag says otherwise.
    var showVals by remember { mutableStateOf(prefs.prefs.getBoolean("show_slider_values", false)) }

    // String.format uses the default locale, so the decimal separator follows the device; 0.55 can
    // show as "0,55".
    val fmt2 = { v: Float -> "%.2f".format(v) }
    // Binds applyPreset to this screen's states, so callers pass only a preset name.
    fun applyPreset(name: String) = app.ui.composables.applyPreset(presets, prefs, selectedPresetState, expandStiffnessState, expandDampingState,
        collapseStiffnessState, collapseDampingState, squashExpandState, squashCollapseState, squashDurationState,
        cornerStiffnessState, pressScaleState, bubbleStiffnessState, bubbleGapState, contentFadeDurState, name)

    val bg = MaterialTheme.colorScheme.background
    // The backdrop paints a plain rectangle of the background colour, and every slider on the
    // screen shares it.
    val backdrop = com.kyant.backdrop.backdrops.rememberLayerBackdrop { drawRect(bg) }

    Box(Modifier.fillMaxSize()) {
        // The status bar inset comes before scrolling, so content scrolls below a fixed top gap;
        // the 20 dp padding sits inside the scroll.
        Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).statusBarsPadding().verticalScroll(rememberScrollState()).padding(20.dp)) {
            Row(Modifier.fillMaxWidth().padding(bottom = 16.dp), Arrangement.Start, Alignment.CenterVertically) {
                // The back button only calls onBack; nothing is pending because every change has
                // already been stored.
                Box(Modifier.size(36.dp).clip(CircleShape).background(MaterialTheme.colorScheme.onBackground.copy(alpha = 0.08f)).clickable { onBack() }, contentAlignment = Alignment.Center) {
                    Icon(Icons.Filled.ArrowBack, null, Modifier.size(18.dp), MaterialTheme.colorScheme.onBackground)
                }
                Spacer(Modifier.width(14.dp))
                Column(Modifier, Arrangement.Top, Alignment.Start) {
                    Text(stringResource(R.string.anim_title), color = MaterialTheme.colorScheme.onBackground, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold)
                    Text(stringResource(R.string.anim_subtitle), color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f), fontSize = 13.sp)
                }
            }

            SettingsSection(stringResource(R.string.anim_section_preview), Icons.Filled.PlayArrow) {
                // The preview always receives the current values but ignores them while useCustom
                // is false.
                AnimationPreview(expandStiffness, expandDamping, collapseStiffness, collapseDamping,
                    squashExpand, squashCollapse, squashDuration, cornerStiffness, pressScale, useCustom)
            }

            Spacer(Modifier.height(20.dp))

            SettingsSection(stringResource(R.string.anim_section_custom), Icons.Filled.Tune) {
                Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                    Column(Modifier, Arrangement.Top, Alignment.Start) {
                        Text(stringResource(R.string.anim_use_custom), color = MaterialTheme.colorScheme.onBackground, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                        Text(stringResource(R.string.anim_use_custom_desc), color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f), fontSize = 12.sp)
                    }
                    // The switch is stored at once. Turning it off keeps the custom values in
                    // prefs and only hides their sections.
                    Switch(useCustom, { useCustom = it; prefs.prefs.edit().putBoolean("anim_use_custom", it).apply() })
                }
            }

            // All editing sections, presets included, exist only while custom mode is on.
            if (useCustom) {
                Spacer(Modifier.height(20.dp))
                SettingsSection(stringResource(R.string.anim_section_presets), Icons.Filled.Dashboard) {
                    val presetList = presets.toList()
                    // Cards go two per row: i runs 0, 2, 4 for six presets, giving three rows.
                    for (i in presetList.indices.step(2)) {
                        Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(8.dp), Alignment.Top) {
                            PresetCard(presetList[i].first, presetList[i].second, selectedPreset == presetList[i].first, Modifier.weight(1f)) {
                                // applyPreset then sets the same name again and copies and stores
                                // all twelve values.
                                selectedPreset = presetList[i].first; applyPreset(presetList[i].first) }
                            // With an odd count the last row gets a weighted Spacer, so the lone
                            // card keeps half the width.
                            if (i + 1 < presetList.size) {
                                PresetCard(presetList[i + 1].first, presetList[i + 1].second, selectedPreset == presetList[i + 1].first, Modifier.weight(1f)) {
                                    selectedPreset = presetList[i + 1].first; applyPreset(presetList[i + 1].first) }
                            } else { Spacer(Modifier.weight(1f)) }
                        }
                        // The gap goes only between rows: for six presets, i = 4 gives 6 < 6,
                        // which is false, so no gap follows the last row.
                        if (i + 2 < presetList.size) Spacer(Modifier.height(8.dp))
                    }
                }

                Spacer(Modifier.height(20.dp))
                SettingsSection(stringResource(R.string.anim_section_expansion), Icons.Filled.OpenInFull) {
                    // Each slider updates its state, marks the selection "Custom" and stores the
                    // value on every change. Every preset's number lies inside its slider's range;
                    // expand stiffness spans 20 to 500.
                    AnimSlider(stringResource(R.string.anim_expand_stiffness), expandStiffness, 20f..500f, showVals, { "%.0f".format(it) }, { expandStiffness = it; selectedPreset = "Custom"; prefs.prefs.edit().putFloat("anim_expand_stiffness", it).apply() }, accent, backdrop)
                    AnimSlider(stringResource(R.string.anim_expand_damping), expandDamping, 0.05f..2f, showVals, fmt2, { expandDamping = it; selectedPreset = "Custom"; prefs.prefs.edit().putFloat("anim_expand_damping", it).apply() }, accent, backdrop)
                    // Expand squash stays at or above 1, so growing bulges outward; the collapse
                    // squash range below stays at or below 1.
                    AnimSlider(stringResource(R.string.anim_squash_expand), squashExpand, 1.0f..1.3f, showVals, fmt2, { squashExpand = it; selectedPreset = "Custom"; prefs.prefs.edit().putFloat("anim_squash_expand", it).apply() }, accent, backdrop)
                }
                Spacer(Modifier.height(20.dp))
                SettingsSection(stringResource(R.string.anim_section_collapse), Icons.Filled.CloseFullscreen) {
                    // Collapse stiffness has a higher floor, 50, than expand stiffness.
                    AnimSlider(stringResource(R.string.anim_collapse_stiffness), collapseStiffness, 50f..500f, showVals, { "%.0f".format(it) }, { collapseStiffness = it; selectedPreset = "Custom"; prefs.prefs.edit().putFloat("anim_collapse_stiffness", it).apply() }, accent, backdrop)
                    AnimSlider(stringResource(R.string.anim_collapse_damping), collapseDamping, 0.05f..2f, showVals, fmt2, { collapseDamping = it; selectedPreset = "Custom"; prefs.prefs.edit().putFloat("anim_collapse_damping", it).apply() }, accent, backdrop)
                    AnimSlider(stringResource(R.string.anim_squash_collapse), squashCollapse, 0.6f..1.0f, showVals, fmt2, { squashCollapse = it; selectedPreset = "Custom"; prefs.prefs.edit().putFloat("anim_squash_collapse", it).apply() }, accent, backdrop)
                }
                Spacer(Modifier.height(20.dp))
                SettingsSection(stringResource(R.string.anim_section_shape), Icons.Filled.RoundedCorner) {
                    AnimSlider(stringResource(R.string.anim_corner_stiffness), cornerStiffness, 20f..500f, showVals, { "%.0f".format(it) }, { cornerStiffness = it; selectedPreset = "Custom"; prefs.prefs.edit().putFloat("anim_corner_stiffness", it).apply() }, accent, backdrop)
                }
                Spacer(Modifier.height(20.dp))
                SettingsSection(stringResource(R.string.anim_section_squash), Icons.Filled.SwapVert) {
                    // The int duration goes through a float slider; toInt truncates, so 612.8 is
                    // stored as 612.
                    AnimSlider(stringResource(R.string.anim_squash_duration), squashDuration.toFloat(), 100f..1000f, showVals, { "${it.toInt()}ms" }, { squashDuration = it.toInt(); selectedPreset = "Custom"; prefs.prefs.edit().putInt("anim_squash_duration", it.toInt()).apply() }, accent, backdrop)
                }
                Spacer(Modifier.height(20.dp))
                SettingsSection(stringResource(R.string.anim_section_touch), Icons.Filled.TouchApp) {
                    // A press scale of 0.5 halves the preview pill while a finger is down.
                    AnimSlider(stringResource(R.string.anim_press_scale), pressScale, 0.5f..1.0f, showVals, fmt2, { pressScale = it; selectedPreset = "Custom"; prefs.prefs.edit().putFloat("anim_press_scale", it).apply() }, accent, backdrop)
                }
                Spacer(Modifier.height(20.dp))
                SettingsSection(stringResource(R.string.anim_section_multitasking), Icons.Filled.ViewAgenda) {
                    // The preview takes neither bubble value; these two are only kept in state and
                    // prefs.
                    AnimSlider(stringResource(R.string.anim_bubble_stiffness), bubbleStiffness, 50f..800f, showVals, { "%.0f".format(it) }, { bubbleStiffness = it; selectedPreset = "Custom"; prefs.prefs.edit().putFloat("anim_bubble_stiffness", it).apply() }, accent, backdrop)
                    // The readout shows whole dp, so 8 appears as "8dp".
                    AnimSlider(stringResource(R.string.anim_bubble_gap), bubbleGap, 0f..30f, showVals, { "%.0fdp".format(it) }, { bubbleGap = it; selectedPreset = "Custom"; prefs.prefs.edit().putFloat("anim_bubble_gap", it).apply() }, accent, backdrop)
                }
                Spacer(Modifier.height(20.dp))
                SettingsSection(stringResource(R.string.anim_section_content), Icons.Filled.Animation) {
                    // Like the bubble values, the content fade duration is not passed to the
                    // preview.
                    AnimSlider(stringResource(R.string.anim_content_fade), contentFadeDur.toFloat(), 100f..800f, showVals, { "${it.toInt()}ms" }, { contentFadeDur = it.toInt(); selectedPreset = "Custom"; prefs.prefs.edit().putInt("anim_content_fade", it.toInt()).apply() }, accent, backdrop)
                }
                Spacer(Modifier.height(20.dp))
                SettingsSection(stringResource(R.string.anim_section_advanced), Icons.Filled.Settings) {
                    // This toggle drives showVals, which every AnimSlider on the screen reads for
                    // its readout.
                    AnimationSettingRows.settingRowHeader(stringResource(R.string.settings_show_slider_values), stringResource(R.string.settings_show_slider_values_desc), Icons.Filled.Numbers, showVals) { showVals = it; prefs.prefs.edit().putBoolean("show_slider_values", it).apply() }
                }
                Spacer(Modifier.height(20.dp))
                // Reset turns custom mode off and stores that, then applies Default, which
                // overwrites all twelve stored values and the stored preset name. The custom
                // sections disappear on the next composition.
                Box(Modifier.fillMaxWidth().clip(androidx.compose.foundation.shape.RoundedCornerShape(16.dp)).background(Color(0xFFFF3B30).copy(alpha = 0.08f)).clickable { 
                    useCustom = false
                    prefs.prefs.edit().putBoolean("anim_use_custom", false).apply()
                    applyPreset("Default")
                }.padding(horizontal = 16.dp, vertical = 14.dp), contentAlignment = Alignment.Center) {
                    Text(stringResource(R.string.anim_reset), color = Color(0xFFFF3B30), fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                }
            }
            // The bottom spacer adds the navigation bar inset plus 120 dp, so the last control can
            // scroll clear of the bottom edge.
            Spacer(Modifier.navigationBarsPadding().height(120.dp))
        }
    }
}

// Applies a preset to the twelve value states and stores it (the screen's presets and reset).
// Names not in the map, such as "Custom", return early without touching any state or prefs.
// Each value is written with its own edit().apply() call. The selectedPreset key is written
// first, so it is committed before the values it names.
fun applyPreset(presets: Map<String, AnimPresetValues>, prefs: app.island.PrefsStore, selectedPresetState: MutableState<String>,
    expandStiffnessState: MutableFloatState, expandDampingState: MutableFloatState, collapseStiffnessState: MutableFloatState,
    collapseDampingState: MutableFloatState, squashExpandState: MutableFloatState, squashCollapseState: MutableFloatState,
    squashDurationState: MutableIntState, cornerStiffnessState: MutableFloatState, pressScaleState: MutableFloatState,
    bubbleStiffnessState: MutableFloatState, bubbleGapState: MutableFloatState, contentFadeDurState: MutableIntState, name: String) {
    // Delegating to the passed states makes each assignment below update the screen's state
    // directly, so its sliders and preview recompose.
    var selectedPreset by selectedPresetState; var expandStiffness by expandStiffnessState; var expandDamping by expandDampingState
    var collapseStiffness by collapseStiffnessState; var collapseDamping by collapseDampingState
    var squashExpand by squashExpandState; var squashCollapse by squashCollapseState; var squashDuration by squashDurationState
    var cornerStiffness by cornerStiffnessState; var pressScale by pressScaleState; var bubbleStiffness by bubbleStiffnessState
    var bubbleGap by bubbleGapState; var contentFadeDur by contentFadeDurState
    val preset = presets[name] ?: return; selectedPreset = name
    // State is written before prefs. The prefs writes below read back these just-set vars, so
    // state and store receive the same numbers.
    expandStiffness = preset.expandStiffness; expandDamping = preset.expandDamping
    collapseStiffness = preset.collapseStiffness; collapseDamping = preset.collapseDamping
    squashExpand = preset.squashExpand; squashCollapse = preset.squashCollapse
    squashDuration = preset.squashDuration; cornerStiffness = preset.cornerStiffness
    pressScale = preset.pressScale; bubbleStiffness = preset.bubbleStiffness
    // The preset's contentFadeSpeed becomes the content fade duration.
    bubbleGap = preset.bubbleGap; contentFadeDur = preset.contentFadeSpeed
    prefs.prefs.edit().putString("anim_preset", name).apply()
    prefs.prefs.edit().putFloat("anim_expand_stiffness", expandStiffness).apply()
    prefs.prefs.edit().putFloat("anim_expand_damping", expandDamping).apply()
    prefs.prefs.edit().putFloat("anim_collapse_stiffness", collapseStiffness).apply()
    prefs.prefs.edit().putFloat("anim_collapse_damping", collapseDamping).apply()
    prefs.prefs.edit().putFloat("anim_squash_expand", squashExpand).apply()
    prefs.prefs.edit().putFloat("anim_squash_collapse", squashCollapse).apply()
    prefs.prefs.edit().putInt("anim_squash_duration", squashDuration).apply()
    prefs.prefs.edit().putFloat("anim_corner_stiffness", cornerStiffness).apply()
    prefs.prefs.edit().putFloat("anim_press_scale", pressScale).apply()
    prefs.prefs.edit().putFloat("anim_bubble_stiffness", bubbleStiffness).apply()
    prefs.prefs.edit().putFloat("anim_bubble_gap", bubbleGap).apply()
    prefs.prefs.edit().putInt("anim_content_fade", contentFadeDur).apply()
}

/** Moving any slider marks the selection as "Custom"; no preset card matches that name. */
fun markCustom(selectedPreset: MutableState<String>) { selectedPreset.value = "Custom" }

/** Draws one selectable preset tile. */
@Composable
fun PresetCard(name: String, preset: AnimPresetValues, selected: Boolean, modifier: Modifier, onClick: () -> Unit) {
    // When selected, the border colour fades in the preset colour over 250 ms. An unselected card
    // switches straight to a fixed thin border, so only the fade-in is visible. The labels include
    // the name so each card's animations are told apart.
    val borderColor by animateColorAsState(if (selected) preset.color.copy(alpha = 0.6f) else Color.Transparent, tween(250), label = "presetBorder_$name")
    // Only the fill's alpha animates, from 0.05 to 0.15; the fill's hue switches at once between
    // the preset colour and onBackground.
    val fillAlpha by animateFloatAsState(if (selected) 0.15f else 0.05f, tween(250), label = "presetBg_$name")
    Box(modifier.clip(androidx.compose.foundation.shape.RoundedCornerShape(16.dp)).background(if (selected) preset.color.copy(alpha = fillAlpha) else MaterialTheme.colorScheme.onBackground.copy(alpha = fillAlpha)).then(if (selected) Modifier.border(1.5.dp, borderColor, androidx.compose.foundation.shape.RoundedCornerShape(16.dp)) else Modifier.border(0.5.dp, MaterialTheme.colorScheme.onBackground.copy(alpha = 0.06f), androidx.compose.foundation.shape.RoundedCornerShape(16.dp))).clickable(onClick = onClick).padding(14.dp), contentAlignment = Alignment.TopStart) {
        Column(Modifier, Arrangement.Top, Alignment.Start) {
            Row(Modifier, Arrangement.spacedBy(8.dp), Alignment.CenterVertically) {
                Box(Modifier.size(28.dp).clip(androidx.compose.foundation.shape.RoundedCornerShape(8.dp)).background(if (selected) preset.color.copy(alpha = 0.2f) else MaterialTheme.colorScheme.onBackground.copy(alpha = 0.06f)), contentAlignment = Alignment.Center) {
                    // The icon and the name take the preset's colour only while the card is
                    // selected.
                    Icon(preset.icon, null, Modifier.size(16.dp), if (selected) preset.color else MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f))
                }
                Text(stringResource(preset.nameResId), color = if (selected) preset.color else MaterialTheme.colorScheme.onBackground.copy(alpha = 0.85f), fontSize = 14.sp, fontWeight = if (selected) FontWeight.Bold else FontWeight.SemiBold, maxLines = 1)
            }
            Spacer(Modifier.height(6.dp))
            // The description is capped at two lines and the name above at one.
            Text(stringResource(preset.descResId), color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.45f), fontSize = 11.sp, lineHeight = 14.sp, maxLines = 2)
        }
    }
}

/** PresetCard under the name and argument names the rows of the preset sheet call it by. */
@Composable
fun presetCard(label: String, animPresetValues: AnimPresetValues, isSelected: Boolean, modifier: Modifier, onClick: () -> Unit) =
    PresetCard(label, animPresetValues, isSelected, modifier, onClick)
