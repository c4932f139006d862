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
     * The threshold argument is stored as scale and handed to each new collector.
     */
    public MappedFlow(Flow upstream, OverscrollEffect effect, float threshold) {
        this.upstream = upstream;
        this.effect = effect;
        this.scale = threshold;
    }

    public final float scale;

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // A new filtering collector wraps the downstream collector on every collect call, so
        // collections share no filter state.
        ThresholdFilterCollector thresholdFilterCollector = new ThresholdFilterCollector(collector, effect, scale);
        Object object = this.upstream.collect(thresholdFilterCollector, continuation);
        // The suspended marker passes through; any other result completes as Unit.
        return object == CoroutineSingletons.COROUTINE_SUSPENDED ? object : Unit.INSTANCE;
    }
}
