/*
 * Before creation it wraps its base context in the stored language. onCreate sets the layout and
 * binds views only when getLayoutId() is non-zero, but it always calls initView afterwards. Rx
 * subscriptions added to disposables are disposed when the activity is destroyed, and one
 * PurchaseHelper is created on first request and kept for the activity's life.
 */
package com.google.android.utils.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.android.utils.iap.PurchaseHelper;
import com.google.android.utils.language.LocaleManager;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base activity of the maker's library: applies the chosen language, sets the layout, binds its
 * views and calls the init hook. Subclasses give the layout by getLayoutId() and set up their views
 * in initView(). initBaseViews() is a hook that a subclass may call; it does nothing here.
 */
public abstract class LBaseSupportActivity extends AppCompatActivity {
    /**
     * Once it has been disposed in onDestroy, a CompositeDisposable disposes anything added later
     * straight away.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    private PurchaseHelper purchaseHelper;

    public int getLayoutId() { return 0; }

    public void initView(Bundle savedInstanceState) { }
    public void initBaseViews() { }

    @Override
    protected void attachBaseContext(Context base) {
        // This runs before onCreate, so every resource and layout loaded later already uses the
        // chosen language.
        super.attachBaseContext(LocaleManager.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            // ButterKnife needs the content view to exist, which is why binding comes after
            // setContentView.
            ButterKnife.bind(this);
        }
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    public PurchaseHelper getPurchaseHelper() {
        if (purchaseHelper == null)
            purchaseHelper = new PurchaseHelper(this);
        return purchaseHelper;
    }

    /** Full-screen ads never fill (see ads.AdsManager), so nothing is paused or resumed. */
    public void onFullAdClosed() {
    }

    public void onFullAdOpened() {
    }
}
