/*
 * Relies on Robolectric creating the app's Application before the test runs, then checks that
 * starting the app left a media.db database file on disk.
 */
package com.app.base;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApploaderTest {

    @Test
    public void applicationStartsAndOpensTheDatabase() {
        Apploader app = (Apploader) RuntimeEnvironment.getApplication();
        assertTrue(app.getDatabasePath("media.db").exists());
    }
}
