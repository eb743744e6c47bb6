/*
 * Manages text overlays on a video timeline. Each ItemState is at once a piece on track 0 of the
 * multi-track bar and a decoration item on the sticker layer, and all three share one id. The
 * constructor sizes a CropLayoutHelper over the image and sticker layers and then takes its
 * DecorationController. Pausing playback opens the text dialog, either empty or for the selected
 * item. A confirmed dialog updates the list, the bar piece and the decoration together. Controller
 * events and timeline drags flow back into the list, and releaseContent hands the list to the
 * action listener.
 */
package com.app.base.ui.edit.mediaconverter.media.tool.sub;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.app.base.ui.edit.mediaconverter.media.tool.sub.toolSub.DecorationViewWrap;
import com.app.base.ui.edit.photoeditor.photoeditor.PhotoEditorView;
import com.app.base.ui.widget.EditVideoWithMultiTrack;
import com.minisoft.screenrecorder.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddTextDialog;
import unnamed.CropLayoutHelper;
import unnamed.DecorationController;
import unnamed.TextDecorationItem;
import unnamed.DialogBuilder;
import unnamed.EditEffects;
import unnamed.EmptyUtils;
import unnamed.FontItem;
import unnamed.ItemState;
import unnamed.Logger;
import unnamed.MediaUtils;
import unnamed.PlaybackState;
import unnamed.SnippetDrag;
import unnamed.ToastUtils;

@SuppressLint("ViewConstructor")
public class AddSubTool extends EditVideoWithMultiTrack {

    /**
     * The ids here are the same as the bar piece ids and the decoration item ids.
     */
    public List<ItemState> textEffects = new ArrayList<>();
    public AddTextDialog textDialog;
    public DecorationController decorationController;

    public CropLayoutHelper layoutHelper;

    public AppCompatActivity activity;

    /**
     * canvasSize, canvasWidth and canvasHeight go through normalize to give the decoration
     * controller its scale.
     */
    public int[] canvasSize;
    public int canvasWidth;
    public int canvasHeight;

    /**
     * This flag is set the first time the too-long dialog appears and is never cleared in this
     * class. After that, onAction ignores every action.
     */
    public boolean textTooLongShown;

    public AddSubTool(AppCompatActivity activity, PhotoEditorView imageLayer, FrameLayout stickerLayer, int[] canvasSize, int width, int height) {
        super(activity);
        this.activity = activity;
        this.canvasSize = canvasSize;
        this.canvasWidth = width;
        this.canvasHeight = height;

        layoutHelper = new CropLayoutHelper(getContext());
        layoutHelper.attach(stickerLayer, imageLayer);
        layoutHelper.setSize(width, height);

        // This must run after layoutHelper is set up, because it takes the controller from
        // it.
        initDecoration();
    }

    @Override
    public void onPieceDrag(SnippetDrag sp) {
    }

    @Override
    public void onPieceDragLeft(SnippetDrag sp, long currentPicPos) {
        // Only the start moves here, and a position of -1 is ignored.
        ItemState textEffect = findTextEffect(sp.id);
        if (textEffect != null) {
            if (currentPicPos > -1) {
                textEffect.start = currentPicPos;
            }
        }
    }

    @Override
    public void onPieceDragRight(SnippetDrag sp, long currentPicPos) {
        // Only the end moves here, under the same -1 rule.
        ItemState textEffect = findTextEffect(sp.id);
        if (textEffect != null) {
            if (currentPicPos > -1) {
                textEffect.end = currentPicPos;
            }
        }
    }

