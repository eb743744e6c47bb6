package unnamed;

import com.github.jinatonic.confetti.ConfettiSource;

/**
 * Stand-in for the confetti library's ConfettiSource as ConfettiEmitter uses it: the served
 * ConfettiSource keeps getInitialX/getInitialY protected, for its own package, so this subclass only
 * makes the two public; the position is the library's, a point picked along the source's line.
 */
public class PositionGenerator extends ConfettiSource {

    public PositionGenerator(int x0, int y0, int x1, int y1) {
        super(x0, y0, x1, y1);
    }

    @Override
    public float getInitialX(float random) {
        return super.getInitialX(random);
    }

    @Override
    public float getInitialY(float random) {
        return super.getInitialY(random);
    }
}
