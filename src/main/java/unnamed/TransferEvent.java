/*
 * Abstract transfer event with a direction, offset, length and timestamp, built through a Builder.
 * create starts a TransferEventImpl builder with the direction and offset filled in and with
 * length and timestamp set to 0. Callers may overwrite those values before calling build.
 */
package unnamed;

import com.google.common.base.Preconditions;

public abstract class TransferEvent extends EventBase {

    public enum Direction {
        SENT,
        RECEIVED
    }

    public static abstract class Builder {
        public abstract TransferEvent build();

        public abstract Builder setLength(long length);

        public abstract Builder setOffset(long offset);

        public abstract Builder setTimestamp(long timestamp);
    }

    public static Builder create(Direction direction, long offset) {
        TransferEventImpl.Builder builder = new TransferEventImpl.Builder();
        // A null direction throws NullPointerException with the message type before any field is
        // set.
        Preconditions.checkNotNull(direction, "type");
        builder.setType(direction);
        builder.setOffset(offset);
        builder.setTimestamp(0L);
        builder.setLength(0L);
        return builder;
    }

    public abstract long getLength();

    public abstract long getOffset();

    public abstract long getTimestamp();

    public abstract Direction getWireDirection();
}
