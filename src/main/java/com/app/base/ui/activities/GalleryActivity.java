package com.app.base.ui.activities;

import com.google.android.utils.base.LBaseSupportActivity;

public class GalleryActivity extends LBaseSupportActivity {
}
