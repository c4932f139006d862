/*
 * Builds the shortcuts settings screen, which loads gesture preferences into Compose state, shows
 * them in sections, and writes each change back to SharedPreferences. ShortcutsScreen owns all
 * state and hands the same holders to the section composables. A non-null currentlySelectedGesture
 * opens ActionPickerDialog for that gesture, and the chosen action id is stored under that
 * gesture's key. A true showAdaptiveSettings opens AdaptiveGesturesSettingsDialog.
 * rememberAvailableActions supplies the one ordered action list used by both the sections and the
 * picker.
 */
package app.ui.composables

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.island.PrefsStore
import app.prefs.AccentCallbacks
import com.example.liquidisland.R
import com.kyant.backdrop.Backdrop
import com.kyant.backdrop.backdrops.rememberLayerBackdrop
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Full-screen picker drawn by hand instead of as a Material sheet: a dimmed scrim with a panel
 * anchored at the bottom that lists every action and highlights the one whose id equals
 * currentActionId. Tapping a row calls onActionSelected at once, with no exit animation. A back
 * press or a tap on the scrim goes through dismiss, which slides the panel out first.
 */
@Composable
fun ActionPickerDialog(
    currentActionId: String,
    onActionSelected: (String) -> Unit,
    onDismiss: () -> Unit
) {
    val availableActions = rememberAvailableActions()
    val scope = rememberCoroutineScope()

    // visible starts false and is set true by the LaunchedEffect after the first composition, so
    // both animations start from their hidden values (alpha 0, offset 1000 dp) and the entry is
    // actually animated.
    var visible by remember { mutableStateOf(false) }
    // The scrim fades between fully transparent and 0.7 black over 250 ms, in both directions.
    val scrimAlpha by animateFloatAsState(
        targetValue = if (visible) 0.7f else 0f,
        animationSpec = tween(250)
    )
    // The panel enters with a damped spring and leaves with a 350 ms tween. That tween length is
    // the delay dismiss waits for, so the two values must change together.
    val sheetOffset by animateDpAsState(
        targetValue = if (visible) 0.dp else 1000.dp,
        animationSpec = if (visible) spring(dampingRatio = 0.8f, stiffness = 400f) else tween(350)
    )

    // The coroutine runs in this composable's own scope, which stays alive through the delay
    // because the caller removes the picker only inside onDismiss.
    val dismiss: () -> Unit = {
        scope.launch {
            visible = false
            // The caller removes the picker, so it is told once the 350 ms exit has played.
            delay(350)
            onDismiss()
        }
    }

    // While the picker is shown, the system back gesture closes it through the animated path
    // instead of leaving the screen.
    BackHandler(enabled = true, onBack = { dismiss() })
    LaunchedEffect(Unit) { visible = true }

    // The scrim covers the whole area and dismisses on tap. BottomCenter alignment pins the panel
    // to the bottom edge, so the offset pushes it down off screen.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = scrimAlpha))
            .clickable(onClick = dismiss),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The panel takes 85% of the available height. The offset comes before clip, background
        // and border, so the whole decorated panel moves together while it animates.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.85f)
                .offset(y = sheetOffset)
                .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                .background(MaterialTheme.colorScheme.surface)
                .border(1.dp, MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f), RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                .clickable(enabled = false, onClick = {})
                .verticalScroll(rememberScrollState())
                .padding(20.dp)
        ) {
            // Handle-shaped bar that is purely visual; no drag gesture is attached to it or to the
            // panel.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .width(40.dp)
                    .height(4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(MaterialTheme.colorScheme.onBackground.copy(alpha = 0.3f))
            )

            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(20.dp))

            Text(
                text = stringResource(R.string.action_picker_title),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )

            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(16.dp))

            // Action list — select directly on tap
            val currentId = currentActionId
            // Selection matches on id, so a stored id that is not in the list leaves every row
            // unhighlighted.
            for (action in availableActions) {
                val isSelected = action.id == currentId
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (isSelected) Color(0xFF1E90FF).copy(alpha = 0.2f) else Color.Transparent)
                        .clickable { onActionSelected(action.id) }
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = action.icon,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = if (isSelected) Color(0xFF1E90FF) else MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f)
                    )
                    androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(16.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = action.name,
                            color = if (isSelected) Color(0xFF1E90FF) else MaterialTheme.colorScheme.onBackground,
                            fontSize = 16.sp,
                            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
                        )
                        Text(
                            text = action.description,
                            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f),
                            fontSize = 12.sp
                        )
                    }
                    // Only the selected row gets the trailing check mark, in the same blue as its
                    // highlighted text and icon.
                    if (isSelected) {
                        Icon(
                            imageVector = Icons.Filled.Check,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = Color(0xFF1E90FF)
                        )
                    }
                }
                // Adds spacing between rows but not after the final one. The test compares each
                // element with the last one by equality.
                if (action != availableActions.last()) {
                    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(4.dp))
                }
            }

            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(32.dp))
        }
    }
}

