package unnamed;

/**
 * Stand-in for GPUImage's base GPUImageFilter (GPUImage is not in the build): the identity filter,
 * which leaves the image as it is; the filters with a setting extend it.
 */
public class DefaultStrategy {
}
