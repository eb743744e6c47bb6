/*
 * Base fragment offering optional layout, initData and initViews hooks, a search menu, ad slots
 * and ad reloading on reconnect. onAttach keeps a weak reference to the host only when it is an
 * LBaseSupportActivity, and the fragment acts as its own full-screen ad listener: it forwards open
 * and close to that host and shows a toast on a nonzero error. onCreateView inflates the layout
 * once, binds it, registers for events, runs initData then initViews and looks up the adView,
 * madView and nadView containers. refreshAds fills them on resume, on becoming menu-visible and on
 * reconnect; onDestroyView empties them and onDestroy releases listeners, bindings and
 * disposables.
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
import androidx.fragment.app.Fragment;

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

import io.reactivex.disposables.CompositeDisposable;
import unnamed.EmptyUtils;
import unnamed.EventDispatcher;
import unnamed.ToastUtils;

public abstract class LBaseFragment extends Fragment implements
    BaseInterface, NetworkUtils.OnNetworkStatusChangedListener, FullAdListener {

  public Unbinder butterKnifeUnbinder;
  public Unbinder viewBindingUnbinder;

  public CompositeDisposable disposables = new CompositeDisposable();

  public View view;

  public Bundle arguments;
  public WeakReference<LBaseSupportActivity> activityRef;

  public ViewGroup adContainer;
  public ViewGroup nadContainer;
  public ViewGroup madContainer;

  /**
   * onCreateView inflates whatever id this returns whenever no view is cached yet, so subclasses
   * override it with their layout.
   */
  public int getLayoutId() {
    return 0;
  }

  public void initData(Bundle savedInstanceState) {
  }

  /**
   * Called on every onCreateView after initData, with the view already bound, and given the same
   * inflater, container and state.
   */
  public void initViews(LayoutInflater inflater, ViewGroup container, Bundle state) {

  }

  /**
   * 0 leaves the options menu off. Mode 1 posts "event_search" from onQueryTextChange, and mode 2
   * from onQueryTextSubmit.
   */
  public int getSearchMode() {
    return 0;
  }

  public int getMenuResId() {
    return R.menu.search;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == 2807) {
      // Request code 2807 shows a full-screen ad with this fragment as listener, so onAdOpened,
      // onAdClosed and onAdError below handle the result.
      AdsManager.showFullAd(getActivity(), 4, this);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // activityRef stays null when the host is any other kind of activity, whose fragments then
    // pass on no ad callbacks.
    if (getActivity() instanceof LBaseSupportActivity) {
      activityRef = new WeakReference<>((LBaseSupportActivity) getActivity());
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    arguments = getArguments();
    if (getSearchMode() > 0) {
      setHasOptionsMenu(true);
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    if (getSearchMode() > 0) {
      if (getMenuResId() != 0) {
        // An existing menu_search is removed first, so after the resource is inflated the menu
        // holds only the newly inflated search item.
        menu.removeItem(R.id.menu_search);
        inflater.inflate(getMenuResId(), menu);
      }

      MenuItem item = menu.findItem(R.id.menu_search);
      if (item != null) {
        final SearchView actionView = (SearchView) item.getActionView();
        final SearchView.SearchAutoComplete searchText =
            actionView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchText.setDropDownBackgroundResource(R.color.white);
        searchText.setDropDownAnchor(R.id.menu_search);
        searchText.setThreshold(0);
        // The adapter is built on a copy of the shared history, so new entries reach it only
        // through the refill when the action view collapses.
        ArrayAdapter<String> historyAdapter =
            new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                new ArrayList<>(MyConstants.getSearchHistory()));
        searchText.setAdapter(historyAdapter);
        searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            String selectedKeyword = (String) adapterView.getItemAtPosition(pos);
            searchText.setText(String.format("%s", selectedKeyword));
          }
        });
        item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
          @Override public boolean onMenuItemActionExpand(MenuItem menuItem) {
            return true;
          }

          @Override public boolean onMenuItemActionCollapse(MenuItem menuItem) {
            // An empty query on collapse adds nothing and leaves the dropdown as it was.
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
            if (query.length() == 0) {
              searchText.setTypeface(null, Typeface.ITALIC);
            } else {
              searchText.setTypeface(null, Typeface.NORMAL);
            }
            // With mode 2 this only restyles the field, and the event waits for submit.
            if (getSearchMode() == 1) {
              EventDispatcher.post("event_search", new MessageEvent(query, LBaseFragment.this));
            }
            return true;
          }

          @Override public boolean onQueryTextSubmit(String query) {
            if (getSearchMode() == 2) {
              EventDispatcher.post("event_search", new MessageEvent(query, LBaseFragment.this));
            }
            // false hands the submit on to the SearchView's default handling.
            return false;
          }
        });
      }
    }
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
    // Inflated once per instance; on later calls the cached view is detached from its old parent
    // so it can be returned again.
    if (view == null) {
      view = inflater.inflate(getLayoutId(), container, false);
    } else {
      if (view.getParent() != null) {
        ((ViewGroup) view.getParent()).removeView(view);
      }
    }
    // Bound before both hooks run, so initData and initViews see the bound fields.
    butterKnifeUnbinder = ButterKnife.bind(this, view);
    EventDispatcher.register(this);
    initData(state);
    initViews(inflater, container, state);

    // Looked up after the hooks run; an id missing from the layout leaves its field null.
    adContainer = view.findViewById(R.id.adView);
    madContainer = view.findViewById(R.id.madView);
    nadContainer = view.findViewById(R.id.nadView);

    NetworkUtils.registerNetworkStatusChangedListener(this);
    return view;
  }

  @Override
  public void onDestroy() {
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
    // The fields keep the old containers until the next onCreateView looks them up again.
    if (adContainer != null) adContainer.removeAllViews();
    if (nadContainer != null) nadContainer.removeAllViews();
    if (madContainer != null) madContainer.removeAllViews();
    super.onDestroyView();
    EventDispatcher.unregister(this);
  }

  @Override public void onResume() {
    super.onResume();
    refreshAds();
  }

  @Override public void setMenuVisibility(boolean menuVisible) {
    super.setMenuVisibility(menuVisible);
    if (menuVisible) {
      refreshAds();
    }
  }

  public void notifyActivityAdClosed() {
    // activityRef is null when the host is not an LBaseSupportActivity, so nothing is forwarded
    // then.
    if (isAdded() && activityRef != null) {
      activityRef.get().onFullAdClosed();
    }
  }

  public void notifyActivityAdOpened() {
    if (isAdded() && activityRef != null) {
      activityRef.get().onFullAdOpened();
    }
  }

  public void refreshAds() {
    // view is null before the first onCreateView, so a resume or visibility change that comes
    // earlier returns here.
    if (view == null || !isMenuVisible() || isHidden() || !isResumed()) return;
    // A container not found at creation is looked up again on each refresh, so one present in the
    // view later still gets its ad.
    if (adContainer == null) adContainer = view.findViewById(R.id.adView);
    if (adContainer != null) {
      AdsManager.showBanner(adContainer, MySetting.getInstance().config.ads.bannerId, false);
    }
    if (nadContainer == null) nadContainer = view.findViewById(R.id.nadView);
    if (nadContainer != null) {
      AdsManager.showNative(nadContainer, MySetting.getInstance().config.ads.nativeId);
    }
    if (madContainer == null) madContainer = view.findViewById(R.id.madView);
    if (madContainer != null) {
      AdsManager.showMediumBanner(madContainer, MySetting.getInstance().config.ads.bannerId);
    }
  }

  @Override
  public void onDisconnected() {
    
  }

  @Override public void onConnected(NetworkUtils.NetworkType networkState) {
    refreshAds();
  }

  @Override public void onAdError(int errorCode) {
    // Error code 0 is ignored; any other code shows a toast.
    if (errorCode != 0) {
      ToastUtils.show(R.string.abc_endless_error);
    }
  }

  /**
   * Close and open are forwarded through the notify methods, which check that the fragment is
   * added and has a host reference.
   */
  @Override public void onAdClosed() {
    notifyActivityAdClosed();
  }

  @Override public void onAdOpened() {
    notifyActivityAdOpened();
  }
}
