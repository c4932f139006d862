package androidx.compose.material.ripple;

import kotlin.jvm.functions.Function0;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Actual_androidKt;
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager;
import androidx.compose.ui.text.input.TextInputServiceAndroid;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.o;
import androidx.lifecycle.x;

import buffers.BufferUtils;

import com.example.liquidisland.services.NotificationListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.installations.FirebaseInstallations;

import components.ComponentHost;
import components.DeferredTask;
import components.PendingAction;

import device.DeviceUtils;

import dispatch.Dispatcher;

import effects.LanguageEffect;

import emoji.EmojiMetadata;

import fontinfo.FontResult;

import fonts.FontLoader;

import java.nio.MappedByteBuffer;

import screen.ScreenUpdater;

import typeface.TypefaceFactory;

/**
 * One Runnable type serving many callbacks; kind picks the branch and target is cast to the type
 * that branch expects, so a wrong pairing fails with ClassCastException.
 */
public final class a_2 implements Runnable {
    public final int kind;
    public final Object target;

    public a_2(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // Any kind above 12 falls to the default branch, which expects a NotificationListener.
        switch (this.kind) {
            case 0:
                RippleHostView.a((RippleHostView) this.target);
                return;
            case 1:
                Actual_androidKt.a((Function0) this.target);
                return;
            case 2:
                AndroidContentCaptureManager.a((AndroidContentCaptureManager) this.target);
                return;
            case 3:
                TextInputServiceAndroid.a((TextInputServiceAndroid) this.target);
                return;
            case 4: {
                View view = (View) this.target;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            }
            case 5: {
                e0_2 owner = (e0_2) this.target;
                x registry = owner.g;
                // Pause is dispatched only when the counter c is zero at the time this runs.
                if (owner.c == 0) {
                    owner.d = true;
                    registry.e(o.ON_PAUSE);
                }
                // Stop needs both counter b at zero and the pause flag d set, so a stop is never
                // sent without the pause step before it.
                if (owner.b == 0 && owner.d) {
                    registry.e(o.ON_STOP);
                    owner.e = true;
                }
                return;
            }
            case 6: {
                PendingAction holder = (PendingAction) this.target;
                // The pending action is cleared only after it runs, so if run throws it stays set.
                Runnable pending = holder.pending;
                if (pending != null) {
                    pending.run();
                    holder.pending = null;
                }
                return;
            }
            case 7:
                ComponentHost.onReady((ComponentHost) this.target);
                return;
            case 8:
                FirebaseInstallations.d((FirebaseInstallations) this.target);
                return;
            case 9:
                ((MutableState) this.target).setValue(Boolean.FALSE);
                return;
            case 10: {
                View view = ((ScreenUpdater) this.target).view;
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                return;
            }
            case 11: {
                // Loads the emoji font, builds its metadata and reports the outcome to the callback.
                FontLoader loader = (FontLoader) this.target;
                // A loader whose callback is already gone skips the font fetch entirely.
                synchronized (loader.lock) {
                    if (loader.callback == null) {
                        return;
                    }
                }
                try {
                    FontResult result = loader.fetchFont();
                    int statusCode = result.statusCode;
                    // Status 2 only takes and releases the lock, then still fails the check below
                    // because it is not 0.
                    if (statusCode == 2) {
                        synchronized (loader.lock) {
                        }
                    }
                    // Any status other than 0 goes to the failure path, which reports to the
                    // callback and cleans up.
                    if (statusCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + statusCode + ")");
                    }
                    EmojiMetadata metadata;
                    try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context context = loader.context;
                        FontResult[] results = new FontResult[]{result};
                        // This section is closed by the endSection in the nearby finally, and the
                        // outer beginSection by the final one, so the begin and end calls stay
                        // paired.
                        Trace.beginSection("TypefaceCompat.createFromFontInfo");
                        Typeface typeface;
                        try {
                            typeface = TypefaceFactory.impl.createFromFontInfo(context, results);
                        } finally {
                            Trace.endSection();
                        }
                        MappedByteBuffer buffer = BufferUtils.mapFile(loader.context, result.uri);
                        // Both the mapped buffer and the typeface are required to build the
                        // metadata.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadata = new EmojiMetadata(typeface, DeviceUtils.readMetadata(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // The callback is read again under the lock because it may have been cleared
                    // while loading.
                    synchronized (loader.lock) {
                        DeviceUtils callback = loader.callback;
                        if (callback != null) {
                            callback.onLoaded(metadata);
                        }
                    }
                    // Cleanup runs on both the success and the failure paths.
                    loader.cleanup();
                } catch (Throwable failure) {
                    synchronized (loader.lock) {
                        DeviceUtils callback = loader.callback;
                        if (callback != null) {
                            callback.onFailed(failure);
                        }
                    }
                    loader.cleanup();
                }
                return;
            }
            case 12: {
                EmojiMetadata metadata = (EmojiMetadata) this.target;
                Dispatcher dispatcher = (Dispatcher) metadata.handler;
                // Kind 12 is passed to the deferred task along with the metadata.
                DeferredTask task = new DeferredTask(metadata, 12);
                ((LanguageEffect) dispatcher).post(task);
                return;
            }
            default: {
                // Any failure while broadcasting is logged and recorded rather than thrown out of
                // run.
                Context context = (NotificationListener) this.target;
                try {
                    Log.d("LiquidIsland", "Sending debounced media clear");
                    Intent intent = new Intent("com.example.liquidisland.MEDIA_UPDATE");
                    intent.putExtra("clear", true);
                    context.sendBroadcast(intent);
                } catch (Throwable failure) {
                    Log.e("LiquidIsland", "Error sending clear: " + failure.getMessage());
                    FirebaseCrashlytics.getInstance().recordException(failure);
                }
                return;
            }
        }
    }
}
