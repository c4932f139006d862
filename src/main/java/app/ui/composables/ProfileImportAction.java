/*
 * Applies a saved settings profile. It finds the profile's JSON file in the profiles directory,
 * checks its format_version and settings object, copies every recognised key into
 * SharedPreferences with its matching type, and reports the outcome in a toast. The outcome is
 * built as a Pair of a success flag and a message, and applyTarget is reset to null afterwards
 * whatever the result.
 */
package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;
import androidx.compose.animation.core.Animatable;

import androidx.compose.runtime.MutableState;

import com.example.liquidisland.R;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import kotlin.Pair;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import app.island.ConfigManager;
import app.island.ProfileInfo;

/**
 * Action chosen by type; type 0 applies a saved profile file.
 */
public final class ProfileImportAction implements Function0 {
    public final int actionType;
    /**
     * The fields are typed Object and cast only inside the case that uses them. Wrong types
     * therefore surface as ClassCastException when invoke runs, not at construction.
     */
    public final Object config;
    public final Object profile;
    public final Object context;
    public final Object applyTarget;

    public ProfileImportAction(Object config, Object profile, Object context, Object applyTarget, final int actionType) {
        this.actionType = actionType;
        this.config = config;
        this.profile = profile;
        this.context = context;
        this.applyTarget = applyTarget;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.actionType) {
            case 0: {
                ConfigManager config = (ConfigManager) this.config;
                ProfileInfo profile = (ProfileInfo) this.profile;
                Context context = (Context) this.context;
                MutableState applyTarget = (MutableState) this.applyTarget;
                String profileName = profile.getName();
                // The profile name is passed through sanitizeFileName, so the file looked up always
                // follows that naming rule and not the raw name.
                File file = new File(config.getProfilesDir(), ConfigManager.sanitizeFileName(profileName).concat(".json"));
                Pair result;
                // A missing file fails early with a fixed message and reads nothing.
                if (!file.exists()) {
                    result = new Pair(Boolean.FALSE, "Profile not found");
                } else {
                    String content = FilesKt.readText(file, Charsets.UTF_8);
                    try {
                        JSONObject root = new JSONObject(content);

                        // optInt yields -1 when format_version is absent or not numeric, so files
                        // without it, or with a value of 0, are rejected.
                        if (root.optInt("format_version", -1) < 1) {
                            result = new Pair(Boolean.FALSE, "Invalid config format");
                        } else {
                            JSONObject settings = root.optJSONObject("settings");
                            // optJSONObject returns null when settings is missing or not an
                            // object, which also counts as a failure.
                            if (settings == null) {
                                result = new Pair(Boolean.FALSE, "No settings found in config");
                            } else {
                                SharedPreferences.Editor editor = config.getStore().prefs.edit();
                                // count is the number of keys written; a file with three known
                                // floats and two known booleans gives 5. Keys not in the four
                                // lists are ignored.
                                int count = 0;

                                // Импорт float-значений
                                Iterator iterator = ConfigManager.FLOAT_KEYS.iterator();
                                while (iterator.hasNext()) {
                                    String key = (String) iterator.next();
                                    if (settings.has(key)) {
                                        // Values are read as double and narrowed to float, so 0.1
                                        // is stored as the nearest float.
                                        editor.putFloat(key, (float) settings.getDouble(key));
                                        count++;
                                    }
                                }

                                // Импорт boolean-значений
                                for (String key : (List<String>) ConfigManager.BOOLEAN_KEYS) {
                                    if (settings.has(key)) {
                                        editor.putBoolean(key, settings.getBoolean(key));
                                        count++;
                                    }
                                }

                                // Импорт int-значений
                                for (String key : (List<String>) ConfigManager.INT_KEYS) {
                                    if (settings.has(key)) {
                                        // getInt accepts a JSON number and truncates a fractional
                                        // one, so 3.7 is stored as 3.
                                        editor.putInt(key, settings.getInt(key));
                                        count++;
                                    }
                                }

                                // Импорт string-значений
                                for (String key : (List<String>) ConfigManager.STRING_KEYS) {
                                    if (settings.has(key)) {
                                        editor.putString(key, settings.getString(key));
                                        count++;
                                    }
                                }

                                // Edits are applied only after all four loops finish. If any
                                // getter throws on a wrongly typed value, control jumps to the
                                // catch and the editor is dropped, so no partial import reaches
                                // the preferences.
                                editor.apply();

                                result = new Pair(Boolean.TRUE, String.valueOf(count));
                            }
                        }
                    } catch (Exception e) {
                        String msg = e.getMessage();
                        // An exception without a message is reported as Unknown error.
                        result = new Pair(Boolean.FALSE, msg != null ? msg : "Unknown error");
                    }
                }
                boolean applied = (Boolean) result.getFirst();
                String message = (String) result.getSecond();
                if (applied) {
                    // The success toast names the profile; the error toast shows the message and
                    // stays on screen longer.
                    Toast.makeText(context, context.getString(R.string.config_profile_applied, profileName), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.config_import_error, message), Toast.LENGTH_LONG).show();
                }
                // applyTarget is cleared on every path, success or failure, after the toast.
                applyTarget.setValue(null);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