/**
 * Material bottom sheet for the adaptive gesture options. skipPartiallyExpanded makes it open
 * straight to full height. The sheet calls onDismiss on its own dismiss requests, and the caller
 * then stops composing it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdaptiveGesturesSettingsDialog(
    settingsManager: PrefsStore,
    accent: AccentCallbacks,
    backdrop: Backdrop,
    onDismiss: () -> Unit
) {
   val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

   // Both flags default to true and are read once when the dialog first composes. Closing and
   // reopening it builds fresh state from the stored values.
   var musicEnabled = remember { mutableStateOf(settingsManager.prefs.getBoolean("adaptive_gesture_music", true)) }
   var notifEnabled = remember { mutableStateOf(settingsManager.prefs.getBoolean("adaptive_gesture_notification", true)) }

   ModalBottomSheet(
       onDismissRequest = onDismiss,
       sheetState = sheetState,
       containerColor = MaterialTheme.colorScheme.surface,
       dragHandle = { BottomSheetDefaults.DragHandle() }
   ) {
       // AdaptiveGesturesSettingsContent returns a function that is invoked immediately with the
       // sheet's ColumnScope as its receiver. The two flag holders go in as MutableState objects,
       // not plain values.
       AdaptiveGesturesSettingsContent(
           settings = settingsManager,
           haptics = accent,
           backdrop = backdrop,
           musicEnabled = musicEnabled,
           notificationsEnabled = notifEnabled
       )(this)
   }
}

/**
 * Settings row that shows a gesture label plus the icon and name of its assigned action, ending in
 * a forward arrow. When enabled is false, clicks are ignored and text and icons drop to 0.4 alpha.
 */
@Composable
fun GestureRow(
    label: String,
    action: GestureAction,
    enabled: Boolean,
    onClick: () -> Unit
) {
   val textAlpha = if (enabled) 1f else 0.4f

   Row(
       modifier = Modifier
           .fillMaxWidth()
           .clip(RoundedCornerShape(12.dp))
           .background(
               MaterialTheme.colorScheme.onBackground.copy(alpha = 0.05f)
           )
          .clickable(enabled = enabled, onClick = onClick)
          .padding(horizontal = 16.dp, vertical = 14.dp),
      verticalAlignment = Alignment.CenterVertically
  ) {
       Text(
           text = label,
           modifier = Modifier.weight(1f),
           color = MaterialTheme.colorScheme.onBackground.copy(alpha = textAlpha),
           fontSize = 15.sp
       )

       Row(verticalAlignment = Alignment.CenterVertically) {
          Icon(
              imageVector = action.icon,
              contentDescription = null,
              modifier = Modifier.size(18.dp),
              tint = Color(0xFF1E90FF).copy(alpha = textAlpha)
          )
          androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(8.dp))
          Text(
              text = action.name,
              color = Color(0xFF1E90FF).copy(alpha = textAlpha),
              fontSize = 14.sp
          )
          androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(8.dp))
          // The arrow is dimmer than the rest of the row: 0.3 alpha when enabled and 0.4 × 0.3 =
          // 0.12 when disabled.
          Icon(
              imageVector = Icons.Filled.ArrowForward,
              contentDescription = null,
              modifier = Modifier.size(16.dp),
              tint = MaterialTheme.colorScheme.onBackground.copy(alpha = textAlpha * 0.3f)
          )
      }
  }
}

/**
 * Top-level shortcuts screen. It creates PrefsStore and AccentCallbacks once per entry into
 * composition and holds every gesture setting as state seeded from preferences.
 */
