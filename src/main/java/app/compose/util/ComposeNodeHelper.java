package app.compose.util;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import androidx.compose.foundation.text.selection.BaseTextPreparedSelection;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.drawscope.DrawContext;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;
import androidx.compose.ui.unit.Dp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class ComposeNodeHelper {

    /**
     * Ends the replace group before the node, then returns whether a composition trace is running.
     */
    public static boolean endTraceGroup(Composer composer) {
        composer.endReplaceGroup();
        composer.endNode();
        return ComposerKt.isTraceInProgress();
    }

    /**
     * Ends the current replace group and starts the next one under {@code key}, then returns
     * whether {@code instance} differs from the one the composer remembered there.
     */
    public static boolean nextGroupChangedInstance(Composer composer, int key, Object instance) {
        composer.endReplaceGroup();
        composer.startReplaceGroup(key);
        return composer.changedInstance(instance);
    }

    /**
     * Runs the content with the boxed int before ending the node, then returns whether a
     * composition trace is running.
     */
    public static boolean invokeAndEndNodeTrace(Composer composer, int changed, Function2 content) {
        content.invoke(composer, Integer.valueOf(changed));
        composer.endNode();
        return ComposerKt.isTraceInProgress();
    }


    /**
     * The hash helpers compute one step of a combined hash, (hash + base) * multiplier. For
     * example, hashInt(5, 7, 31) = (5 + 7) * 31 = 372. Overflow wraps silently.
     */
    public static int hashDp(float dp, int base, int multiplier) {
        return (Float.hashCode(dp) + base) * multiplier;
    }

    /**
     * For example, multiplyAdd(2, 3, 1, 4) = (2 * 3 + 1) * 4 = 28.
     */
    public static float multiplyAdd(float a, float b, float c, float d) {
        return (a * b + c) * d;
    }

    public static int hashFloat(float value, int base, int multiplier) {
        return (Float.hashCode(value) + base) * multiplier;
    }

    public static int hashInt(int value, int base, int multiplier) {
        return (Integer.hashCode(value) + base) * multiplier;
    }

    /**
     * Unlike the other helpers, value is added and base multiplies. Boolean.hashCode gives 1231
     * for true and 1237 for false, so hashBoolean(0, 31, true) = 38161.
     */
    public static int hashBoolean(int value, int base, boolean flag) {
        return (Boolean.hashCode(flag) + value) * base;
    }

    public static int hashColor(long value, int base, int multiplier) {
        return (Long.hashCode(value) + base) * multiplier;
    }

    /**
     * Returns the space left over by the placeable's height inside {@code parentSize},
     * divided by {@code heightDivisor}.
     */
    public static int centerOffset(Placeable placeable, int parentSize, int heightDivisor) {
        // For example, a 40 px placeable in 100 px with divisor 2 gives 30. Integer division
        // truncates toward zero. The result is negative when the placeable is taller than
        // parentSize, and a divisor of 0 throws ArithmeticException.
        return (parentSize - placeable.getHeight()) / heightDivisor;
    }

    /**
     * Wraps the given scope in a {@link CompositionScopedCoroutineScopeCanceller}, stores it as
     * the composer's remembered value and returns it.
     */
    public static CompositionScopedCoroutineScopeCanceller rememberCanceller(CoroutineScope parent, Composer composer) {
        CompositionScopedCoroutineScopeCanceller canceller = new CompositionScopedCoroutineScopeCanceller(parent);
        composer.updateRememberedValue(canceller);
        return canceller;
    }

    /**
     * Adds a {@code boolean}-typed property to {@code seq} under {@code name} and returns
     * the inspector's properties.
     */
    public static ValueElementSequence addBooleanProperty(boolean boolVal, ValueElementSequence seq,
        String name, InspectorInfo target) {
        seq.set(name, boolVal);
        return target.getProperties();
    }

    /**
     * Sets the measure policy and the resolved composition locals of a layout node and returns
     * the setter for its composite-key hash.
     */
    public static Function2 updateLayoutNode(ComposeUiNode.Companion companion, Composer composer,
        MeasurePolicy measurePolicy, Composer localsComposer, CompositionLocalMap resolvedCompositionLocals) {
        setNodeValue(composer, measurePolicy, companion.getSetMeasurePolicy());
        setNodeValue(localsComposer, resolvedCompositionLocals, companion.getSetResolvedCompositionLocals());
        return companion.getSetCompositeKeyHash();
    }

    /** Updater.set in a form Java can call: applies the value to the node when it is new. */
    private static void setNodeValue(Composer composer, Object value, Function2 block) {
        if (composer.getInserting() || !java.util.Objects.equals(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, block);
        }
    }

    /**
     * For example, appendInt(3, "n=") gives "n=3".
     */
    public static String appendInt(int x, String prefix) {
        return new StringBuilder(prefix).append(x).toString();
    }

    /** {@code return new StringBuilder(prefix).append(x).append(suffix).toString();} */
    public static String appendIntChar(String prefix, int x, char suffix) {
        return new StringBuilder(prefix).append(x).append(suffix).toString();
    }

    /** {@code return new StringBuilder(prefix).append(x).append(suffix).toString();} */
    public static String concatIntString(String prefix, int x, String suffix) {
        return new StringBuilder(prefix).append(x).append(suffix).toString();
    }

    /** {@code return new StringBuilder(prefix).append(a).append(mid).append(b).toString();} */
    public static String concatWithInts(String prefix, String mid, int a, int b) {
        // a comes before mid, so ("(", ",", 1, 2) gives "(1,2".
        return new StringBuilder(prefix).append(a).append(mid).append(b).toString();
    }

    /** {@code sb.append(value); sb.append(suffix); return sb.toString();} */
    public static String appendFloatChar(StringBuilder builder, float value, char suffix) {
        // These helpers change the caller's builder. The returned string holds its whole contents,
        // not just the appended parts.
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /** {@code sb.append(value); sb.append(mid); return sb.toString();} */
    public static String appendStringChar(StringBuilder builder, String value, char mid) {
        builder.append(value);
        builder.append(mid);
        return builder.toString();
    }

    /** {@code sb.append(prefix); sb.append(suffix); return sb.toString();} */
    public static String appendStrings(StringBuilder builder, String prefix, String suffix) {
        builder.append(prefix);
        builder.append(suffix);
        return builder.toString();
    }

    /** {@code sb.append(value); sb.append(suffix); return sb.toString();} with a boolean. */
    public static String appendBooleanChar(StringBuilder builder, boolean value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Invokes the supplied {@link Function2} with the composer and {@code i}, then
     * ends the current node.
     */
    public static void invokeAndEndNode(Composer composer, int changed, Function2 content) {
        content.invoke(composer, Integer.valueOf(changed));
        composer.endNode();
    }


    /**
     * Stores {@code value} as the remembered value, then applies {@code apply} to the current
     * node with {@code node}.
     */
    public static void applyRemembered(Function2 apply, int value, Composer composer, int node) {
        // The int is boxed to Integer before it is remembered.
        composer.updateRememberedValue(value);
        composer.apply(node, apply);
    }

    /**
     * Closes, shuts down, recycles or releases the given resource depending on its type; an
     * executor service other than the common pool is shut down and awaited, restoring the
     * interrupt flag if waiting was interrupted. Throws for any other value.
     */
    public static void closeResource(AutoCloseable closeable) throws Exception {
        // A null argument fails every instanceof test and ends in IllegalArgumentException.
        if (closeable instanceof AutoCloseable) {
            closeable.close();
        } else if (closeable instanceof ExecutorService) {
            ExecutorService executor = (ExecutorService) closeable;
            // The common pool is never shut down.
            if (executor != ForkJoinPool.commonPool()) {
                boolean terminated = executor.isTerminated();
                if (!terminated) {
                    executor.shutdown();
                    boolean interrupted = false;
                    while (!terminated) {
                        try {
                            // Waits in one-day slices until the service has terminated.
                            terminated = executor.awaitTermination(1, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            // Only the first interrupt forces shutdownNow. Later ones are ignored,
                            // and the wait goes on.
                            if (!interrupted) {
                                executor.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        // Restores the interrupt status cleared when the InterruptedException was
                        // caught.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (closeable instanceof TypedArray) {
            ((TypedArray) closeable).recycle();
        } else if (closeable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) closeable).release();
        } else if (closeable instanceof MediaDrm) {
            ((MediaDrm) closeable).release();
        } else {
            throw new IllegalArgumentException();
        }
    }
}
