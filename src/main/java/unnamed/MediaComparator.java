/*
 * Orders MediaModels by one of four keys chosen by orderBy, and multiplies the result by -1 when
 * revert is set, giving descending order.
 */
package unnamed;

import android.content.Context;

import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;

import java.util.Comparator;

/**
 * The media lists' order: 0 or an unknown value by title ignoring case, 1 by duration, 2 by size
 * and 3 by modified date; revert flips it.
 */
public class MediaComparator implements Comparator<MediaModels> {
    public final int orderBy;
    public final boolean revert;

    public MediaComparator(Context context, int orderBy, boolean revert) {
        this.orderBy = orderBy;
        this.revert = revert;
    }

    @Override
    public int compare(MediaModels o1, MediaModels o2) {
        // For durations 5000 and 3000 with revert set, Long.compare gives 1, which times -1 is -1,
        // so the longer item comes first.
        int sign = !revert ? 1 : -1;
        switch (orderBy) {
            default: // by name
                // default sits first but still catches only values other than 1, 2 and 3; a null
                // title throws here.
                return o1.title.compareToIgnoreCase(o2.title) * sign;
            case 1:
                return Long.compare(o1.duration, o2.duration) * sign;
            case 2:
                return Long.compare(o1.fileSize, o2.fileSize) * sign;
            case 3:
                return Long.compare(o1.dateModified, o2.dateModified) * sign;
        }
    }
}
