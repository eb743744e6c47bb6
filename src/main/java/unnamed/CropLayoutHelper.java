/*
 * Keeps the overlay, the editor view and a DecorationController made on first request, and places
 * each view centred in the overlay at the current width and height. attach must come first,
 * because placing does nothing while the overlay is null; setSize then places both views again at
 * the new size.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.base.ui.edit.photoeditor.photoeditor.PhotoEditorView;

/**
 * Lays the editing surface (the PhotoEditorView, and the subtitles' decoration view once the
 * controller is asked for) into the overlay over the video, centred and as large as the video's
 * box on the screen.
 */
public class CropLayoutHelper {
    public final Context context;
    public FrameLayout overlay;
    public PhotoEditorView editorView;
    public DecorationController controller;
    /**
     * Both start as MATCH_PARENT, so any view placed before setSize fills the overlay.
     */
    public int width = ViewGroup.LayoutParams.MATCH_PARENT;
    public int height = ViewGroup.LayoutParams.MATCH_PARENT;

    public CropLayoutHelper(Context context) {
        this.context = context;
    }

    public void attach(FrameLayout overlay, PhotoEditorView editorView) {
        this.overlay = overlay;
        this.editorView = editorView;
        place(editorView);
        editorView.setVisibility(View.VISIBLE);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        if (editorView != null) place(editorView);
        if (controller != null) place(controller.getView());
    }

    public DecorationController getController() {
        if (controller == null) {
            controller = new DecorationController(context);
            // A controller created before attach is added only by a later setSize, because attach
            // places the editor view alone.
            place(controller.getView());
        }
        return controller;
    }

    private void place(View view) {
        if (overlay == null) return;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        // A view under another parent is removed from it first, since a view that already has a
        // parent cannot be added again; a view already in the overlay only gets the new params.
        if (view.getParent() != overlay) {
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            overlay.addView(view, params);
        } else {
            view.setLayoutParams(params);
        }
    }
}
