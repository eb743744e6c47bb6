/*
 * Base dialog fragment that subclasses extend by supplying a layout and initData, and that wires
 * in view binding, the event bus, the network listener, three ad slots and an optional search
 * menu. onAttach keeps the host activity weakly, onCreate reads the arguments and turns on the
 * options menu when getSearchMode is positive, and onCreateView binds the cached layout and
 * registers listeners. refreshAds fills the adView, nadView and madView containers on resume, on
 * becoming menu-visible and on reconnect. onDestroyView empties the ad slots and drops the event
 * registration, and onDestroy releases the network listener, both unbinders and the disposables.
 */
package com.google.android.utils.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.android.utils.MyConstants;
import com.google.android.utils.R;
import com.google.android.utils.ads.AdsManager;
import com.google.android.utils.ads.FullAdListener;
import com.google.android.utils.bus.MessageEvent;
import com.google.android.utils.server.MySetting;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.BaseDialogFragment;
import io.reactivex.disposables.CompositeDisposable;
import unnamed.EmptyUtils;
import unnamed.EventDispatcher;

public abstract class LBaseDialogFragment extends BaseDialogFragment implements BaseInterface, NetworkUtils.OnNetworkStatusChangedListener {

  /**
   * Returned by ButterKnife.bind in onCreateView and released in onDestroy.
   */
  public Unbinder butterKnifeUnbinder;
  /**
   * Replaced by a new LBaseDialogFragment_ViewBinding on each onCreateView; its unbind sets the
   * three ad container fields to null.
   */
  public Unbinder viewBindingUnbinder;

  /**
   * The explicit binding looks these up with findOptionalViewAsType, so a layout without the id
   * leaves the field null and every use checks for null first.
   */
  @BindView(R.id.adView) public ViewGroup adView;
  @BindView(R.id.nadView) public ViewGroup nadView;
  @BindView(R.id.madView) public ViewGroup madView;

  /**
   * Holds subscriptions that subclasses add; it is disposed in onDestroy, and RxJava disposes
   * anything added to it after that at once.
   */
  public CompositeDisposable disposables = new CompositeDisposable();

  /**
   * Kept across onCreateView calls so the layout is inflated once per fragment instance.
   */
  public View view;
  public Bundle arguments;
  /**
   * Weak so the fragment does not hold the host activity alive; set in onAttach.
   */
  public WeakReference<LBaseSupportActivity> activityRef;

  public abstract void initData(Bundle savedInstanceState);
  public abstract int getLayoutId();
  /**
   * 0 leaves the options menu off. A positive mode installs the search menu: mode 1 posts
   * "event_search" from onQueryTextChange, and mode 2 from onQueryTextSubmit.
   */
  public int getSearchMode () {
    return 0;
  }

  /**
   * Inflated only when search mode is on; returning 0 skips inflation, and the setup then works
   * only if the menu already holds a menu_search item.
   */
  public int getMenuResId() {
    return R.menu.search;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Request code 2807 shows a full-screen ad on the host; the listener forwards open and close
    // to the activity only while the fragment is added.
    if (requestCode == 2807) {
      AdsManager.showFullAd(activityRef.get(), 4, new FullAdListener() {
        @Override
        public void onAdClosed() {
          notifyActivityAdClosed();
        }

        @Override
        public void onAdOpened() {
          notifyActivityAdOpened();
        }
      });
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast requires an LBaseSupportActivity host; any other activity makes it throw
    // ClassCastException.
    activityRef = new WeakReference<>((LBaseSupportActivity) getActivity());
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    arguments = getArguments();
    // Fragment options-menu callbacks arrive only after this call, so with mode 0
    // onCreateOptionsMenu is not called for this fragment.
    if (getSearchMode() > 0) {
      setHasOptionsMenu(true);
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    if (getSearchMode() > 0) {
      if (getMenuResId() != 0) {
        inflater.inflate(getMenuResId(), menu);
      }

      // Without a menu_search item the search wiring is skipped and only the inflation takes
      // effect.
      MenuItem item = menu.findItem(R.id.menu_search);
      if (item != null) {
        final SearchView actionView = (SearchView) item.getActionView();
        final SearchView.SearchAutoComplete searchText =
            actionView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchText.setDropDownBackgroundResource(R.color.white);
        searchText.setDropDownAnchor(R.id.menu_search);
        searchText.setThreshold(0);
        // The dropdown holds a copy of the shared search history list and is reloaded from that
        // list each time the action view collapses.
        ArrayAdapter<String> historyAdapter =
            new ArrayAdapter<String>(activityRef.get(), android.R.layout.simple_list_item_1,
                new ArrayList<>(MyConstants.getSearchHistory()));
        searchText.setAdapter(historyAdapter);
        searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            String selectedKeyword = (String) adapterView.getItemAtPosition(pos);
            // Putting the chosen entry into the field changes the query text, so in mode 1 the
            // pick is posted as an event too.
            searchText.setText(String.format("%s", selectedKeyword));
          }
        });
        item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
          @Override public boolean onMenuItemActionExpand(MenuItem menuItem) {
            return true;
          }

          @Override public boolean onMenuItemActionCollapse(MenuItem menuItem) {
            // Only a non-empty query is added to the shared history, after which the adapter is
            // refilled from the whole list.
            if (!EmptyUtils.isNullOrEmpty(actionView.getQuery())) {
              MyConstants.getSearchHistory().add(actionView.getQuery().toString());
              ArrayAdapter<String> adapterRefresh =
                  (ArrayAdapter<String>) searchText.getAdapter();
              adapterRefresh.clear();
              adapterRefresh.addAll(MyConstants.getSearchHistory());
            }
            return true;
          }
        });
        actionView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
          @Override public boolean onQueryTextChange(String query) {
            // The field is italic while empty and normal once it holds text.
            if (query.length() == 0) {
              searchText.setTypeface(null, Typeface.ITALIC);
            } else {
              searchText.setTypeface(null, Typeface.NORMAL);
            }
            // Mode 1 posts on every change, including the empty string when the field is cleared.
            if (getSearchMode() == 1) {
              EventDispatcher.post("event_search", new MessageEvent(query, LBaseDialogFragment.this));
            }
            return true;
          }

