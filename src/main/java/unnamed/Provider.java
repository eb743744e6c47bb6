/*
 * Supplies an EditEffects instance on demand through one no-argument method.
 */
package unnamed;

public interface Provider {
    EditEffects provide();
}
