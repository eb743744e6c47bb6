/*
 * Each picker builds a padded vertical layout in code. Every section adds a title and a
 * three-column grid whose ItemOptionAdapter marks the current choice. The dialog then reports
 * through OnOptionChangedListener. The format picker reports on the first tap and closes. The
 * quality picker keeps the grids' selections until OK, and only then hands them over together.
 * Each ConvertOption is tagged with an int type that tells the four lists apart.
 */
package unnamed;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.ui.edit.mediaconverter.data.models.ConvertOption;
import com.app.base.ui.edit.mediaconverter.ui.options.ItemOptionAdapter;
import com.minisoft.screenrecorder.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The converter's pickers: the output format (video or audio formats) and the quality (audio bit
 * rate, and the video height when the output is a video), as grids of ItemOptionAdapter buttons.
 */
public class OptionDialog {
    /**
     * Array order is the order the buttons appear in the grids, filled row by row.
     */
    public static final String[] VIDEO_FORMATS = {".mp4", ".flv", ".3gp", ".wmv", ".mpg", ".vob"};
    public static final String[] AUDIO_FORMATS = {".mp3", ".ogg", ".aac", ".flac"};
    public static final String[] AUDIO_QUALITIES = {"64kb/s", "128kb/s", "192kb/s", "256kb/s", "320kb/s"};
    public static final String[] VIDEO_QUALITIES = {"240p", "360p", "480p", "720p", "1080p"};

    public final Activity activity;

    public interface OnOptionChangedListener {
        void onFormatSelected(ConvertOption format);

        void onQualitySelected(ConvertOption audio, ConvertOption video);
    }

    public OptionDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Wraps each label in a ConvertOption with the same type code: 1 video formats, 2 audio
     * formats, 3 audio qualities, 4 video qualities.
     */
    private static List<ConvertOption> options(String[] values, int type) {
        List<ConvertOption> list = new ArrayList<>();
        for (String value : values) list.add(new ConvertOption(value, type));
        return list;
    }

    /**
     * Appends a title and a grid to layout in that order, so sections stack in call order. It
     * returns the adapter so the caller can attach clicks or read the selection.
     */
    private ItemOptionAdapter addSection(Activity activity, LinearLayout layout, int titleRes, List<ConvertOption> options, ConvertOption selected) {
        TextView title = new TextView(activity);
        title.setText(titleRes);
        layout.addView(title);
        RecyclerView list = new RecyclerView(activity);
        // Three columns: the six video formats fill two rows, the four audio formats take a row
        // and a single button, and the five qualities take a full row and two buttons.
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        ItemOptionAdapter adapter = new ItemOptionAdapter(activity, options, selected);
        list.setAdapter(adapter);
        layout.addView(list);
        return adapter;
    }

    private LinearLayout newLayout(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding is converted from 16 dp to pixels, so it looks the same on every screen density.
        int padding = DensityUtils.dp2px(16);
        layout.setPadding(padding, padding, padding, padding);
        return layout;
    }

    /** A tap on a format picks it and closes the picker. */
    public void showFormatPicker(Activity activity, ConvertOption current, OnOptionChangedListener listener) {
        LinearLayout layout = newLayout(activity);
        // Both sections get the same current option, so whichever list holds it shows it as
        // selected.
        ItemOptionAdapter video = addSection(activity, layout, R.string.lbl_video, options(VIDEO_FORMATS, 1), current);
        ItemOptionAdapter audio = addSection(activity, layout, R.string.lbl_audio, options(AUDIO_FORMATS, 2), current);
        // The dialog is created before the click lambda so the lambda can capture it and dismiss
        // it.
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(layout).create();
        ItemOptionAdapter.OnOptionClickListener pick = option -> {
            // The picker closes before the listener runs, so the listener may open another dialog.
            dialog.dismiss();
            listener.onFormatSelected(option);
        };
        video.setOptionClickListener(pick);
        audio.setOptionClickListener(pick);
        dialog.show();
    }

    /** Picks the audio quality, and the video quality when video is not null; OK hands them on. */
    public void showQualityPicker(Activity activity, ConvertOption audio, ConvertOption video, OnOptionChangedListener listener) {
        LinearLayout layout = newLayout(activity);
        ItemOptionAdapter audioAdapter = addSection(activity, layout, R.string.lbl_audio, options(AUDIO_QUALITIES, 3), audio);
        // With no video choice the video section is never added, and videoAdapter stays null.
        ItemOptionAdapter videoAdapter = video == null ? null
                : addSection(activity, layout, R.string.lbl_video, options(VIDEO_QUALITIES, 4), video);
        // OK reads each grid's selection at the moment it is pressed; Cancel has no listener and
        // just closes.
        new AlertDialog.Builder(activity)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onQualitySelected(
                        audioAdapter.getSelectedOption(), videoAdapter == null ? null : videoAdapter.getSelectedOption()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
