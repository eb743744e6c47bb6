/*
 * Collects an RTMP server address and an optional stream key, then starts live recording. initView
 * offers the first plain-text clipboard item as a one-tap fill for the address. The start button
 * checks the network, validates the address and joins it with the key into a URL. That URL goes to
 * RecordingActivity together with an action-type extra, and then this screen finishes. The options
 * menu opens the RTMP settings screen, but only while a network is connected.
 */
package com.app.base.ui.live.live_rtmp;

import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.ui.activities.BaseToolbarActivity;
import com.app.base.ui.activities.RecordingActivity;
import com.blankj.utilcode.util.NetworkUtils;
import com.minisoft.screenrecorder.R;

import unnamed.ToastUtils;

public class LiveRtmpStartActivity extends BaseToolbarActivity
    implements View.OnClickListener, TextWatcher {

  @BindView(R.id.id_live_rtmp_start_button)
  public Button mStartStream_btn;

  @BindView(R.id.id_live_rtmp_server_address_et)
  public EditText mStreamAddress_et;

  @BindView(R.id.id_live_rtmp_stream_key_et)
  public EditText mStreamKey_et;

  @BindView(R.id.id_clip_board_tv)
  public TextView mClipBoard_tv;

  /**
   * Text of the first clipboard item, captured in initView. It stays null whenever the paste label
   * is hidden, and a tap on the label copies it into the address field.
   */
  public String clipboardText;

  @Override
  public int getLayoutId() {
    return R.layout.activity_live_rtmp_start;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    setupToolbar();
    ClipboardManager clipboard =
        (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    // The paste shortcut appears only for a plain-text clip. It is hidden when there is no
    // clipboard service, no clip, a clip of any other MIME type, or a first item with no text.
    if(clipboard == null){
      mClipBoard_tv.setVisibility(View.GONE);
    }else if(clipboard.getPrimaryClipDescription() == null){
      mClipBoard_tv.setVisibility(View.GONE);
    }else if (clipboard.getPrimaryClipDescription().hasMimeType(
        ClipDescription.MIMETYPE_TEXT_PLAIN) && clipboard.getPrimaryClip() != null
        && clipboard.getPrimaryClip().getItemAt(0).getText() != null) {
      // A snapshot taken once; later clipboard changes are not shown until initView runs again.
      clipboardText = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
      // The label shows the paste prefix string followed by the full clipboard text.
      mClipBoard_tv.setText(getString(R.string.txt_paste) + clipboardText);
      mClipBoard_tv.setVisibility(View.VISIBLE);
    } else {
      mClipBoard_tv.setVisibility(View.GONE);
    }
    mClipBoard_tv.setOnClickListener(this);
    mStartStream_btn.setOnClickListener(this);
    mStreamAddress_et.addTextChangedListener(this);
  }

  @Override
  @OnClick
  public void onClick(View v) {
    // Both the paste label and the start button share this handler, which branches on the view id.
    switch (v.getId()) {
      case R.id.id_clip_board_tv:
        // This only fills the field; the address is validated later, when start is pressed.
        mStreamAddress_et.setText(clipboardText);
        break;
      case R.id.id_live_rtmp_start_button:
        // When isConnected() returns false, a toast is shown and nothing is launched.
        if (!NetworkUtils.isConnected()) {
          ToastUtils.show(R.string.abc_network_not_available);
        } else {
          // isAddressValid shows its own toast when it fails, so the false branch needs none here.
          if (isAddressValid()) {
            // The recording screen receives action type 1351 and the built URL. finish removes
            // this screen, so backing out of recording does not return here.
            startActivity(new Intent(getApplicationContext(),
                RecordingActivity.class)
                .putExtra("main_floating_action_type", 1351)
                .putExtra("live_vid_stream_url", buildStreamUrl()));
            finish();
          }
        }
        break;
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_live_settings, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // While the activity is finishing, menu items are passed to the superclass without acting on
    // them.
    if (isFinishing()) {
      return super.onOptionsItemSelected(item);
    }
    switch (item.getItemId()) {
      case R.id.action_settings:
        if (NetworkUtils.isConnected()) {
          startActivity(new Intent(getApplicationContext(),
              LiveRtmpSettingsActivity.class));
        } else {
          ToastUtils.show(R.string.abc_network_not_available);
        }
        break;
    }
    // The settings item also falls through, so the superclass still sees every selection.
    return super.onOptionsItemSelected(item);
  }

  public final boolean isAddressValid() {
    String address = mStreamAddress_et.getText().toString().trim();
    if (address.length() == 0) {
      ToastUtils.show(R.string.txt_msg_fill_fields);
      return false;
    } else if (!address.startsWith("rtmp://")) {
      ToastUtils.show(R.string.txt_msg_fill_correct_address);
      return false;
    } else {
      return true;
    }
  }

  public final String buildStreamUrl() {
    String address = mStreamAddress_et.getText().toString().trim();
    String key = mStreamKey_et.getText().toString().trim();
    if (key.length() == 0) {
      return address;
    } else {
      return address + "/" + mStreamKey_et.getText().toString().trim();
    }
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable s) {

  }
}
