package com.app.base.ui.edit.imgedit;

import com.google.android.utils.base.LBaseSupportActivity;

/**
 * The image editor: opens the image of its "image" extra (ImageFromOtherApp when another app sent
 * it) in the main, crop, draw, filters and text fragments. Bare: issue 12 completes it.
 */
public class ImageEditActivity extends LBaseSupportActivity {
}
