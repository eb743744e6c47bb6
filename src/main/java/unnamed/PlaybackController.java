/*
 * Keeps the rotation in one int, always 0, 90, 180 or 270. It pushes that value to the render view
 * and, on a turn, to the shared EditEffects. refresh re-applies it alone.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.app.base.ui.widget.player.IjkVideoView;

/**
 * The rotate tool's preview: each applyRotation(false) turns the video's view a further 90
 * degrees clockwise and makes the editor's effects a rotate effect (type 3) of that many degrees
 * clockwise, written negative as VideoCommandBuilder.buildRotateCommand reads them (-90, -180,
 * -270); applyRotation(true) puts the view back.
 */
public class PlaybackController {
    public final IjkVideoView videoView;
    public final EditEffects effects;
    public final String path;
    public final Activity activity;
    public int rotation;

    public PlaybackController(IjkVideoView videoView, EditEffects effects, String path, Activity activity) {
        this.videoView = videoView;
        this.effects = effects;
        this.path = path;
        this.activity = activity;
    }

    public int getRotation() {
        return rotation;
    }

    public boolean isRotationChanged() {
        // rotation stays within 0–270, so this is true for 90, 180 and 270.
        return rotation % 360 != 0;
    }

    public void applyRotation(boolean restore) {
        // Turns wrap: from 270 the next turn gives 360 % 360 = 0.
        rotation = restore ? 0 : (rotation + 90) % 360;
        // A restore leaves effects untouched, so only the view goes back.
        if (!restore) {
            effects.setType(3);
            // The degrees are stored negated: 90 is written as −90, and a full turn back to 0
            // writes 0.
            effects.setRotation(-rotation);
        }
        refresh();
    }

    /** Shows the current rotation on the video's view again (after its size changed). */
    public void refresh() {
        View view = videoView.getRenderView().getView();
        // A positive View rotation turns the view clockwise about its pivot.
        view.setRotation(rotation);
    }
}
