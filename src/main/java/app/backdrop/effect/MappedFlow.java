/*
 * Filters an upstream flow through a ThresholdFilterCollector. A new one is built on each collect
 * call from the downstream collector, the effect and the threshold, so every collection gets its
 * own collector instance.
 */
package app.backdrop.effect;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedFlow implements Flow {

    public final Flow upstream;

    public final OverscrollEffect effect;

    /**
     * The threshold is kept and handed to each new collector.
     */
    public MappedFlow(Flow upstream, OverscrollEffect effect, float threshold) {
        this.upstream = upstream;
        this.effect = effect;
        this.threshold = threshold;
    }

    public final float threshold;

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        ThresholdFilterCollector thresholdFilterCollector = new ThresholdFilterCollector(collector, effect, threshold);
        Object result = this.upstream.collect(thresholdFilterCollector, continuation);
        // A COROUTINE_SUSPENDED marker is passed back so the caller suspends. Any other upstream
        // result is replaced by Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
