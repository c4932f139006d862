/*
 * Draws the general settings section as children of the caller's Column, and each control writes
 * its change straight to the preferences object from settingsStore. Opacity, its value-label flag,
 * Dynamic Light and that feature's dialog flag are state objects passed in, so the caller sees
 * those changes. The other toggles keep their own remembered state, seeded once from the
 * preferences. Every toggle handler updates its state first and then stores the same value, so the
 * screen and the stored preference stay in step. The three rows at the end only call the
 * navigation lambdas given to the constructor.
 */
package app.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Animation
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.island.PrefsStore
import app.prefs.AccentCallbacks
import com.kyant.backdrop.Backdrop
import com.example.liquidisland.R

/** General settings section: opacity slider, island colour, feature toggles and the
 *  navigation rows to the event, animation and config sub-pages. */
class SettingsScreenContent(
  val settingsStore: PrefsStore,
  val backdrop: Backdrop,
  val accentCallbacks: AccentCallbacks,
  val onEventSettingsClick: () -> Unit,
  val onAnimationNavClick: () -> Unit,
  val onConfigNavClick: () -> Unit,
  val opacityValueVisible: MutableState<Boolean>,
  val opacity: MutableFloatState,
  val dynamicLightEnabled: MutableState<Boolean>,
  val dynamicLightDialogOpen: MutableState<Boolean>,
) {
  /**
   * Extension operator on ColumnScope, so it must be called with a Column's scope as receiver and
   * emits its items directly into that Column rather than into a wrapper layout.
   */
  @Composable
  operator fun ColumnScope.invoke() {
    // Read again on every recomposition; values that are not held in remembered state, such as the
    // island colour, come from here each time.
    val prefs = settingsStore.prefs
    // The single text and tint colour for the section; lower alpha copies of it serve as secondary
    // text (0.45), the value label (0.5), chevrons (0.35) and nav row fills (0.06).
    val baseColor = MaterialTheme.colorScheme.onBackground

    // Opacity
    Row(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.Top,
    ) {
      Text(
        stringResource(R.string.setting_opacity),
        modifier = Modifier.padding(bottom = 8.dp),
        color = baseColor, fontSize = 16.sp,
      )
      // Locale.US keeps the decimal point a dot whatever the device locale, and one decimal rounds
      // the value for display only, so an opacity of 0.73 shows as "0.7" while the full float is
      // stored.
      if (opacityValueVisible.value) {
        Text(
          String.format(java.util.Locale.US, "%.1f", opacity.floatValue),
          color = baseColor.copy(alpha = 0.5f), fontSize = 14.sp,
        )
      }
    }
    // The value is passed as a lambda, so the slider reads opacity when it needs it. The caller
    // owns the opacity state; each change also goes to island_opacity for the service.
    LiquidSlider.Slider(
      value = { opacity.floatValue },
      onValueChange = { opacity.floatValue = it; prefs.edit().putFloat("island_opacity", it).apply() },
      valueRange = 0.1f..1.0f,
      backdrop = backdrop,
      hapticsHandler = accentCallbacks,
    )
    Spacer(Modifier.height(20.dp))

    // Island colour
    Text(
      stringResource(R.string.setting_island_color),
      modifier = Modifier.padding(bottom = 8.dp),
      color = baseColor, fontSize = 16.sp,
    )
    // Default is opaque black as an ARGB int; the literal 0xFF000000 is a Long because it exceeds
    // Int.MAX_VALUE, so toInt() is needed and yields a negative Int with the same bits.
    val islandColor = prefs.getInt("island_color", 0xFF000000.toInt())
    ColorPicker(
      selected = islandColor,
      onColorSelected = { prefs.edit().putInt("island_color", it).apply() },
      haptics = accentCallbacks,
    )
    Spacer(Modifier.height(20.dp))

    // Minimal border
    val minimalBorder = remember { mutableStateOf(prefs.getBoolean("border_enabled", true)) }
    // Default is true, so the border switch starts on when the key has never been written;
    // remember reads the preference only the first time this section enters composition.
    LabeledSwitch(
      label = stringResource(R.string.setting_minimal_border),
      checked = minimalBorder.value,
      onCheckedChange = { minimalBorder.value = it; prefs.edit().putBoolean("border_enabled", it).apply() },
      accentCallbacks = accentCallbacks,
      backdrop = backdrop,
    )
    // The accent border switch shows only while the border is enabled. It fades and expands in,
    // and fades and shrinks out, so the rows below slide rather than jump.
    androidx.compose.animation.AnimatedVisibility(
      visible = minimalBorder.value,
      enter = androidx.compose.animation.fadeIn() + androidx.compose.animation.expandVertically(),
      exit = androidx.compose.animation.fadeOut() + androidx.compose.animation.shrinkVertically(),
    ) { AccentBorderSettingContent(settingsStore, accentCallbacks, backdrop)(this) }
    Spacer(Modifier.height(16.dp))

    // Dynamic Light Wave
    val dynamicLightWave = remember { mutableStateOf(prefs.getBoolean("dynamic_light_wave_enabled", false)) }
    // Defaults to off; the flag is only stored here and nothing in this section reacts to it.
    LabeledSwitch(
      label = stringResource(R.string.setting_dynamic_light_wave),
      checked = dynamicLightWave.value,
      onCheckedChange = { dynamicLightWave.value = it; prefs.edit().putBoolean("dynamic_light_wave_enabled", it).apply() },
      accentCallbacks = accentCallbacks,
      backdrop = backdrop,
    )
    Spacer(Modifier.height(16.dp))


    // Dynamic Light, with a button that opens its settings dialog while enabled.
    Row(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // The weight makes the switch take all width left over after the tune button, so the button
      // sits at the right end and appearing or vanishing does not move the label.
      LabeledSwitch(
        label = stringResource(R.string.setting_dynamic_light),
        checked = dynamicLightEnabled.value,
        onCheckedChange = {
          dynamicLightEnabled.value = it
          prefs.edit().putBoolean("dynamic_light_enabled", it).apply()
        },
        accentCallbacks = accentCallbacks,
        backdrop = backdrop,
        modifier = Modifier.weight(1f),
      )
      // Only shown while Dynamic Light is on; the click just sets the caller-owned flag, and this
      // section does not draw the dialog itself.
      if (dynamicLightEnabled.value) {
        IconButton(
          onClick = { dynamicLightDialogOpen.value = true },
          modifier = Modifier.padding(start = 8.dp),
        ) {
          // A null contentDescription means accessibility services do not announce the icon, so
          // the button has no spoken label of its own.
          Icon(
            imageVector = Icons.Default.Tune,
            contentDescription = null,
          )
        }
      }
    }
    // Placed outside the Row so the description runs under the whole switch line, indented 12dp to
    // line up below the label.
    Text(
      stringResource(R.string.setting_dynamic_light_desc),
      modifier = Modifier.padding(start = 12.dp, top = 2.dp),
      color = baseColor.copy(alpha = 0.45f), fontSize = 11.sp,
    )
    Spacer(Modifier.height(16.dp))

    // Hide in Landscape
    val hideLandscape = remember { mutableStateOf(prefs.getBoolean("hide_in_landscape", false)) }
    // Stored under hide_in_landscape with a default of false, in the same way as the other
    // remembered toggles.
    LabeledSwitch(
      label = stringResource(R.string.setting_hide_in_landscape),
      checked = hideLandscape.value,
      onCheckedChange = { hideLandscape.value = it; prefs.edit().putBoolean("hide_in_landscape", it).apply() },
      accentCallbacks = accentCallbacks,
      backdrop = backdrop,
    )
    Spacer(Modifier.height(16.dp))

    // Disable Landscape Rotation
    val disableLandscapeRotation = remember {
      // Seeded once with a default of false; later changes to this preference made elsewhere are
      // not picked up while the section stays in composition.
      mutableStateOf(prefs.getBoolean("disable_landscape_rotation", false))
    }
    LabeledSwitch(
      label = stringResource(R.string.setting_disable_landscape_rotation),
      checked = disableLandscapeRotation.value,
      onCheckedChange = {
        disableLandscapeRotation.value = it
        prefs.edit().putBoolean("disable_landscape_rotation", it).apply()
      },
      accentCallbacks = accentCallbacks,
      backdrop = backdrop,
    )
    Spacer(Modifier.height(16.dp))

    // Auto-hide when idle
    val autoHide = remember { mutableStateOf(prefs.getBoolean("hide_when_idle", false)) }
    // The local name differs from the stored key hide_when_idle; the key is what other readers of
    // the preferences depend on.
    LabeledSwitch(
      label = stringResource(R.string.setting_hide_when_idle),
      checked = autoHide.value,
      onCheckedChange = { autoHide.value = it; prefs.edit().putBoolean("hide_when_idle", it).apply() },
      accentCallbacks = accentCallbacks,
      backdrop = backdrop,
    )
    Spacer(Modifier.height(16.dp))

    // Event settings nav
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(16.dp))
        .background(baseColor.copy(alpha = 0.06f))
        .clickable { onEventSettingsClick() }
        .padding(horizontal = 16.dp, vertical = 14.dp),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // Left: icon + texts
      Row(verticalAlignment = Alignment.CenterVertically) {
        // In the enclosing row, clip comes before background and clickable, so both the fill and
        // the ripple follow the 16dp corners, and padding comes last so the padded area is also
        // part of the touch target. This badge is a 32dp circle filled with a 15% alpha copy of
        // EVENT_COLOR behind a 16dp icon in the full colour.
        Box(
          modifier = Modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(EVENT_COLOR.copy(alpha = 0.15f)),
          contentAlignment = Alignment.Center,
        ) {
          Icon(
            imageVector = Icons.Default.Tune,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = EVENT_COLOR,
          )
        }
        Spacer(Modifier.width(12.dp))
        // Title over a smaller, faded subtitle; the text column sits 12dp right of the badge
        // because of the spacer before it.
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
          Text(
            stringResource(R.string.event_settings_title),
            fontSize = 15.sp, fontWeight = FontWeight.SemiBold, color = baseColor,
          )
          Text(
            stringResource(R.string.event_settings_subtitle),
            fontSize = 11.sp,
            color = baseColor.copy(alpha = 0.45f),
          )
        }
      }

      // Right: chevron
      Icon(
        imageVector = Icons.Default.ChevronRight,
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        tint = baseColor.copy(alpha = 0.35f),
      )
    }
    Spacer(Modifier.height(16.dp))

    // Animation customization nav
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(16.dp))
        .background(baseColor.copy(alpha = 0.06f))
        .clickable { onAnimationNavClick() }
        .padding(horizontal = 16.dp, vertical = 14.dp),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // Same layout as the event row above; only the callback, the tint colour, the icon and the
      // strings differ, so a change to one row's sizes or alphas has to be copied into the other
      // two.
      Row(verticalAlignment = Alignment.CenterVertically) {
        Box(
          modifier = Modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(ANIM_COLOR.copy(alpha = 0.15f)),
          contentAlignment = Alignment.Center,
        ) {
          // Tinted with ANIM_COLOR, while the badge behind it uses the same colour at 15% alpha.
          Icon(
            imageVector = Icons.Default.Animation,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = ANIM_COLOR,
          )
        }
        Spacer(Modifier.width(12.dp))
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
          Text(
            stringResource(R.string.anim_nav_title),
            fontSize = 15.sp, fontWeight = FontWeight.SemiBold, color = baseColor,
          )
          Text(
            stringResource(R.string.anim_nav_subtitle),
            fontSize = 11.sp,
            color = baseColor.copy(alpha = 0.45f),
          )
        }
      }
      // Decorative chevron with no description, faded to 35% so the texts on the left stay
      // dominant.
      Icon(
        imageVector = Icons.Default.ChevronRight,
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        tint = baseColor.copy(alpha = 0.35f),
      )
    }
    Spacer(Modifier.height(16.dp))

    // Config nav
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(16.dp))
        .background(baseColor.copy(alpha = 0.06f))
        .clickable { onConfigNavClick() }
        .padding(horizontal = 16.dp, vertical = 14.dp),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // Third nav row with the same structure as the others; a tap anywhere on the row calls
      // onConfigNavClick.
      Row(verticalAlignment = Alignment.CenterVertically) {
        Box(
          modifier = Modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(CONFIG_COLOR.copy(alpha = 0.15f)),
          contentAlignment = Alignment.Center,
        ) {
          // FileDownload icon tinted with CONFIG_COLOR, on the same 15% alpha circle as the other
          // badges.
          Icon(
            imageVector = Icons.Default.FileDownload,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = CONFIG_COLOR,
          )
        }
        Spacer(Modifier.width(12.dp))
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
          Text(
            stringResource(R.string.config_nav_title),
            fontSize = 15.sp, fontWeight = FontWeight.SemiBold, color = baseColor,
          )
          Text(
            stringResource(R.string.config_nav_subtitle),
            fontSize = 11.sp,
            color = baseColor.copy(alpha = 0.45f),
          )
        }
      }
      // Same 20dp faded chevron as the other two rows; SpaceBetween on the outer row pushes it to
      // the far right edge.
      Icon(
        imageVector = Icons.Default.ChevronRight,
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        tint = baseColor.copy(alpha = 0.35f),
      )
    }
  }
}

/**
 * File-private ARGB colours with full alpha (FF) used only for the nav row badges; each is drawn
 * once at full strength for the icon and once at 15% alpha for the circle.
 */
private val EVENT_COLOR = Color(0xFF30A0FF)
/**
 * Badge colour for the animation row.
 */
private val ANIM_COLOR = Color(0xFFA855F7)
/**
 * Badge colour for the config row.
 */
private val CONFIG_COLOR = Color(0xFF34C759)
