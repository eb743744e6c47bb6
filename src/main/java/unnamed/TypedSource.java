/*
 * A Reactive Streams Publisher of T that adds no members of its own.
 */
package unnamed;

import org.reactivestreams.Publisher;

public interface TypedSource<T> extends Publisher<T> {

}
