/*
 * No-argument action whose kind selects a settings task, with receiver and target cast per kind.
 * Kind 5 copies a profile's JSON file into the cache and shares it through a FileProvider URI.
 * Kind 6 delegates to ConfigManager.shareConfig and shows a toast if it fails. Kind 7 probes
 * settings-write permissions and stores a status string in a MutableState. Other kinds set a
 * boolean state to false and then run a stored action. Any Throwable, including checked I/O
 * exceptions from the copy, leaves invoke unchecked through sneakyThrow.
 */
package androidx.compose.runtime;

import kotlin.Unit;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;
import androidx.compose.runtime.tooling.CompositionErrorContextImpl;

import androidx.core.content.FileProvider;

import app.island.ConfigManager;
import app.island.ProfileInfo;
import app.prefs.AccentCallbacks;
import app.ui.composables.GestureAction;
import app.ui.composables.IslandEvent;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.io.CloseableKt;
import kotlin.io.FileSystemException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class SettingsAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object target;
    public final Object receiver;

    /**
     * Parameter order is kind, receiver, target; the field declarations list target before
     * receiver.
     */
    public SettingsAction(int kind, Object receiver, Object target) {
        this.kind = kind;
        this.receiver = receiver;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 5: {
                    // Copies the stored config into the cache and offers it through the share sheet.
                    ConfigManager manager = (ConfigManager) this.receiver;
                    // The profile name is sanitized the same way for both source and copy, so both
                    // files share one file name ending in .json.
                    String name = ((ProfileInfo) this.target).getName();
                    Context context = manager.getContext();
                    File source = new File(manager.getProfilesDir(), ConfigManager.sanitizeFileName(name).concat(".json"));
                    // If the profile file is missing, nothing is copied or shared, and invoke
                    // still returns Unit.
                    if (source.exists()) {
                        File shareDir = new File(context.getCacheDir(), "configs");
                        if (!shareDir.exists()) {
                            // The mkdirs result is ignored; if the directory cannot be made,
                            // opening the output stream fails and the exception propagates.
                            shareDir.mkdirs();
                        }
                        File copy = new File(shareDir, ConfigManager.sanitizeFileName(name).concat(".json"));
                        if (!source.exists()) {
                            throw new FileSystemException(source, null, "The source file doesn't exist.");
                        }
                        // An earlier export with the same name is deleted so the new copy replaces
                        // it; a failed delete aborts the share.
                        if (copy.exists() && !copy.delete()) {
                            throw new FileSystemException(source, copy,
                                    "Tried to overwrite the destination, but failed to delete it.");
                        }
                        // A directory source is not copied byte by byte; only an empty target
                        // directory is created.
                        if (!source.isDirectory()) {
                            File parentFile = copy.getParentFile();
                            if (parentFile != null) {
                                parentFile.mkdirs();
                            }
                            FileInputStream input = new FileInputStream(source);
                            try {
                                FileOutputStream output = new FileOutputStream(copy);
                                try {
                                    // Reads repeat until read returns -1; a 20000-byte file is
                                    // written as 8192, 8192 and 3616 bytes.
                                    byte[] buffer = new byte[8192];
                                    for (int read = input.read(buffer); read >= 0; read = input.read(buffer)) {
                                        output.write(buffer, 0, read);
                                    }
                                } catch (Throwable failure) {
                                    // closeFinally closes the stream while keeping the copy
                                    // failure as the exception that is thrown.
                                    CloseableKt.closeFinally(output, failure);
                                    throw failure;
                                }
                                // On success the output is closed before the input, so the copy is
                                // complete before the URI is built.
                                output.close();
                            } catch (Throwable failure) {
                                CloseableKt.closeFinally(input, failure);
                                throw failure;
                            }
                            input.close();
                        } else if (!copy.mkdirs()) {
                            throw new FileSystemException(source, copy,
                                    "Failed to create target directory.");
                        }
                        // The authority is the package name plus ".fileprovider"; without a
                        // FileProvider registered under that authority that covers the cache
                        // configs folder, getUriForFile throws.
                        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", copy);
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("application/json");
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        intent.putExtra("android.intent.extra.SUBJECT", "Liquid Island \u2014 ".concat(name));
                        // Grants read permission on the URI to the receiving app.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // FLAG_ACTIVITY_NEW_TASK is needed when starting an
                        // activity from a context that is not an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Intent chooser = Intent.createChooser(intent, "Share Config");
                        // The chooser is the activity actually started from this context, so it
                        // needs the new-task flag too.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(chooser);
                    }
                    return Unit.INSTANCE;
                }
                case 6: {
                    ConfigManager manager = (ConfigManager) this.receiver;
                    Context context = (Context) this.target;
                    try {
                        // Any Exception from shareConfig becomes a long toast; a null message is
                        // shown as "?".
                        manager.shareConfig();
                    } catch (Exception e) {
                        String message = e.getMessage();
                        Toast.makeText(context,
                                context.getString(com.example.liquidisland.R.string.config_share_error,
                                        message == null ? "?" : message), Toast.LENGTH_LONG).show();
                    }
                    return Unit.INSTANCE;
                }
                case 7: {
                    Context context = (Context) this.receiver;
                    MutableState status = (MutableState) this.target;
                    boolean canWrite = Settings.System.canWrite(context);
                    context.checkCallingOrSelfPermission("android.permission.WRITE_SECURE_SETTINGS");
                    // This system-write status is a first value. Each path of the try below
                    // replaces it with a secure-settings result, unless an Error escapes.
                    status.setValue(canWrite ? "GRANTED (System Write)" : "DENIED (System Write)");
                    try {
                        Settings.Global.getInt(context.getContentResolver(), "adb_enabled", 0);
                        // Writing a global setting needs WRITE_SECURE_SETTINGS and throws
                        // SecurityException otherwise, so this write is the real test.
                        Settings.Global.putInt(context.getContentResolver(), "liquid_island_test", 1);
                        status.setValue("GRANTED (Secure Settings)");
                    } catch (SecurityException e) {
                        status.setValue("DENIED (Secure Settings)");
                        Log.e("LiquidIsland", "Permission Check Failed", e);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    } catch (Exception e) {
                        status.setValue("ERROR: " + e.getMessage());
                        Log.e("LiquidIsland", "Permission Check Error", e);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    return Unit.INSTANCE;
                }
                // The state is cleared before the action runs, so the action already sees false.
                default: {
                    kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) this.receiver;
                    ((MutableState) this.target).setValue(Boolean.FALSE);
                    action.invoke();
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; its RuntimeException return type only lets this throw
            // statement compile.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown unchanged and
        // unwrapped.
        throw (T) thrown;
    }
}
