/*
 * Holds the suspended state of ThresholdFilterCollector.emit between resumes.
 */
package app.backdrop.effect;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {

    public Object result;

    public int label;

    public final ThresholdFilterCollector collector;

    public EmitContinuation(ThresholdFilterCollector owner, Continuation completion) {
        super(completion);
        collector = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // On resume, the result is stored and the top bit of label is set. Then emit is called
        // again with a null value and this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