@Composable
fun ShortcutsScreen(
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val settingsManager = remember { PrefsStore(context) }
    val accent = remember { AccentCallbacks(context) }

    // The defaults are gestures enabled true, only-when-idle false and adaptive true. These
    // holders are seeded once; ShortcutsGestureSection receives them, and gesturesEnabled also
    // gates the swipe and tap sections.
    val gesturesEnabled = remember { mutableStateOf(settingsManager.prefs.getBoolean("gestures_enabled", true)) }
    val gesturesOnlyWhenIdle = remember { mutableStateOf(settingsManager.prefs.getBoolean("gestures_only_idle", false)) }
    val adaptiveGesturesEnabled = remember { mutableStateOf(settingsManager.prefs.getBoolean("adaptive_gestures", true)) }
    val showAdaptiveSettings = remember { mutableStateOf(false) }
    // The action ids default to volume_down, volume_up, none and screenshot. The elvis fallback
    // repeats each default in case getString yields null.
    val swipeLeftAction = remember { mutableStateOf(settingsManager.prefs.getString("swipe_left_action", "volume_down") ?: "volume_down") }
    val swipeRightAction = remember { mutableStateOf(settingsManager.prefs.getString("swipe_right_action", "volume_up") ?: "volume_up") }
    val doubleTapAction = remember { mutableStateOf(settingsManager.prefs.getString("double_tap_action", "none") ?: "none") }
    val longPressAction = remember { mutableStateOf(settingsManager.prefs.getString("long_press_action", "screenshot") ?: "screenshot") }
    val availableActions = rememberAvailableActions()
    // Null means no picker is open. The keys swipe_left, swipe_right, double_tap and long_press
    // each open the picker for that gesture, and the sections receive this holder so they can set
    // it.
    val currentlySelectedGesture = remember { mutableStateOf<String?>(null) }
    val colors = MaterialTheme.colorScheme
    val backgroundColor = colors.background
    // Layer backdrop whose draw block fills the theme background colour. It is shared with the
    // gesture section and the adaptive dialog.
    val backdrop = rememberLayerBackdrop { drawRect(backgroundColor) }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {}

        // The caller's modifier goes on this scrolling column, not on the outer Box.
        Column(
            modifier = modifier
                .fillMaxSize()
                .statusBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(20.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column { Text(text = stringResource(R.string.tab_shortcuts), fontSize = 28.sp, fontWeight = FontWeight.ExtraBold, color = colors.onBackground) }
            }

            SettingsSection(title = stringResource(R.string.section_gesture_control), icon = Icons.Filled.Edit) {
                ShortcutsGestureSection(
                    prefs = settingsManager,
                    accentCallbacks = accent,
                    backdrop = backdrop,
                    islandGesturesState = gesturesEnabled,
                    onlyWhenEmptyState = gesturesOnlyWhenIdle,
                    adaptiveState = adaptiveGesturesEnabled,
                    showAdaptiveSettings = showAdaptiveSettings
                )
            }

            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(20.dp))
            // Same factory-then-invoke pattern as the tap section below. Both write into the
            // shared selected-gesture holder and are gated by gesturesEnabled.
            SettingsSection(title = stringResource(R.string.section_swipe_actions), icon = Icons.Filled.ArrowForward) {
                ShortcutsSectionContent(
                    actions = availableActions,
                    swipeLeftAction = swipeLeftAction,
                    enabled = gesturesEnabled,
                    selectedGesture = currentlySelectedGesture,
                    swipeRightAction = swipeRightAction
                )(this)
            }

            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(20.dp))
            SettingsSection(title = stringResource(R.string.section_tap_actions), icon = Icons.Filled.Face) {
                ShortcutSettingsSection(
                    gestures = availableActions,
                    doubleTapAction = doubleTapAction,
                    enabled = gesturesEnabled,
                    selectedGesture = currentlySelectedGesture,
                    longPressAction = longPressAction
                )(this)
            }

            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(20.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(MaterialTheme.colorScheme.onBackground.copy(alpha = 0.05f))
                    .border(1.dp, MaterialTheme.colorScheme.onBackground.copy(alpha = 0.08f), RoundedCornerShape(16.dp))
                    .padding(16.dp)
            ) {
                Text(text = stringResource(R.string.gesture_info), color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f), fontSize = 13.sp, lineHeight = 18.sp)
            }

            // Adds 100 dp of extra scrollable space after the info card.
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(100.dp))
        }
    }

    // Maps the open gesture to its current action id. An unrecognised key gives "none", so the
    // picker highlights the None row.
    currentlySelectedGesture.value?.let { gestureType ->
        val currentAction = when(gestureType) {
            "swipe_left" -> swipeLeftAction.value
            "swipe_right" -> swipeRightAction.value
            "double_tap" -> doubleTapAction.value
            "long_press" -> longPressAction.value
            else -> "none"
        }
        // Selection branches on the holder's current value rather than the captured gestureType.
        // It updates the state first, then persists with apply(), which writes to disk
        // asynchronously. Clearing the holder removes the picker at once, while onDismiss runs
        // only after the picker's exit delay. For example, long_press plus a tap on flashlight
        // sets longPressAction to "flashlight" and stores it under long_press_action. An unknown
        // key stores nothing and just closes the picker.
        ActionPickerDialog(
            currentActionId = currentAction,
            onActionSelected = { newAction ->
                when(currentlySelectedGesture.value) {
                    "swipe_left" -> {
                        swipeLeftAction.value = newAction
                        settingsManager.prefs.edit().putString("swipe_left_action", newAction).apply()
                    }
                    "swipe_right" -> {
                        swipeRightAction.value = newAction
                        settingsManager.prefs.edit().putString("swipe_right_action", newAction).apply()
                    }
                    "double_tap" -> {
                        doubleTapAction.value = newAction
                        settingsManager.prefs.edit().putString("double_tap_action", newAction).apply()
                    }
                    "long_press" -> {
                        longPressAction.value = newAction
                        settingsManager.prefs.edit().putString("long_press_action", newAction).apply()
                    }
                }
                currentlySelectedGesture.value = null
            },
            onDismiss = { currentlySelectedGesture.value = null }
        )
    }

    // The adaptive dialog stays in composition while the flag is true, and its dismiss callback
    // clears the flag.
    if (showAdaptiveSettings.value) {
        AdaptiveGesturesSettingsDialog(
            settingsManager = settingsManager,
            accent = accent,
            backdrop = backdrop,
            onDismiss = { showAdaptiveSettings.value = false }
        )
    }
}

