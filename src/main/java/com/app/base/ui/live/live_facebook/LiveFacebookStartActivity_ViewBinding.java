/*
 * Looks up the activity's views in its inflated layout, stores them in the activity's fields and
 * sends their events back to it. The constructor finds each required view by id and casts it to
 * its expected type. Both spinners pass selections to the activity's single onItemSelected method.
 * The start button passes debounced clicks to onClick. The views that carry listeners are also
 * kept here, so unbind can detach them after it has cleared the activity's fields and before it
 * lets the superclass release its own bindings.
 */
package com.app.base.ui.live.live_facebook;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.utils.base.LBaseSupportActivity_ViewBinding;
import com.minisoft.screenrecorder.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class LiveFacebookStartActivity_ViewBinding extends LBaseSupportActivity_ViewBinding {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  public LiveFacebookStartActivity target;

  /**
   * Held only so that unbind can remove the selection listener once the activity's own pageSpinner
   * field has been nulled.
   */
  public View pageSpinnerView;

  public View startLiveButtonView;

  public View streamOnSpinnerView;

  public LiveFacebookStartActivity_ViewBinding(final LiveFacebookStartActivity target, View source) {
    super(target, source);

    this.target = target;

    // A missing id or a view of another type throws an IllegalStateException at bind time, with
    // this description in the message, so a layout edit that drops one of these ids fails here
    // rather than later.
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.id_live_facebook_progressbar, "field 'loadingProgress'", ProgressBar.class);
    target.pageListContainer = Utils.findRequiredViewAsType(source, R.id.id_live_facebook_page_type_container, "field 'pageListContainer'", LinearLayout.class);
    View view;
    // One lookup serves both the field and the listener, so the description names both uses for
    // the error message.
    view = Utils.findRequiredView(source, R.id.id_live_facebook_page_type_spinner, "field 'pageSpinner' and method 'onItemSelected'");
    target.pageSpinner = Utils.castView(view, R.id.id_live_facebook_page_type_spinner, "field 'pageSpinner'", AppCompatSpinner.class);
    pageSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Both spinners route to this same method, so the activity must use p0 to tell which
        // spinner changed.
        target.onItemSelected(p0, p1, p2, p3);
      }

      // A cleared selection is ignored, and the activity gets no callback for it.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.id_live_facebook_profile_image, "field 'profileImage'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.id_live_facebook_start_button, "field 'startLiveButton' and method 'onClick'");
    target.startLiveButton = Utils.castView(view, R.id.id_live_facebook_start_button, "field 'startLiveButton'", AppCompatButton.class);
    startLiveButtonView = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_live_facebook_stream_on_spinner, "field 'streamOnSpinner' and method 'onItemSelected'");
    target.streamOnSpinner = Utils.castView(view, R.id.id_live_facebook_stream_on_spinner, "field 'streamOnSpinner'", AppCompatSpinner.class);
    streamOnSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemSelected(p0, p1, p2, p3);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.streamTitleET = Utils.findRequiredViewAsType(source, R.id.id_live_facebook_stream_title_edit_text, "field 'streamTitleET'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
    LiveFacebookStartActivity target = this.target;
    // The binding can only be cleared once; a second call fails here instead of nulling fields on
    // a stale activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy lets the steps below keep using the activity after the field is cleared.
    this.target = null;

    target.loadingProgress = null;
    target.pageListContainer = null;
    target.pageSpinner = null;
    target.profileImage = null;
    target.startLiveButton = null;
    target.streamOnSpinner = null;
    target.streamTitleET = null;

    ((AdapterView<?>) pageSpinnerView).setOnItemSelectedListener(null);
    // Listeners are removed through the views stored here, because the activity's fields were
    // nulled just above.
    pageSpinnerView = null;
    startLiveButtonView.setOnClickListener(null);
    startLiveButtonView = null;
    ((AdapterView<?>) streamOnSpinnerView).setOnItemSelectedListener(null);
    streamOnSpinnerView = null;

    // The superclass is unbound last, after this class has released its own views and listeners.
    super.unbind();
  }
}
