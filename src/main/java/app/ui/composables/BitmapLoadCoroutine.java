/*
 * Publishes a bitmap into a Compose state holder as an ImageBitmap, as a coroutine body that
 * finishes on its first resume without suspending. A launcher calls invoke with a scope and a
 * completion. That builds a fresh instance through create and drives invokeSuspend once, which
 * writes either the wrapped bitmap or null into imageBitmap. The kind field only picks a branch,
 * and every branch does the same work, so any kind gives the same result.
 */
package app.ui.composables;

import android.graphics.Bitmap;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.AndroidImageBitmap_androidKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BitmapLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Branch selector carried into each copy made by create: values 0, 1 and 2 are kept, and any
     * other value is stored as 3.
     */
    public final int kind;
    public final Bitmap bitmap;
    public final MutableState imageBitmap;

    public BitmapLoadCoroutine(Bitmap bitmap, MutableState imageBitmap, Continuation continuation, int kind) {
        // Arity 2 matches the Function2 shape of a CoroutineScope receiver plus the completion
        // continuation.
        super(2, continuation);
        this.kind = kind;
        this.bitmap = bitmap;
        this.imageBitmap = imageBitmap;
    }

    /**
     * Copies the captured bitmap and state into a new instance tied to the given continuation,
     * ignoring the value argument; for example kind 7 comes back as kind 3, which behaves the
     * same.
     */
    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        Bitmap bitmap = this.bitmap;
        MutableState imageBitmap = this.imageBitmap;
        switch (this.kind) {
            case 0:
                return new BitmapLoadCoroutine(bitmap, imageBitmap, continuation, 0);
            case 1:
                return new BitmapLoadCoroutine(bitmap, imageBitmap, continuation, 1);
            case 2:
                return new BitmapLoadCoroutine(bitmap, imageBitmap, continuation, 2);
            default:
                return new BitmapLoadCoroutine(bitmap, imageBitmap, continuation, 3);
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        switch (this.kind) {
            case 0:
                // A fresh instance runs rather than this one, so each launch gets its own
                // continuation; because invokeSuspend never suspends, the state write has already
                // happened by the time Unit is returned.
                BitmapLoadCoroutine bitmapLoadCoroutine = (BitmapLoadCoroutine) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                bitmapLoadCoroutine.invokeSuspend(unit);
                return unit;
            case 1:
                BitmapLoadCoroutine bitmapLoadCoroutine2 = (BitmapLoadCoroutine) create(coroutineScope, continuation);
                Unit unit2 = Unit.INSTANCE;
                bitmapLoadCoroutine2.invokeSuspend(unit2);
                return unit2;
            case 2:
                BitmapLoadCoroutine bitmapLoadCoroutine3 = (BitmapLoadCoroutine) create(coroutineScope, continuation);
                Unit unit3 = Unit.INSTANCE;
                bitmapLoadCoroutine3.invokeSuspend(unit3);
                return unit3;
            default:
                BitmapLoadCoroutine bitmapLoadCoroutine4 = (BitmapLoadCoroutine) create(coroutineScope, continuation);
                Unit unit4 = Unit.INSTANCE;
                bitmapLoadCoroutine4.invokeSuspend(unit4);
                return unit4;
        }
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        Unit unit = Unit.INSTANCE;
        Bitmap bitmap = this.bitmap;
        MutableState imageBitmap = this.imageBitmap;
        switch (this.kind) {
            case 0:
                // Rethrows if the resume value is a failure result, so no state write happens
                // after a failed start.
                ResultKt.throwOnFailure(result);
                // A null or recycled bitmap cannot be drawn, so the state is cleared to null
                // instead of holding a wrapper around it.
                if (bitmap != null && !bitmap.isRecycled()) {
                    // Any Exception thrown while wrapping or storing falls back to null, so
                    // readers of imageBitmap see either a usable image or null.
                    try {
                        imageBitmap.setValue(AndroidImageBitmap_androidKt.asImageBitmap(bitmap));
                        break;
                    } catch (Exception unused) {
                        imageBitmap.setValue(null);
                        break;
                    }
                } else {
                    imageBitmap.setValue(null);
                    break;
                }
            case 1:
                ResultKt.throwOnFailure(result);
                if (bitmap != null && !bitmap.isRecycled()) {
                    try {
                        imageBitmap.setValue(AndroidImageBitmap_androidKt.asImageBitmap(bitmap));
                        break;
                    } catch (Exception unused2) {
                        imageBitmap.setValue(null);
                        break;
                    }
                } else {
                    imageBitmap.setValue(null);
                    break;
                }
            case 2:
                ResultKt.throwOnFailure(result);
                if (bitmap != null && !bitmap.isRecycled()) {
                    try {
                        imageBitmap.setValue(AndroidImageBitmap_androidKt.asImageBitmap(bitmap));
                        break;
                    } catch (Exception unused3) {
                        imageBitmap.setValue(null);
                        break;
                    }
                } else {
                    imageBitmap.setValue(null);
                    break;
                }
            default:
                ResultKt.throwOnFailure(result);
                if (bitmap != null && !bitmap.isRecycled()) {
                    try {
                        imageBitmap.setValue(AndroidImageBitmap_androidKt.asImageBitmap(bitmap));
                        break;
                    } catch (Exception unused4) {
                        imageBitmap.setValue(null);
                        break;
                    }
                } else {
                    imageBitmap.setValue(null);
                    break;
                }
        }
        // Every branch ends here with Unit, which marks the coroutine complete on this first step.
        return unit;
    }
}
