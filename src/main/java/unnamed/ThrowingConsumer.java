/*
 * Source of values that pushes items into an RxJava Emitter and may throw any checked exception.
 */
package unnamed;

import io.reactivex.Emitter;

public interface ThrowingConsumer<T> {
    void subscribe(Emitter<T> emitter) throws Exception;
}
