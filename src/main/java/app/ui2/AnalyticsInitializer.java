/*
 * For kind 0, this coroutine body reads the analytics preference from a PrefsStore and sets
 * Firebase Crashlytics and Analytics collection to match it. For kind 1, it reports whether a
 * SharingCommand differs from START. The coroutine machinery calls invoke, which builds a fresh
 * instance through create and runs invokeSuspend on it once. Neither body suspends, so each
 * finishes in that single call. Kind 0 copies carry their PrefsStore forward, while kind 1 copies
 * take their value from create's argument.
 */
package app.ui2;

import com.google.firebase.Firebase;
import com.google.firebase.analytics.AnalyticsKt;
import com.google.firebase.crashlytics.FirebaseCrashlyticsKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlinx.coroutines.flow.SharingCommand;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.island.PrefsStore;

/**
 * One class serves two coroutine bodies, chosen by kind.
 */
public final class AnalyticsInitializer extends SuspendLambda implements Function2<Object, Object, Object> {
    // 0: applies the analytics preference to Firebase; otherwise: tests a SharingCommand.
    public final int kind;
    /**
     * Holds the PrefsStore for kind 0 and the SharingCommand for kind 1; invokeSuspend casts it
     * according to kind, so a mismatched value fails with a ClassCastException.
     */
    public Object value;

    public AnalyticsInitializer(int arity, Continuation continuation) {
        super(arity, continuation);
        // Kind 1; the SharingCommand is supplied later through create.
        this.kind = 1;
    }

    /**
     * Kind 0 constructor; arity 2 matches the two arguments that invoke receives as a Function2.
     */
    public AnalyticsInitializer(PrefsStore prefsStore, Continuation continuation) {
        super(2, continuation);
        this.kind = 0;
        this.value = prefsStore;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (this.kind) {
            case 0:
                return new AnalyticsInitializer((PrefsStore) this.value, continuation);
            default:
                {
                    // The SharingCommand argument becomes the value tested in invokeSuspend.
                    AnalyticsInitializer initializer = new AnalyticsInitializer(2, continuation);
                    initializer.value = value;
                    return initializer;
                }
        }
    }

    @Override
    public final Object invoke(Object argument, Object continuation) {
        switch (this.kind) {
            case 0:
                {
                    // Kind 0 always returns Unit, whatever invokeSuspend yields.
                    AnalyticsInitializer initializer = (AnalyticsInitializer) create((CoroutineScope) argument, (Continuation) continuation);
                    Unit unit = Unit.INSTANCE;
                    initializer.invokeSuspend(unit);
                    return unit;
                }
            default:
                return ((AnalyticsInitializer) create((SharingCommand) argument, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.kind) {
            case 0:
                // Rethrows if the resume result is a failure, before any preference is read or any
                // Firebase setting is changed.
                ResultKt.throwOnFailure(result);
                // A missing preference counts as enabled, so collection is switched on unless the
                // user has stored false.
                boolean analyticsEnabled = ((PrefsStore) this.value).prefs.getBoolean("analytics_enabled", true);
                Firebase firebase = Firebase.INSTANCE;
                FirebaseCrashlyticsKt.getCrashlytics(firebase).setCrashlyticsCollectionEnabled(analyticsEnabled);
                AnalyticsKt.getAnalytics(firebase).setAnalyticsCollectionEnabled(analyticsEnabled);
                // Unsent crash reports are only pushed after collection has just been enabled;
                // when disabled, nothing is sent here.
                if (analyticsEnabled) {
                    FirebaseCrashlyticsKt.getCrashlytics(firebase).sendUnsentReports();
                }
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(result);
                // Yields TRUE for every command other than START; for example, START gives false
                // and any other command gives true.
                return Boolean.valueOf(((SharingCommand) this.value) != SharingCommand.START);
        }
    }
}