          @Override public boolean onQueryTextSubmit(String query) {
            if (getSearchMode() == 2) {
              EventDispatcher.post("event_search", new MessageEvent(query, LBaseDialogFragment.this));
            }
            // Returning false leaves the submit to the SearchView's default handling after the
            // event is posted.
            return false;
          }
        });
      }
    }
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle state) {
    // The view is inflated only once and then reused, detached from its previous container.
    // Binding, event registration, initData and the network listener still run on every call.
    if (view == null) {
      view = inflater.inflate(getLayoutId(), container, false);
    } else if (view.getParent() != null) {
      ((ViewGroup) view.getParent()).removeView(view);
    }
    butterKnifeUnbinder = ButterKnife.bind(this, view);
    // Created on every call, so the field always holds the binding for the current view.
    viewBindingUnbinder = new LBaseDialogFragment_ViewBinding(this, view);
    // Paired with the unregister in onDestroyView, so events are received only while a view
    // exists.
    EventDispatcher.register(this);
    initData(state);
    NetworkUtils.registerNetworkStatusChangedListener(this);
    return view;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    NetworkUtils.unregisterNetworkStatusChangedListener(this);
    if (butterKnifeUnbinder != null) {
      butterKnifeUnbinder.unbind();
    }
    if (viewBindingUnbinder != null) {
      viewBindingUnbinder.unbind();
    }
    disposables.dispose();
  }

  @Override public void onDestroyView() {
    // Only the child ad views are removed here; the container fields stay set until the bindings
    // are released in onDestroy.
    if (adView != null) adView.removeAllViews();
    if (nadView != null) nadView.removeAllViews();
    if (madView != null) madView.removeAllViews();
    super.onDestroyView();
    EventDispatcher.unregister(this);
  }

  @Override public void onResume() {
    super.onResume();
    refreshAds();
  }

  @Override public void setMenuVisibility(boolean menuVisible) {
    // Becoming menu-visible reloads ads, though refreshAds still does nothing until the fragment
    // is resumed and shown.
    super.setMenuVisibility(menuVisible);
    if (menuVisible) {
      refreshAds();
    }
  }

  public void notifyActivityAdClosed() {
    // Callbacks that arrive once the fragment is no longer added are dropped.
    if (isAdded()) {
      activityRef.get().onFullAdClosed();
    }
  }

  public void notifyActivityAdOpened() {
    if (isAdded()) {
      activityRef.get().onFullAdOpened();
    }
  }

  public void refreshAds() {
    // All three checks must pass, so a hidden, paused or menu-invisible fragment requests no ads,
    // and each container missing from the layout is skipped.
    if (!isMenuVisible() || isHidden() || !isResumed()) return;
    if (adView != null) {
      // The banner and the medium banner both take the configured banner id; the native slot takes
      // the native id.
      AdsManager.showBanner(adView, MySetting.getInstance().config.ads.bannerId, false);
    }
    if (nadView != null) {
      AdsManager.showNative(nadView, MySetting.getInstance().config.ads.nativeId);
    }
    if (madView != null) {
      AdsManager.showMediumBanner(madView, MySetting.getInstance().config.ads.bannerId);
    }
  }

  /**
   * Reconnecting reloads ads under the same visibility checks; losing the connection leaves the
   * current ads in place.
   */
  @Override public void onConnected(NetworkUtils.NetworkType networkState) {
    refreshAds();
  }

  @Override
  public void onDisconnected() {
    
  }
}
