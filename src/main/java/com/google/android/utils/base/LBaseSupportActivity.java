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
 * views and calls the init hook. Subclasses name the layout hook getLayoutId() or
 * getLayoutResId(), and the init hook initView(), onInit(), initViews(), initData(),
 * setupViews(), init() or initContent(): each default hands on to the next name, so whichever one
 * a subclass overrides is reached. initBaseViews() is a hook that a subclass may call; it does
 * nothing here.
 */
public abstract class LBaseSupportActivity extends AppCompatActivity {
    public CompositeDisposable disposables = new CompositeDisposable();
    private PurchaseHelper purchaseHelper;

    public int getLayoutResId() { return getLayoutId(); }
    public int getLayoutId() { return 0; }

    public void initView(Bundle savedInstanceState) { onInit(savedInstanceState); }
    public void onInit(Bundle savedInstanceState) { initViews(savedInstanceState); }
    public void initViews(Bundle savedInstanceState) { initData(savedInstanceState); }
    public void initData(Bundle savedInstanceState) { setupViews(savedInstanceState); }
    public void setupViews(Bundle savedInstanceState) { init(savedInstanceState); }
    public void init(Bundle savedInstanceState) { initContent(savedInstanceState); }
    public void initContent(Bundle savedInstanceState) { }
    public void initBaseViews() { }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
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
