/*
 * A holder for one int, readable through the field or through getDegree.
 */
package unnamed;

/**
 * The rotation a rotate effect applies, in degrees.
 */
public class RotationInfo {
    public int degree;

    public RotationInfo(int degree) {
        this.degree = degree;
    }

    public int getDegree() {
        return degree;
    }
}
