package app.ui.composables;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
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

import io.FileUtils;

import app.flow.DualAnimationJob;
import app.island.ConfigManager;
import app.island.ProfileInfo;

import core.LanguageOption;

/**
 * Packs two unrelated actions in one class: type 0 applies a saved profile file, and any other
 * type runs a start callback and then launches the paired animation.
 */
public final class ProfileImportAction implements Function0 {
    public final int actionType;
    public final Object $arg0;
    public final Object $arg1;
    public final Object $arg2;
    public final Object $arg3;

    public ProfileImportAction(Object arg0, Object arg1, Object arg2, Object arg3, final int actionType) {
        this.actionType = actionType;
        this.$arg0 = arg0;
        this.$arg1 = arg1;
        this.$arg2 = arg2;
        this.$arg3 = arg3;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.actionType) {
            case 0: {
                ConfigManager configManager = (ConfigManager) this.$arg0;
                ProfileInfo profileInfo = (ProfileInfo) this.$arg1;
                Context context = (Context) this.$arg2;
                MutableState mutableState = (MutableState) this.$arg3;
                String profileName = profileInfo.name;
                // The profile name is passed through toFileName, so the file looked up always
                // follows that naming rule and not the raw name.
                File file = new File(configManager.getProfilesDir(), ConfigManager.toFileName(profileName).concat(".json"));
                LanguageOption result;
                if (!file.exists()) {
                    result = new LanguageOption(Boolean.FALSE, "Profile not found");
                } else {
                    String content = FileUtils.readText(file);
                    try {
                        JSONObject root = new JSONObject(content);

                        // A missing format_version reads as -1, so both files without a version
                        // and files with version 0 are rejected.
                        if (root.optInt("format_version", -1) < 1) {
                            result = new LanguageOption(Boolean.FALSE, "Invalid config format");
                        } else {
                            JSONObject settings = root.optJSONObject("settings");
                            if (settings == null) {
                                result = new LanguageOption(Boolean.FALSE, "No settings found in config");
                            } else {
                                // Values are collected in one editor and written by a single
                                // apply, so any exception before that point leaves the stored
                                // preferences untouched.
                                SharedPreferences.Editor editor = configManager.store.prefs.edit();
                                int count = 0;

                                // Импорт float-значений
                                Iterator iterator = ConfigManager.FLOAT_KEYS.iterator();
                                while (iterator.hasNext()) {
                                    String key = (String) iterator.next();
                                    if (settings.has(key)) {
                                        // JSON numbers come back as double and are narrowed to
                                        // float, which can lose precision.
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
                                    // getInt truncates fractional numbers. A value of the wrong
                                    // type throws, and the catch below turns that into an error
                                    // for the whole import.
                                    if (settings.has(key)) {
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

                                editor.apply();

                                // On success the message holds the number of keys imported. Keys
                                // absent from the file keep their current values.
                                result = new LanguageOption(Boolean.TRUE, String.valueOf(count));
                            }
                        }
                    } catch (Exception e) {
                        String msg = e.getMessage();
                        // Some exceptions have no message, so this fallback text ensures the error
                        // toast never shows null.
                        result = new LanguageOption(Boolean.FALSE, msg != null ? msg : "Unknown error");
                    }
                }
                boolean zBooleanValue = (Boolean) result.success;
                String str = (String) result.message;
                if (zBooleanValue) {
                    Toast.makeText(context, context.getString(R.string.config_profile_applied, profileName), 0).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.config_import_error, str), 1).show();
                }
                // The state is cleared whether the import succeeded or failed, so the selection it
                // holds is dismissed either way.
                mutableState.setValue(null);
                break;
            }
            default: {
                Function0 onStart = (Function0) this.$arg0;
                CoroutineScope scope = (CoroutineScope) this.$arg1;
                Animatable animatable = (Animatable) this.$arg2;
                Animatable animatable2 = (Animatable) this.$arg3;
                // The start callback runs synchronously before the coroutine is launched, so its
                // effects are already in place when the animation begins.
                onStart.invoke();
                // The flag value 3 tells launch to use its default context and start mode.
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DualAnimationJob(animatable, animatable2, null));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
