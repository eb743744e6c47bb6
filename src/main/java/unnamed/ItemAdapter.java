/*
 * Contract for supplying list items: how many there are, a view for each position, a drop-down
 * view that takes no position, and registration of DataSetObserver instances.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface ItemAdapter {
    int getCount();

    View getDropDownView(View view, ViewGroup viewGroup);

    View getView(int position, View view, ViewGroup viewGroup);

    void registerDataSetObserver(DataSetObserver dataSetObserver);

    void unregisterDataSetObserver(DataSetObserver dataSetObserver);
}
