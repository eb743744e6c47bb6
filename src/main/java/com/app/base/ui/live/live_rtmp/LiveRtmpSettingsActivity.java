/*
 * Shows and edits the resolution option stored under setting key 1075. initView fills the label
 * from MediaUtils. A tap opens the settings dialog for that same key, and when the dialog closes
 * the label is reread from UserSession.
 */
package com.app.base.ui.live.live_rtmp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.ui.activities.BaseToolbarActivity;
import com.minisoft.screenrecorder.R;

import unnamed.MediaUtils;
import unnamed.ScreenRecorderDialogs;
import unnamed.UserSession;

public class LiveRtmpSettingsActivity extends BaseToolbarActivity {

  @BindView(R.id.txt_resolution)
  public TextView mResolutionValue_tv;

  @Override
  public int getLayoutId() {
    return R.layout.activity_live_rtmp_settings;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    setupToolbar();
    mResolutionValue_tv.setText(MediaUtils.getResolutionOption(1075));
  }

  /**
   * No ids are listed here; the binding class attaches this handler to the resolution settings
   * row.
   */
  @OnClick
  public void onClick(View v) {
    ScreenRecorderDialogs.showSettingDialog(
        this, 1075, new DialogInterface.OnDismissListener() {
          @Override public void onDismiss(DialogInterface dialogInterface) {
            // This runs on every dismissal, whether or not a new value was picked, and rereads the
            // resolution for the same 1075 key.
            mResolutionValue_tv.setText(UserSession.getInstance().
                getResolution(1075));
          }
        });
  }
}