/**
 * Builds a new list of ten actions with localized names and descriptions on every call, without
 * using remember. List order is display order, and the ids must match those stored in preferences
 * and the defaults above. play_pause and toggle_music share the same icon.
 */
@Composable
fun rememberAvailableActions() = listOf(
    GestureAction(id = "volume_up", name = stringResource(R.string.action_volume_up), icon = Icons.Filled.Add, description = stringResource(R.string.action_volume_up_desc)),
    GestureAction(id = "volume_down", name = stringResource(R.string.action_volume_down), icon = Icons.Filled.Menu, description = stringResource(R.string.action_volume_down_desc)),
    GestureAction(id = "flashlight", name = stringResource(R.string.action_flashlight), icon = Icons.Filled.Star, description = stringResource(R.string.action_flashlight_desc)),
    GestureAction(id = "screenshot", name = stringResource(R.string.action_screenshot), icon = Icons.Filled.Share, description = stringResource(R.string.action_screenshot_desc)),
    GestureAction(id = "play_pause", name = stringResource(R.string.action_play_pause), icon = Icons.Filled.PlayArrow, description = stringResource(R.string.action_play_pause_desc)),
    GestureAction(id = "next_track", name = stringResource(R.string.action_next_track), icon = Icons.Filled.ArrowForward, description = stringResource(R.string.action_next_track_desc)),
    GestureAction(id = "prev_track", name = stringResource(R.string.action_prev_track), icon = Icons.Filled.ArrowBack, description = stringResource(R.string.action_prev_track_desc)),
    GestureAction(id = "toggle_music", name = stringResource(R.string.action_toggle_music), icon = Icons.Filled.PlayArrow, description = stringResource(R.string.action_toggle_music_desc)),
    GestureAction(id = "dismiss_notification", name = stringResource(R.string.action_dismiss_notification), icon = Icons.Filled.Notifications, description = stringResource(R.string.action_dismiss_notification_desc)),
    GestureAction(id = "none", name = stringResource(R.string.action_none), icon = Icons.Filled.Close, description = stringResource(R.string.action_none_desc))
)
