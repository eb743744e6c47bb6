package com.app.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DatabaseProvider;

@RunWith(RobolectricTestRunner.class)
public class ApploaderTest {

    @Test
    public void applicationStartsAndOpensTheDatabase() {
        Apploader app = (Apploader) RuntimeEnvironment.getApplication();
        assertTrue(app.getDatabasePath("media.db").exists());

        // ffmpeg's arguments keep their spaces through the database
        MediaModels task = new MediaModels("/sdcard/a b.mp4", "a b");
        task.setCommands(new String[]{"-i", "/sdcard/a b.mp4", "-vf", "drawtext=text='hello world'"});
        DatabaseProvider.getInstance().getMediaDao().insert(task);
        assertArrayEquals(task.getCommands(),
                DatabaseProvider.getInstance().getMediaDao().getById(task.getId()).getCommands());
    }
}
