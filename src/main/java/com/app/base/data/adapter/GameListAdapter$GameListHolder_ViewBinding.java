/*
 * Connects one game row's views to a GameListAdapter.GameListHolder. The constructor finds the
 * image, title, subtitle and action button by id and routes action button clicks, through a
 * debouncing listener, to the holder's onClick. unbind clears those fields and the button's
 * listener, and throws if called a second time.
 */
package com.app.base.data.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class GameListAdapter$GameListHolder_ViewBinding implements Unbinder {
  public GameListAdapter.GameListHolder target;

  /**
   * Kept separately so unbind can remove the button's listener after the holder's actionButton
   * field has been nulled.
   */
  public View actionButtonView;

  public GameListAdapter$GameListHolder_ViewBinding(GameListAdapter.GameListHolder target,
      View source) {
    this.target = target;

    View actionView;
    actionView = Utils.findRequiredView(source, R.id.id_game_item_action_button, "field 'actionButton' and method 'onClick'");
    target.actionButton = Utils.castView(actionView, R.id.id_game_item_action_button, "field 'actionButton'", AppCompatButton.class);
    actionButtonView = actionView;
    // The holder also listens on the whole row itself, so a tap on the button and a tap elsewhere
    // on the row both end in the same onClick.
    actionView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.gameImage = Utils.findRequiredViewAsType(source, R.id.id_game_item_image_view, "field 'gameImage'", AppCompatImageView.class);
    target.subTitleTextView = Utils.findRequiredViewAsType(source, R.id.id_game_item_subtitle_text_view, "field 'subTitleTextView'", AppCompatTextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.id_game_item_title_text_view, "field 'titleTextView'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    GameListAdapter.GameListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionButton = null;
    target.gameImage = null;
    target.subTitleTextView = null;
    target.titleTextView = null;

    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
  }
}
