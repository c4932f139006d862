/*
 * Runnable that performs one of three deferred actions on its stored target, chosen by kind. Kind
 * 4 asks the input method manager to show the soft keyboard for a View. Kind 9 writes false into a
 * Compose MutableState. Every other kind broadcasts a media-clear intent from a
 * NotificationListener. The target's runtime type must match the kind, or the cast at the start of
 * the branch throws ClassCastException before any work is done.
 */
package androidx.compose.material.ripple;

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

import com.example.liquidisland.services.NotificationListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.nio.MappedByteBuffer;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public CallbackRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Any kind other than 4 and 9 falls to the default branch, which expects a NotificationListener.
        switch (this.kind) {
            case 4: {
                // The view's own context supplies the system service, and flags 0 asks for no
                // extra show behaviour.
                View view = (View) this.target;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            }
            // Writing to the MutableState lets Compose recompose whatever reads it.
            case 9:
                ((MutableState) this.target).setValue(Boolean.FALSE);
                return;
            default: {
                Context context = (NotificationListener) this.target;
                try {
                    Log.d("LiquidIsland", "Sending debounced media clear");
                    Intent intent = new Intent("com.example.liquidisland.MEDIA_UPDATE");
                    intent.putExtra("clear", true);
                    // Limiting the intent to this app's package means only the app's own receivers
                    // get the clear signal.
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                } catch (Throwable failure) {
                    // Broadcast failures are logged and sent to Crashlytics instead of being
                    // rethrown, so a failed clear does not propagate out of run.
                    Log.e("LiquidIsland", "Error sending clear: " + failure.getMessage());
                    FirebaseCrashlytics.getInstance().recordException(failure);
                }
                return;
            }
        }
    }
}
