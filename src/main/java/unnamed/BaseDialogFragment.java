/*
 * Wraps show and dismiss for the app's dialog fragments.
 */
package unnamed;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * The app's base dialog fragment.
 */
public class BaseDialogFragment extends DialogFragment {

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    /** Dismisses the dialog if it is showing; nothing happens otherwise. */
    public void dismissDialog() {
        // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss raises
        // after the host's state has been saved.
        if (getDialog() != null && getDialog().isShowing())
            dismissAllowingStateLoss();
    }

    /**
     * Null before the dialog is created or after it is destroyed.
     */
    public Dialog getDialogOrNull() {
        return getDialog();
    }
}