    @Override
    public int getLayoutView() {
        return R.layout.layout_bgm_tool;
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.merge_bgm_add_btn).setOnClickListener(v -> pausePlayback());
    }


    @Override
    public void pausePlayback() {
        super.pausePlayback();
        // -1 means nothing is selected, so a blank editor opens. Otherwise the editor opens for
        // the item with the selected id, and if no item has that id, nothing opens.
        if (selectedPieceId == -1) {
            openNewTextEditor();
        } else {
            for (ItemState textEffect : textEffects) {
                if (textEffect.getId() == selectedPieceId) {
                    openTextEditor(textEffect);
                }
            }
        }


    }

    public void openNewTextEditor() {
        // Nothing is added when the text is empty or no action listener is set.
        textDialog = AddTextDialog.newEmptyInstance(activity, true, false);
        textDialog.setListener((font, text, colorCode) -> {
            if (EmptyUtils.isNullOrEmpty(text)) return;

            if (actionListener != null) {
                final ItemState textEffect = new ItemState();
                textEffect.setId(System.currentTimeMillis());
                textEffect.textColor = colorCode;
                textEffect.text = text;

                textEffect.start = multiTrackBar.getCurrentTime();//left
                // The end is the start of the next item after the playhead, or the video's
                // duration. For example, with the playhead at 2000 and another item starting at
                // 3000, the new piece spans 2000..3000.
                textEffect.end = getMaxPositionRightEffect();//right
                // No room after the playhead (at the video's end): nothing is added.
                if (textEffect.end <= textEffect.start) {
                    ToastUtils.show(getContext().getString(R.string.error_start_time_must_less_than_end));
                    return;
                }

                if (!EmptyUtils.isNullOrEmpty(font)) {
                    FontItem fontItem = new FontItem();
                    fontItem.name = font;
                    // The font name is resolved to a file path, and the typeface is loaded from
                    // that file.
                    fontItem.path = MediaUtils.findFontByName(getContext(), font);
                    fontItem.typeface = Typeface.createFromFile(fontItem.path);
                    decorationController.applyStyle(fontItem);
                    textEffect.font = fontItem;
                }

                textEffects.add(textEffect);

                multiTrackBar.addPiece(0, textEffect.id, text, textEffect.start, textEffect.end);
                multiTrackBar.notifySelectionChanged(true);
                multiTrackBar.scrollToTime(multiTrackBar.getCurrentTime() + 50, false);

                // The item is added to the list and the bar before the canvas decoration is
                // created.
                decorationController.addItem(activity, textEffect);
                decorationController.setItemColor(colorCode);
            }
        });
    }

    public final void initDecoration() {
        // The controller comes from layoutHelper, so the constructor must attach and size the
        // helper first.
        decorationController = layoutHelper.getController();
        decorationController.setEnabled(true);

        decorationController.setListener(new DecorationController.Listener() {
            @Override
            public void onItemRemoved(long id) {
                // A decoration deleted on the canvas also loses its list entry and its bar piece.
                textEffects.remove(findTextEffect(id));
                multiTrackBar.removePiece(id);

                multiTrackBar.notifySelectionChanged(true);
            }

            @Override
            public void onItemSelected(long id) {
            }

            @Override
            public void onItemChanged(TextDecorationItem item) {
                // Changing an item on the canvas reopens the editor for that item.
                openTextEditor(findTextEffect(item.getId()));
            }

            @Override
            public void onHandleAction(TextDecorationItem item, DecorationViewWrap.TouchMode mode) {
                // Touching a handle makes that item the selected piece, so the next pause edits
                // it.
                selectedPieceId = item.getId();
                decorationController.fillItemInfo(selectedPieceId, findTextEffect(selectedPieceId));
            }

            @Override
            public void onAction(int resId) {
                if (textTooLongShown) return;
                if (resId == R.string.error_text_too_long) {
                    textTooLongShown = true;
                    String errorMess = getContext().getString(resId);
                    DialogBuilder.Builder dialogBuilder = new DialogBuilder.Builder(getContext());
                    dialogBuilder.content(errorMess);
                    dialogBuilder.positiveText(android.R.string.ok);
                    dialogBuilder.build().show();
                }
            }
        });

        float[] xy = normalize(canvasSize, canvasWidth, canvasHeight);
        decorationController.setScale(xy);
    }

    @Override
    public void prepareContent() {
        if (actionListener != null) {
            actionListener.onEnabledChanged(getType(), hasTextEffects());
        }
    }

    @Override
    public void releaseContent() {
        // With no text items, only a toast is shown; the listener is null-checked before receiving
        // the effects.
        if (textEffects.size() == 0) {
            ToastUtils.show(getContext().getString(R.string.error_no_sub));
            return;
        }
        EditEffects effects = new EditEffects(getType());
        effects.setTextEffects(textEffects);
        if (actionListener != null) {
            actionListener.onDataChanged(getType(), effects);
        }
    }

    public boolean hasTextEffects() {
        return textEffects.size() > 0;
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public void onMoveStarted() {

    }

    @Override
    public void onPieceMove(SnippetDrag sp) {
        if (sp != null) {
            ItemState item = findTextEffect(sp.getId());
            if (item != null) {
                item.start = sp.getStart();
                item.end = sp.getEnd();
            }
        }
    }

    /**
     * Returns the start of the nearest effect that begins after the playhead. With none, it
     * returns duration. E.g. playhead 2000 with starts 5000 and 3000, in either order, gives 3000.
     */
    private long getMaxPositionRightEffect() {
        long maxValue = duration;

        for (ItemState item : textEffects) {
            if (item.getStart() > multiTrackBar.getCurrentTime() && item.getStart() < maxValue) {
                maxValue = item.getStart();
            }
        }

        return maxValue;
    }

    private ItemState getCurrentTextEffect() {
        // Returns null when nothing is selected (-1) or when no item has the selected id.
        if (selectedPieceId != -1)
            for (int i = 0; i < textEffects.size(); i++) {
                if (textEffects.get(i).getId() == selectedPieceId) {
                    return textEffects.get(i);
                }
            }

        return null;
    }

    public final ItemState findTextEffect(long id) {
        for (ItemState textEffect : textEffects) {
            if (textEffect.id == id) return textEffect;
        }

        return null;
    }

    public final void seekDecoration(long pieceId) {
        // This is called after every progress or duration change, so the selected piece's
        // decoration is selected again.
        decorationController.selectById(pieceId);
    }

    public void openTextEditor(ItemState effect) {
        // Empty text removes the decoration through the controller, whose onItemRemoved then
        // removes the list entry and the bar piece.
        textDialog = AddTextDialog.newInstance(activity, effect, true, false);
        textDialog.setListener((font, text, colorCode) -> {
            if (EmptyUtils.isNullOrEmpty(text)) {
                decorationController.removeItemById(effect.id);
                return;
            }

            // An empty font resets the item to a blank FontItem. A different name loads a new
            // typeface, and the same name keeps the current font.
            if (EmptyUtils.isNullOrEmpty(font)) {
                FontItem fontItem = new FontItem();
                effect.font = fontItem;
                decorationController.applyStyle(fontItem);
            } else if (!TextUtils.equals(font, effect.getFontName()) ) {
                FontItem fontItem = new FontItem();
                fontItem.name = font;
                fontItem.path = MediaUtils.findFontByName(getContext(), font);
                fontItem.typeface = Typeface.createFromFile(fontItem.path);
                decorationController.applyStyle(fontItem);
                effect.font = fontItem;
            }

            effect.text = text;
            effect.textColor = colorCode;

            int pos = indexOfTextEffect(effect);
            // The effect must already be in textEffects, since set uses the index found by id.
            textEffects.set(pos, effect);
            multiTrackBar.notifySelectionChanged(true);
            // The bar label is updated to the new text.
            multiTrackBar.setPieceText(effect.id, text);

            decorationController.setItemColor(colorCode);
            decorationController.updateItem(effect);
        });

    }

    @Override
    public void onProgressChanged(long position, PlaybackState state) {
        super.onProgressChanged(position, state);
        // After the base class handles progress, the selected decoration is selected again so the
        // canvas follows the timeline selection.
        seekDecoration(selectedPieceId);
    }

    @Override
    public void onDurationChanged(long duration) {
        super.onDurationChanged(duration);
        Logger.debug("duration: " + duration);
        seekDecoration(selectedPieceId);
    }

    public final int indexOfTextEffect(ItemState textEffect) {
        // Matches by id, not by reference, and returns -1 when no item has that id.
        for (int i = 0; i < textEffects.size(); i++) {
            if (textEffects.get(i).getId() == textEffect.getId()) {
                return i;
            }
        }

        return -1;
    }

}
