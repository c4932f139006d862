/*
 * Renders an appearance settings screen as one scrolling column with a language dropdown, a
 * dark/light theme choice, two preference switches and a developer-key card. Each setting is held
 * in a remembered MutableState seeded from SharedPreferences through a single PrefsStore. The same
 * state holders are handed to a preference listener, which is registered only while the screen is
 * composed, and to the callbacks, so writes from either side recompose the screen. Picking a
 * language commits it, changes the process locale and resources, then relaunches the hosting
 * Activity. tryUnlockDeveloper compares the SHA-256 hex of the typed key with a fixed digest; on a
 * match it copies encrypted entries into the plain "settings" file, clears the encrypted store and
 * records the unlock.
 */
package app.ui.composables

import android.app.Activity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.edit
import com.kyant.backdrop.backdrops.rememberCanvasBackdrop
import com.example.liquidisland.R
import app.island.PrefsStore
import app.prefs.AccentCallbacks
import secureprefs.EncryptedPrefs
import androidx.security.crypto.MasterKeys
import util.DeviceUtils
import java.security.MessageDigest

@Composable
fun AppearanceScreen() {
    val context = LocalContext.current
    // Built once per composition through remember, so every read and write on this screen goes
    // through this one PrefsStore instance.
    val prefsStore = remember { PrefsStore(context) }

    // Each setting keeps its MutableState object as well as a delegated var, because the object
    // itself is what the listener and toggle callbacks receive so they can write values that
    // recompose this screen. A null stored language falls back to "en".
    val languageState = remember { mutableStateOf(prefsStore.prefs.getString("app_language", "en") ?: "en") }
    var language by languageState
    val appThemeState = remember { mutableStateOf(prefsStore.appTheme) }
    var appTheme by appThemeState
    val showValuesState = remember { mutableStateOf(prefsStore.prefs.getBoolean("show_slider_values", false)) }
    val showValues by showValuesState
    val devUnlockedState = remember { mutableStateOf(DeviceUtils.isDeveloperUnlocked(context)) }
    var devUnlocked by devUnlockedState

    val prefs = remember { prefsStore.prefs }
    // Remembered so that the instance registered in the effect below is the identical one later
    // unregistered. SharedPreferences holds registered listeners only weakly, so this remember is
    // also what keeps the listener alive.
    val listener = remember { PreferenceChangeListener(prefsStore, context, showValuesState, appThemeState, languageState, devUnlockedState) }
    // Keyed on Unit, the effect runs once when the screen enters composition and unregisters on
    // disposal, so the listener never outlives the screen.
    DisposableEffect(Unit) {
        prefs.registerOnSharedPreferenceChangeListener(listener)
        onDispose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    var showLangMenu by remember { mutableStateOf(false) }
    // Display names are read from string resources on every recomposition, so they appear in the
    // current locale. Index 0, English, is the fallback used below.
    val languages = listOf(
        Pair("en", stringResource(R.string.language_en)),
        Pair("ru", stringResource(R.string.language_ru)),
        Pair("uk", stringResource(R.string.language_uk)),
        Pair("kk", stringResource(R.string.language_kk))
    )
    // A blank stored code such as "" or " " is treated as "en".
    val currentLanguage = if (language.isBlank()) "en" else language

    // Developer key state
    val keyInputState = remember { mutableStateOf("") }
    val keyErrorState = remember { mutableStateOf(false) }
    val keyVisibleState = remember { mutableStateOf(false) }
    val focusManager = LocalSoftwareKeyboardController.current
    val accent = remember { AccentCallbacks(context) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp)
            .padding(top = 48.dp)
            .verticalScroll(rememberScrollState())
    ) {

        Text(
            text = stringResource(R.string.tab_appearance),
            fontSize = 28.sp,
            fontWeight = FontWeight.ExtraBold,
            color = MaterialTheme.colorScheme.onBackground
        )

        Spacer(modifier = Modifier.height(32.dp))

        Text(
            text = stringResource(R.string.language),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onBackground
        )
        Spacer(modifier = Modifier.height(8.dp))
        Box(modifier = Modifier.fillMaxWidth()) {
            // An unknown stored code, for example "fr", matches no entry and shows the label of
            // languages[0].
            val selectedLang = languages.find { it.first == currentLanguage }?.second ?: languages[0].second
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .border(1.dp, MaterialTheme.colorScheme.onBackground.copy(alpha = 0.2f), RoundedCornerShape(12.dp))
                    .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.5f))
                    .clickable { showLangMenu = true }
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(text = selectedLang, fontSize = 16.sp, color = MaterialTheme.colorScheme.onBackground)
                Icon(Icons.Default.ArrowDropDown, contentDescription = null, tint = MaterialTheme.colorScheme.onBackground)
            }
            DropdownMenu(
                expanded = showLangMenu,
                onDismissRequest = { showLangMenu = false },
                modifier = Modifier.background(MaterialTheme.colorScheme.surface)
            ) {
                // Each item's click runs in order. First it commits the code synchronously with
                // commit = true, so the value is on disk before the Activity restarts. Then it
                // updates the local state and sets both the JVM default locale and the resources
                // configuration. Finally it relaunches the Activity. If the context is not an
                // Activity, only the configuration changes and no relaunch happens.
                languages.forEach { lang ->
                    DropdownMenuItem(
                        text = { Text(lang.second, color = MaterialTheme.colorScheme.onBackground) },
                        onClick = {
                            prefsStore.prefs.edit(commit = true) { putString("app_language", lang.first) }
                            language = lang.first
                            @Suppress("DEPRECATION")
                            val locale = java.util.Locale(lang.first)
                            java.util.Locale.setDefault(locale)
                            val config = context.resources.configuration
                            config.setLocale(locale)
                            @Suppress("DEPRECATION")
                            context.resources.updateConfiguration(config, context.resources.displayMetrics)
                            (context as? Activity)?.let {
                                // The Activity finishes and then starts its own intent again, so
                                // the screen is rebuilt and reads resources in the new locale.
                                it.finish()
                                it.startActivity(it.intent)
                            }
                            showLangMenu = false
                        }
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(32.dp))

        Text(
            text = stringResource(R.string.theme),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onBackground
        )
        Spacer(modifier = Modifier.height(16.dp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // Each option writes through PrefsStore.setAppTheme and then sets local state, so the
            // highlight moves at once. Only "dark" and "light" are offered; any other stored value
            // leaves both options unselected.
            ThemeOption(stringResource(R.string.theme_dark), appTheme == "dark", {
                prefsStore.setAppTheme("dark"); appTheme = "dark"
            }, Modifier.weight(1f))
            ThemeOption(stringResource(R.string.theme_light), appTheme == "light", {
                prefsStore.setAppTheme("light"); appTheme = "light"
            }, Modifier.weight(1f))
        }

        Spacer(modifier = Modifier.height(32.dp))

        // Slider values section
        val cardColor = MaterialTheme.colorScheme.surface.copy(alpha = 0.5f)
        val cardOutline = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f)

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(24.dp))
                .background(cardColor)
                .border(1.dp, cardOutline, RoundedCornerShape(24.dp))
                .padding(20.dp)
        ) {
            val surfaceColor = MaterialTheme.colorScheme.surface
            // The surface color is captured first because MaterialTheme can only be read in
            // composable scope, and the draw lambda runs in a DrawScope.
            val backdrop = rememberCanvasBackdrop { drawRect(surfaceColor) }
            // The callback is remembered with prefsStore as its key, so one instance survives
            // recompositions. The cast means PrefToggleCallback must implement (Boolean) -> Unit,
            // or this line throws ClassCastException at runtime.
            LabeledSwitch(
                label = stringResource(R.string.show_slider_values),
                checked = showValues,
                onCheckedChange = remember(prefsStore) { PrefToggleCallback(prefsStore, showValuesState, 0) as (Boolean) -> Unit },
                accentCallbacks = accent,
                backdrop = backdrop
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.show_slider_values_desc),
                fontSize = 14.sp,
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f)
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        // Analytics Section
        val analyticsState = remember { mutableStateOf(prefsStore.prefs.getBoolean("analytics_enabled", true)) }
        // Analytics is treated as enabled when no value is stored. Its state is not given to the
        // preference listener, so only the switch below updates it while the screen is shown.
        val analyticsEnabled by analyticsState

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(24.dp))
                .background(cardColor)
                .border(1.dp, cardOutline, RoundedCornerShape(24.dp))
                .padding(20.dp)
        ) {
            val surfaceColor = MaterialTheme.colorScheme.surface
            val backdrop = rememberCanvasBackdrop { drawRect(surfaceColor) }
            // Same pattern as the slider-values switch, but over analyticsState with 1 as the
            // third argument, and with its own backdrop built from the surface color.
            LabeledSwitch(
                label = stringResource(R.string.setting_analytics_enabled),
                checked = analyticsEnabled,
                onCheckedChange = remember(prefsStore) { PrefToggleCallback(prefsStore, analyticsState, 1) as (Boolean) -> Unit },
                accentCallbacks = accent,
                backdrop = backdrop
            )
        }

        Spacer(modifier = Modifier.height(40.dp))

        // Developer key section
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(24.dp))
                .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.4f))
                .border(
                    width = 1.5.dp,
                    color = if (devUnlocked) Color(0xFF30D158).copy(alpha = 0.5f)
                    else MaterialTheme.colorScheme.onBackground.copy(alpha = 0.08f),
                    shape = RoundedCornerShape(24.dp)
                )
                .padding(20.dp)
        ) {
            // The header's icon, circle tint and subtitle all switch on devUnlocked. They show a
            // green open lock once unlocked and a muted key otherwise.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Lock state icon
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(CircleShape)
                        .background(
                            if (devUnlocked) Color(0xFF30D158).copy(alpha = 0.15f)
                            else MaterialTheme.colorScheme.onBackground.copy(alpha = 0.08f)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = if (devUnlocked) Icons.Default.LockOpen else Icons.Default.Key,
                        contentDescription = null,
                        tint = if (devUnlocked) Color(0xFF30D158)
                        else MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f),
                        modifier = Modifier.size(18.dp)
                    )
                }
                Spacer(modifier = Modifier.width(12.dp))
                Column {
                    Text(
                        text = "Developer Key",
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.onBackground
                    )
                    Text(
                        text = if (devUnlocked) "Hidden features unlocked"
                        else "Enter key to unlock hidden features",
                        fontSize = 12.sp,
                        color = if (devUnlocked) Color(0xFF30D158)
                        else MaterialTheme.colorScheme.onBackground.copy(alpha = 0.45f)
                    )
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Key input field (hidden when unlocked)
            AnimatedVisibility(visible = !devUnlocked) {
                // DeveloperKeySection receives the context, the keyboard controller and the input,
                // visibility, error and unlock states. Its returned value is invoked with this
                // AnimatedVisibility scope, and it is shown only while locked.
                DeveloperKeySection(context, focusManager, keyInputState, keyVisibleState, keyErrorState, devUnlockedState)(this)
            }

            // This block uses the opposite condition to the one above, so exactly one of key entry
            // and the unlocked banner is visible. When devUnlocked flips, one animates out as the
            // other animates in.
            AnimatedVisibility(visible = devUnlocked) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFF30D158).copy(alpha = 0.08f))
                        .border(1.dp, Color(0xFF30D158).copy(alpha = 0.3f), RoundedCornerShape(16.dp))
                        .padding(16.dp)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            Icons.Default.LockOpen,
                            contentDescription = null,
                            tint = Color(0xFF30D158),
                            modifier = Modifier.size(20.dp)
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                        Text(
                            text = "Hidden features are now unlocked",
                            fontSize = 13.sp,
                            color = Color(0xFF30D158)
                        )
                    }
                    Spacer(modifier = Modifier.height(6.dp))
                    Text(
                        text = "Check 'About App' → tap 5 times on version for Secret features",
                        fontSize = 11.sp,
                        color = Color(0xFF30D158).copy(alpha = 0.5f)
                    )
                }
            }

            // Developer tools, for the unlocked only
            AnimatedVisibility(
                visible = devUnlocked,
                modifier = Modifier.padding(top = 12.dp),
                content = AppearanceButtons(context, prefsStore, devUnlockedState)
            )
        }

        Spacer(modifier = Modifier.height(100.dp))
    }
}

