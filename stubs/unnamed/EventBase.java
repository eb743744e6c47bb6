package unnamed;

/**
 * Stand-in for OpenCensus' BaseMessageEvent, the parent of its MessageEvent: the served class has a
 * package-private constructor, so TransferEvent cannot extend it from here. It carries nothing.
 */
public abstract class EventBase {
}
