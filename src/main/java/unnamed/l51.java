package unnamed;

public final class l51<T> extends gw0<T> {

    public final T a;

    public l51(T value) {
        this.a = value;
    }

    @Override
    public void b(iw0<? super T> observer) {

        // Calls onSubscribe before passing the value. Keep this order.
        observer.onSubscribe(qw0.a());

        observer.a(a);
    }

}