@Composable
fun ThemeOption(title: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier) {
    val shape = RoundedCornerShape(12.dp)
    val borderColor = if (selected) Color(0xFF0088FF) else MaterialTheme.colorScheme.onBackground.copy(alpha = 0.2f)
    val bgColor = if (selected) Color(0xFF0088FF).copy(alpha = 0.1f) else MaterialTheme.colorScheme.surface.copy(alpha = 0.5f)
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .border(if (selected) 2.dp else 1.dp, borderColor, shape)
            .background(bgColor)
            .clickable(onClick = onClick)
            .padding(vertical = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = title,
            color = if (selected) Color(0xFF0088FF) else MaterialTheme.colorScheme.onBackground,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            fontSize = 16.sp
        )
    }
}

/**
 * Hashes the typed key and compares it with a fixed lowercase hex digest. A mismatch only raises
 * the error flag. A match migrates stored entries, commits the unlock flag, then resets the input
 * UI. The function takes MutableState holders rather than values, so writing them recomposes
 * AppearanceScreen directly.
 */
fun tryUnlockDeveloper(
    context: android.content.Context,
    focusManager: androidx.compose.ui.platform.SoftwareKeyboardController?,
    keyInput: MutableState<String>,
    devUnlocked: MutableState<Boolean>,
    keyError: MutableState<Boolean>
) {
    val input = keyInput.value
    val md = MessageDigest.getInstance("SHA-256")
    // Kotlin's toByteArray encodes the string as UTF-8, so the same characters always hash the
    // same way.
    val digest = md.digest(input.toByteArray())
    // "%02x" formats each signed byte as two lowercase hex digits; for example -1 gives "ff" and
    // 10 gives "0a". The 32 digest bytes become 64 characters in the same form as expectedHash, so
    // plain string equality compares the digests.
    val hash = digest.joinToString("") { "%02x".format(it) }
    val expectedHash = "39d1861d9dd76e05dcc07f167996ae13d0628cc53bef74ebadf71372f9efb935"

    if (hash == expectedHash) {
        val settings = context.getSharedPreferences("settings", android.content.Context.MODE_PRIVATE)
        val securePrefs = context.getSharedPreferences("secure_settings", android.content.Context.MODE_PRIVATE)

        // Migrate any encrypted secrets to plaintext storage
        val allSecrets = securePrefs.all
        // The check reads the raw "secure_settings" file, but the entries copied below come from
        // the store returned by EncryptedPrefs.create. When the file is empty, no key is created
        // and nothing is copied.
        if (allSecrets.isNotEmpty()) {
            // Any exception during key lookup, store creation, copying or clearing ends the
            // migration step only. Execution continues to the unlock below either way.
            try {
                // getOrCreate returns the alias of an AES-256-GCM master key in the Android
                // Keystore, creating the key on first use.
                val keyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
                val encryptedPrefs = EncryptedPrefs.create(context, keyAlias)
                // This edit block applies asynchronously. Only String, Int, Long, Float and
                // Boolean values are copied; any other type, such as a string set, is skipped by
                // the when. A key that already exists in "settings" is overwritten.
                settings.edit {
                    for ((k, v) in encryptedPrefs.all) {
                        when (v) {
                            is String -> putString(k, v)
                            is Int -> putInt(k, v)
                            is Long -> putLong(k, v)
                            is Float -> putFloat(k, v)
                            is Boolean -> putBoolean(k, v)
                        }
                    }
                }
                // Clear old encrypted secrets
                encryptedPrefs.edit().clear().apply()
            } catch (e: Exception) {
                // Migration failed, keep encrypted data
            }
        }

        // Committed synchronously whether the migration ran, was skipped or failed. In-memory
        // state then flips to unlocked, the error clears, the input empties and the keyboard
        // hides. The hide call is skipped when the controller is null.
        settings.edit(commit = true) { putBoolean("dev_unlocked", true) }
        devUnlocked.value = true
        keyError.value = false
        keyInput.value = ""
        focusManager?.hide()
    } else {
        // On a mismatch, only the error flag is set, and the typed input stays in place for
        // correction.
        keyError.value = true
    }
}
