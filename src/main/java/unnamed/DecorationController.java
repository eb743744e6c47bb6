/*
 * Keeps one selected text item and an interaction mode in step with a DecorationViewWrap that
 * draws the items and reports touches. Taps come in through the wrapper's listener and go to
 * onClick, which selects, deselects, removes or switches an item into mode 2, depending on the
 * touched region and the current mode. The public methods do the same things for callers.
 * Selection changes go through setMode, which informs the ModeChangeListener, while item-level
 * events go to Listener. setScale must be called before addItem or fillItemInfo, because both read
 * scale[0] and scale[1] to convert item positions and sizes.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.app.base.ui.edit.mediaconverter.media.tool.sub.toolSub.DecorationViewWrap;
import com.minisoft.screenrecorder.R;

public class DecorationController {
    public TextDecorationItem selectedItem;
    public DecorationViewWrap<TextDecorationItem> manager;
    public Listener listener;
    public ModeChangeListener modeChangeListener;
    /**
     * Two factors, index 0 for x and index 1 for y, that multiply item coordinates before they are
     * written into an ItemState; the larger one scales text size.
     */
    public float[] scale;
    /**
     * When false, onClick ignores every tap; this flag is changed by setEnabled.
     */
    public boolean enabled = true;
    /**
     * Holds one of the values described at setMode and starts at 0, meaning nothing is selected.
     */
    public int mode = 0;

    public interface Listener {
        void onAction(int messageId);

        void onHandleAction(TextDecorationItem item, DecorationViewWrap.TouchMode touchMode);

        void onItemChanged(TextDecorationItem item);

        void onItemRemoved(long id);

        void onItemSelected(long id);
    }

    public interface ModeChangeListener {
        void onModeChanged(int mode, long id);
    }

    public DecorationController(Context c) {
        this.manager = createManager(c);
    }

    /**
     * Returns false and changes nothing on null. Otherwise it makes the item current and enters
     * mode 1, and it notifies the mode listener only when notify is true.
     */
    public final boolean selectItem(TextDecorationItem item, boolean notify) {
        if (item == null) {
            return false;
        }
        this.selectedItem = item;
        this.manager.setSelectedItem(this.selectedItem);
        setMode(1, notify);
        return true;
    }

    /**
     * Builds the wrapper, wires its callbacks back into this controller, and then sets the close,
     * edit and scale icons.
     */
    public final DecorationViewWrap<TextDecorationItem> createManager(Context context) {
        DecorationViewWrap<TextDecorationItem> manager = new DecorationViewWrap<>(context);
        manager.setListener(new DecorationViewWrap.DecorationListener<TextDecorationItem>() {
            @Override
            public void onSelectionChanged(TextDecorationItem oldItem, TextDecorationItem item) {
            }

            @Override
            public void onDragEnd(TextDecorationItem item, DecorationViewWrap.TouchMode touchMode) {
                // Drag ends are forwarded as they are, even while the controller is disabled.
                if (listener != null) {
                    listener.onHandleAction(item, touchMode);
                }
            }

            @Override
            public void onClick(TextDecorationItem item, DecorationViewWrap.TouchMode touchMode) {
                if (DecorationController.this.isEnabled()) {
                    switch (touchMode) {
                        // A tap on empty space clears the selection only in mode 1; in modes 0 and
                        // 2 it does nothing.
                        case None:
                            if (mode == 1) {
                                DecorationController.this.clearSelection(true);
                                return;
                            }
                            return;
                        // In mode 0 the tapped item is selected. In mode 1, tapping a different
                        // item switches to it and tapping the selected one deselects it. In mode 2
                        // the selection is left alone. onItemSelected is reported in every mode.
                        case FOCUSED_ITEM:
                            if (mode == 0) {
                                selectItem(item, true);
                            } else if (mode == 1) {
                                if (item != selectedItem) {
                                    selectItem(item, true);
                                } else {
                                    DecorationController.this.clearSelection(true);
                                }
                            }
                            if (listener != null) {
                                listener.onItemSelected(item.getId());
                                return;
                            }
                            return;
                        // This handle removes the item, which also clears the selection if it was
                        // the selected one and reports onItemRemoved.
                        case LEFT_TOP_HANDLE:
                            DecorationController.this.removeItem(item);
                            return;
                        // This handle selects the item in mode 2, hiding its handles, and then
                        // reports it through onItemChanged.
                        case RIGHT_TOP_HANDLE:
                            DecorationController.this.selectItemAndNotify(item, true);
                            if (listener != null) {
                                listener.onItemChanged(selectedItem);
                            }
                            return;
                        default:
                            return;
                    }
                }
            }
        });
        manager.setCloseIcon(R.drawable.focused_decor_handle_close, R.drawable.focused_decor_handle_close_pressed);
        manager.setEditIcon(R.drawable.caption_edit_icon_normal, R.drawable.caption_edit_icon_clicked);
        manager.setScaleIcon(R.drawable.focused_decor_handle_scale, R.drawable.focused_decor_handle_scale_pressed);
        return manager;
    }

    // Mode 0 clears the selection, 1 shows the selected item's handles, 2 hides them.
    public final void setMode(int newMode, boolean notify) {
        // Stays -1 in mode 0, when nothing is selected, and for any mode other than 1 or 2; such
        // other mode values are still stored and reported.
        long id = -1;
        if (newMode == 0) {
            this.selectedItem = null;
            this.manager.setSelectedItem(null);
            this.manager.invalidateView();
        } else if (newMode == 1) {
            TextDecorationItem selected = this.selectedItem;
            if (selected != null) {
                id = selected.getId();
            }
            this.manager.setHandlesVisible(true);
        } else if (newMode == 2) {
            TextDecorationItem selected = this.selectedItem;
            if (selected != null) {
                id = selected.getId();
            }
            this.manager.setHandlesVisible(false);
        }
        this.mode = newMode;
        // The mode is stored even when notify is false; only the callback is skipped.
        if (this.modeChangeListener != null && notify) {
            this.modeChangeListener.onModeChanged(newMode, id);
        }
    }

    public void addItem(Context context, ItemState state) {
        // The item starts at the centre of the view, for example at 540, 960 in a 1080 by 1920
        // view.
        TextDecorationItem item = new TextDecorationItem(context, this.manager.getViewWidth() / 2, this.manager.getViewHeight() / 2);
        item.setId(state.id);
        item.setText(state.text);
        item.setTextColor(state.textColor);
        item.setTypeface(state.textStyle);
        item.setTextSize(state.textSize, false);
        // The text size the item actually took is written back to state, multiplied by the larger
        // scale factor: size 20 with scale {2, 1.5} gives 40.
        state.textSize = item.getTextSize() * Math.max(this.scale[0], this.scale[1]);
        item.setRotation(state.rotation);
        // The position is written back per axis: x 540 with scale[0] 2 gives state.x 1080.
        state.x = item.getPosition()[0] * this.scale[0];
        state.y = item.getPosition()[1] * this.scale[1];
        this.manager.addItem(item);
        // The new item becomes selected without going through setMode, so mode and the mode
        // listener are left unchanged.
        this.manager.setSelectedItem(item);
        this.selectedItem = item;
        // An item wider than the view is still added; the listener only receives the error message
        // id.
        if (item.width > this.manager.getViewWidth() && this.listener != null) {
            this.listener.onAction(R.string.error_text_too_long);
        }
    }

    /**
     * Redraws even when nothing is selected.
     */
    public void applyStyle(FontItem style) {
        TextDecorationItem item = this.selectedItem;
        if (item != null) {
            item.setFont(style);
        }
        this.manager.invalidateView();
    }

    public void clearSelection(boolean notify) {
        setMode(0, notify);
    }

    /**
     * Does nothing for a null state or an unknown id. Otherwise it copies the item into state in
     * scaled units and selects the item in mode 1 with notification.
     */
    public void fillItemInfo(long id, ItemState state) {
        if (state != null) {
            TextDecorationItem item = this.manager.findItem(id);
            if (item == null) {
                return;
            }
            state.id = id;
            state.x = item.getPosition()[0] * this.scale[0];
            state.y = item.getPosition()[1] * this.scale[1];
            state.rotation = (int) item.getRotation();
            state.text = item.getText();
            // The size is truncated both before and after scaling: 20.7 with scale {1.5, 1} gives
            // 20 * 1.5 = 30.
            state.textSize = (int) (((int) item.getTextSize()) * Math.max(this.scale[0], this.scale[1]));
            state.textColor = item.getTextColor();
            state.textStyle = item.getTextStyle();
            selectItem(item, true);
        }
    }

    public View getView() {
        return this.manager.getView();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void removeItem(TextDecorationItem item) {
        if (item != null) {
            removeItemById(item.getId());
        }
    }

    public void removeItemById(long id) {
        // When the removed item is the selected one, the selection is cleared first, with
        // notification, so selectedItem is not left pointing at it.
        if (this.manager.findItem(id) == this.selectedItem) {
            clearSelection(true);
        }
        this.manager.removeItemById(id);
        // onItemRemoved is sent whether or not the id matched an item.
        if (this.listener != null) {
            this.listener.onItemRemoved(id);
        }
    }

    /**
     * Focuses the item with this id without changing mode or notifying anyone. An unknown id
     * unfocuses all items, and a locked item leaves everything as it was.
     */
    public void selectById(long id) {
        TextDecorationItem item = this.manager.findItem(id);
        StringBuilder s = new StringBuilder();
        s.append("id: ");
        s.append(id);
        s.append(" - item ");
        s.append(item == null ? "NULL" : "NOT NULL");
        Logger.debug(s.toString());
        if (item == null) {
            this.manager.setAllFocused(false);
        } else {
            if (!item.locked) {
                this.manager.setAllFocused(false);
                this.selectedItem = item;
                this.manager.setSelectedItem(item);
                showItem(item.id);
            }
        }
    }

    /**
     * Like selectItem, but it enters mode 2, so the item stays selected with its handles hidden;
     * null is ignored.
     */
    public void selectItemAndNotify(TextDecorationItem item, boolean notify) {
        if (item != null) {
            this.selectedItem = item;
            this.manager.setSelectedItem(this.selectedItem);
            setMode(2, notify);
        }
    }

    /**
     * Disabling clears the selection without the mode callback and turns off handle touches.
     */
    public void setEnabled(boolean enable) {
        this.enabled = enable;
        if (!enable) {
            clearSelection(false);
        }
        this.manager.setFocusHandleTouchEnabled(enable);
    }

    /**
     * Changes nothing when no item is selected.
     */
    public void setItemColor(int color) {
        TextDecorationItem item = this.selectedItem;
        if (item != null) {
            item.setTextColor(color);
            this.manager.invalidateView();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setScale(float[] scale) {
        this.scale = scale;
    }

    public void showItem(long id) {
        Logger.debug("showItem " + id);
        this.manager.setItemSelected(id, true);
    }

    /**
     * Updates only text, colour and typeface, ignoring position, rotation and size in state. A
     * null state or an unknown id is skipped; otherwise the item is reselected in mode 1 with
     * notification.
     */
    public void updateItem(ItemState state) {
        if (state != null) {
            TextDecorationItem item = this.manager.findItem(state.getId());
            if (item == null) {
                return;
            }
            item.setText(state.text);
            item.setTextColor(state.textColor);
            item.setTypeface(state.textStyle);
            if (item.width > this.manager.getViewWidth() && this.listener != null) {
                this.listener.onAction(R.string.error_text_too_long);
            }
            selectItem(item, true);
        }
    }
}
