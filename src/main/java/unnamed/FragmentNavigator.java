/*
 * Static helpers that wrap fragment transactions. Both commit with commitAllowingStateLoss, so
 * they do not throw after the activity has saved its state, but the change can be lost if that
 * state is restored.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Puts fragments into a screen's container.
 */
public final class FragmentNavigator {
    private FragmentNavigator() {
    }

    /** Shows the fragment in the container in place of what is there. */
    public static void showFragment(FragmentManager manager, Fragment fragment, int containerId) {
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /** Adds the fragment over the container's content, with animations, on the back stack if asked. */
    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId, boolean addToBackStack,
                                   int enterAnim, int exitAnim) {
        FragmentTransaction transaction = manager.beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim)
                .add(containerId, fragment);
        if (addToBackStack) transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }
}
