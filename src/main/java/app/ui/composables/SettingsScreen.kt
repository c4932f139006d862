/*
 * Builds the scrollable settings screen for the island overlay. Each control's Compose state is
 * seeded once from the SharedPreferences held by PrefsStore, then handed to the section
 * composables. SettingsScreen owns every state holder, and sections share them. islandWidth, for
 * example, feeds both the live preview and the geometry section, so the preview follows the
 * sliders. A listener registered for the screen's lifetime refreshes two of those holders when
 * stored values change. A bottom sheet of per-event dynamic light toggles opens when
 * showDynamicLightMenu becomes true and closes when its dismiss callback clears that flag.
 */
package app.ui.composables

import app.prefs.AccentCallbacks
import android.content.SharedPreferences
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.example.liquidisland.R
import com.kyant.backdrop.Backdrop
import com.kyant.backdrop.backdrops.rememberLayerBackdrop
import app.island.PrefsStore
import util.isServiceEnabled

/**
 * Shows the per-event dynamic light switches in a modal bottom sheet. The sheet exists only while
 * the caller keeps it in composition, so each opening rebuilds its state from preferences.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DynamicLightSettingsDialog(
    settingsManager: PrefsStore,
    accentCallbacks: AccentCallbacks,
    backdrop: Backdrop,
    onDismiss: () -> Unit
) {
    // skipPartiallyExpanded = true makes the sheet open straight to full height, with no
    // half-expanded stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    
    val prefs = settingsManager.prefs
    // Each flag is read once when the sheet enters composition and defaults to true when its key
    // is absent. Changes made elsewhere while the sheet is open are not re-read.
    val notifEnabled = remember { mutableStateOf(prefs.getBoolean("dynamic_light_notification", true)) }
    val timerEnabled = remember { mutableStateOf(prefs.getBoolean("dynamic_light_timer", true)) }
    val recorderEnabled = remember { mutableStateOf(prefs.getBoolean("dynamic_light_recorder", true)) }
    val callEnabled = remember { mutableStateOf(prefs.getBoolean("dynamic_light_call", true)) }
    val mediaEnabled = remember { mutableStateOf(prefs.getBoolean("dynamic_light_music", true)) }

    // onDismissRequest fires on swipe-down or a scrim tap. The caller then clears its flag, which
    // removes this composable and its remembered state.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = MaterialTheme.colorScheme.surface,
        dragHandle = { BottomSheetDefaults.DragHandle() }
    ) {
        // The MutableState holders themselves are passed, not their values, so any write by the
        // content recomposes readers. The notification flag goes in as dynamicLightEnabled and the
        // music flag as musicEnabled.
        DynamicLightSheetContent(
            prefs = settingsManager,
            haptics = accentCallbacks,
            backdrop = backdrop,
            dynamicLightEnabled = notifEnabled,
            timerEnabled = timerEnabled,
            recorderEnabled = recorderEnabled,
            callEnabled = callEnabled,
            musicEnabled = mediaEnabled
        )
    }
}

/**
 * Top-level settings screen. The three click callbacks are forwarded unchanged to the
 * customization section; the two navigation ones default to no-ops.
 */
