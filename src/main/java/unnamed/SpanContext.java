package unnamed;

import io.opencensus.trace.SpanId;
import io.opencensus.trace.TraceId;
import io.opencensus.trace.TraceOptions;
import io.opencensus.trace.Tracestate;

import java.util.Arrays;

public final class SpanContext {

    public static final Tracestate DEFAULT_TRACE_OPTIONS = Tracestate.builder().build();
    public final TraceId traceId;
    public final SpanId spanId;
    public final TraceOptions traceOptions;

    /**
     * Shared placeholder that pairs the invalid trace and span ids with default options.
     */
    public static final SpanContext INVALID = new SpanContext(TraceId.INVALID, SpanId.INVALID, TraceOptions.DEFAULT, DEFAULT_TRACE_OPTIONS);

    public SpanContext(TraceId traceId, SpanId spanId, TraceOptions traceOptions, Tracestate tracestate) {
        this.traceId = traceId;
        this.spanId = spanId;
        this.traceOptions = traceOptions;
    }

    public SpanId getSpanId() {
        return this.spanId;
    }

    public TraceId getTraceId() {
        return this.traceId;
    }

    public TraceOptions getTraceOptions() {
        return this.traceOptions;
    }

    /**
     * Equality and hashCode use the same three fields, so they stay consistent. equals calls
     * methods on this object's fields, so those fields must not be null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SpanContext)) {
            return false;
        }

        SpanContext that = (SpanContext) o;
        return ((this.traceId.equals(that.traceId))
                && (this.spanId.equals(that.spanId))
                && (this.traceOptions.equals(that.traceOptions)));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{traceId, spanId, traceOptions});
    }

    @Override
    public String toString() {
        return "SpanContext{"
                + "traceId=" + traceId + ", "
                + "spanId=" + spanId + ", "
                + "traceOptions=" + traceOptions
                + "}";
    }

}