@Composable
fun SettingsScreen(
    navController: NavController,
    onEventSettingsClick: () -> Unit,
    onAnimationNavClick: () -> Unit = {},
    onConfigNavClick: () -> Unit = {}
) {
    val context = LocalContext.current
    // remember keeps one PrefsStore and one AccentCallbacks per composition, so recompositions
    // reuse the same instances instead of building new ones.
    val settingsManager = remember { PrefsStore(context) }
    val accentCallbacks = remember { AccentCallbacks(context) }

    // Each holder below is a snapshot taken at first composition; the remember calls have no keys,
    // so stored values are not read again except where the listener refreshes them. Missing keys
    // fall back to the literals shown, e.g. height 36f, refraction 0.11f and opacity 1f.
    val islandWidth = remember { mutableStateOf(settingsManager.getIslandWidth()) }
    val islandHeight = remember { mutableStateOf(settingsManager.prefs.getFloat("island_height", 36f)) }
    val refraction = remember { mutableStateOf(settingsManager.prefs.getFloat("liquid_refraction", 0.11f)) }
    val surfaceTension = remember { mutableStateOf(settingsManager.prefs.getFloat("liquid_surface_tension", 1f)) }
    val islandStyle = remember { mutableStateOf(settingsManager.animationProfile) }
    val clickAnimationEnabled = remember { mutableStateOf(settingsManager.prefs.getBoolean("click_animation_enabled", true)) }
    val vibrationEnabled = remember { mutableStateOf(settingsManager.prefs.getBoolean("vibration_enabled", true)) }
    val islandEnabledState = remember { mutableStateOf(settingsManager.prefs.getBoolean("island_enabled", true)) }
    val islandPosition = remember { mutableStateOf(settingsManager.islandOffsetY) }
    val offsetX = remember { mutableStateOf(settingsManager.prefs.getFloat("island_offset_x", 0f)) }
    val opacity = remember { mutableFloatStateOf(settingsManager.prefs.getFloat("island_opacity", 1f)) }
    val previewEvent = remember { mutableStateOf("Timer") }
    val notificationTimeout = remember { mutableIntStateOf(settingsManager.prefs.getInt("notification_timeout", 2)) }
    val cornerRadius = remember { mutableIntStateOf(settingsManager.prefs.getInt("expanded_corner_radius", 44)) }
    val privacyIndicators = remember { mutableStateOf(settingsManager.isPrivacyIndicatorsEnabled) }
    val showSliderValues = remember { mutableStateOf(settingsManager.prefs.getBoolean("show_slider_values", false)) }
    // Unlike its neighbours, this value comes from isServiceEnabled(context) rather than a
    // preference key, so the listener below re-checks it.
    val serviceEnabled = remember { mutableStateOf(isServiceEnabled(context)) }
    val landscapeNotifications = remember { mutableStateOf(settingsManager.prefs.getBoolean("landscape_notifications_enabled", false)) }
    val dynamicLightEnabled = remember { mutableStateOf(settingsManager.prefs.getBoolean("dynamic_light_enabled", true)) }
    // Not persisted: every visit to the screen starts with the dynamic light sheet closed.
    val showDynamicLightMenu = remember { mutableStateOf(false) }

    // Remembering the SharedPreferences object guarantees the same instance is used to register
    // and to unregister the listener.
    val prefs = remember { settingsManager.prefs }
    // Keeps the slider-value toggle and the service state in sync with outside changes
    val listener = remember {
        // The listener is kept in remember because the platform holds registered listeners only
        // weakly. An unremembered lambda could be collected and stop receiving changes.
        SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == "show_slider_values") {
                showSliderValues.value = settingsManager.prefs.getBoolean("show_slider_values", false)
            }
            // Runs for every changed key, not only show_slider_values, so any preference write
            // also refreshes the service status.
            serviceEnabled.value = isServiceEnabled(context)
        }
    }
    // The Unit key registers the listener once on entering composition. onDispose removes it when
    // the screen leaves composition, so the listener and the state it captures do not outlive the
    // screen.
    DisposableEffect(Unit) {
        prefs.registerOnSharedPreferenceChangeListener(listener)
        onDispose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }
    
    // The theme colour is read here because MaterialTheme is only accessible in composable code,
    // not inside the drawing lambda below.
    val backgroundColor = MaterialTheme.colorScheme.background
    
    // The backdrop layer paints the screen background before the content. Effects that sample this
    // backdrop therefore see an opaque fill rather than transparency behind the controls.
    val backdrop = rememberLayerBackdrop {
        drawRect(backgroundColor)
        drawContent()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // Modifier order matters here. The background comes before statusBarsPadding, so the
        // colour extends under the status bar. verticalScroll comes before padding, so the 20dp
        // inset scrolls with the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .statusBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(20.dp)
        ) {
            // Header
            Row(
                modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    Text(
                        text = stringResource(R.string.tab_settings),
                        fontSize = 28.sp,
                        fontWeight = FontWeight.ExtraBold,
                        color = MaterialTheme.colorScheme.onBackground
                    )
                }
            }

            // The preview receives the same holders that the later sections modify, so slider and
            // toggle edits show in it on the next recomposition.
            SettingsSection(stringResource(R.string.section_live_preview), Icons.Default.Info) {
                SettingsPreviewContent(
                    islandWidth, islandHeight, clickAnimationEnabled, refraction,
                    surfaceTension, islandStyle, opacity, cornerRadius
                )
            }
            Spacer(Modifier.height(20.dp))

            SettingsSection(stringResource(R.string.section_system_presence), Icons.Default.Check) {
                // SettingsSectionLambda returns something callable, and it is invoked here with
                // this card's ColumnScope as its argument.
                SettingsSectionLambda(1, settingsManager, accentCallbacks, backdrop, islandEnabledState)(this)
            }
            Spacer(Modifier.height(20.dp))

            SettingsSection(stringResource(R.string.section_liquid_material), Icons.Default.Settings) {
                LiquidMaterialSection(
                    settingsManager, backdrop, accentCallbacks, showSliderValues, refraction, surfaceTension
                )
            }
            Spacer(Modifier.height(20.dp))

            SettingsSection(stringResource(R.string.section_geometry), Icons.Default.Build) {
                // The value returned by GeometrySection becomes the receiver of with, and invoke()
                // is called on it inside the card's column.
                with(GeometrySection(
                    settingsManager, backdrop, accentCallbacks, islandPosition, showSliderValues,
                    offsetX, islandWidth, islandHeight, cornerRadius
                )) { invoke() }
            }
            Spacer(Modifier.height(20.dp))

            SettingsSection(stringResource(R.string.section_interaction), Icons.Default.ThumbUp) {
                with(InteractionSection(
                    settingsManager, accentCallbacks, backdrop, vibrationEnabled,
                    clickAnimationEnabled, privacyIndicators, serviceEnabled
                )) { invoke() }
            }
            Spacer(Modifier.height(20.dp))

            SettingsSection(stringResource(R.string.section_customization), Icons.Default.Edit) {
                // This section receives showDynamicLightMenu, which is the only holder shown that
                // can switch on the bottom sheet drawn at the end of the Box.
                with(SettingsScreenContent(
                    settingsManager, backdrop, accentCallbacks,
                    onEventSettingsClick, onAnimationNavClick, onConfigNavClick,
                    showSliderValues, opacity, dynamicLightEnabled, showDynamicLightMenu
                )) { invoke() }
            }
            Spacer(Modifier.height(20.dp))

            SettingsSection(stringResource(R.string.section_notifications), Icons.Default.Notifications) {
                with(NotificationDurationSection(
                    settingsManager, accentCallbacks, backdrop, landscapeNotifications,
                    notificationTimeout, showSliderValues
                )) { invoke() }
            }

            Spacer(Modifier.height(40.dp))

            Text(
                text = stringResource(R.string.accessibility_hint),
                fontSize = 12.sp,
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.3f),
                modifier = Modifier.padding(horizontal = 12.dp)
            )

            // The spacer's height is the navigation bar inset plus 120dp, so the last content can
            // scroll clear of the bar with room to spare.
            Spacer(Modifier.navigationBarsPadding().height(120.dp))
        }

        // Dynamic Light Sub-Menu as ModalBottomSheet
        if (showDynamicLightMenu.value) {
            // The sheet is composed inside the Box but outside the scrolling Column, so it is not
            // part of the scroll content. It reuses the screen's backdrop, and its dismiss
            // callback clears the flag that keeps it composed.
            DynamicLightSettingsDialog(
                settingsManager = settingsManager,
                accentCallbacks = accentCallbacks,
                backdrop = backdrop,
                onDismiss = { showDynamicLightMenu.value = false }
            )
        }
    }
}

/**
 * Wraps a group of settings in a rounded translucent card headed by an icon and a title. Content
 * runs in ColumnScope, so its children stack vertically under the header.
 */
@Composable
fun SettingsSection(
    title: String,
    icon: ImageVector,
    content: @Composable ColumnScope.() -> Unit
) {
    // clip comes before background, so the half-transparent fill follows the 24dp corners. The
    // border repeats the same shape to line up with that edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.5f))
            .border(1.dp, MaterialTheme.colorScheme.onBackground.copy(alpha = 0.08f), RoundedCornerShape(24.dp))
            .padding(20.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = icon,
                contentDescription = "",
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f)
            )
            Spacer(Modifier.width(12.dp))
            Text(
                text = title,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onBackground
            )
        }
        Spacer(Modifier.height(20.dp))
        // Content starts 20dp below the header row and uses the card's 20dp inner padding.
        content()
    }
}
