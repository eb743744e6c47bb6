/*
 * Lists color swatches for a horizontal picker and marks the selected one with an indicator. The
 * int constructor builds the default palette and looks up the index of the first entry equal to
 * the given color. Tapping a swatch records its position, reports its color to the listener and
 * rebinds every row, so the indicator moves to the new choice.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.minisoft.screenrecorder.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder> {
  public LayoutInflater inflater;
  public List<Integer> colors;
  public OnColorSelectedListener listener;
  public int selectedColor;
  /**
   * -1 means no swatch is selected.
   */
  public int selectedIndex = -1;

  /**
   * This constructor leaves selectedIndex at -1, so no swatch starts selected.
   */
  public ColorPickerAdapter(Context context, List<Integer> colors) {
    inflater = LayoutInflater.from(context);
    this.colors = colors;
  }

  public ColorPickerAdapter(Context context, int selectedColor) {
    this(context, createDefaultColors(context));
    inflater = LayoutInflater.from(context);
    this.selectedColor = selectedColor;
    // Comparing the int with each unboxed Integer finds the first equal value; a color of
    // Color.BLACK gives index 5, and a color outside the list leaves -1.
    for (int i = 0; i < colors.size(); i++) {
      if (this.selectedColor == colors.get(i)) {
        selectedIndex = i;
        break;
      }
    }
  }

  /**
   * The order here fixes each swatch's position; the list has 14 entries, with black taken as a
   * constant instead of a resource.
   */
  public static List<Integer> createDefaultColors(Context context) {
    List<Integer> colorList = new ArrayList<>();

    colorList.add(ColorResolver.getColor(context, R.color.blue));
    colorList.add(ColorResolver.getColor(context, R.color.brown));
    colorList.add(ColorResolver.getColor(context, R.color.green));
    colorList.add(ColorResolver.getColor(context, R.color.orange));
    colorList.add(ColorResolver.getColor(context, R.color.red));
    colorList.add(Color.BLACK);
    colorList.add(ColorResolver.getColor(context, R.color.white));
    colorList.add(ColorResolver.getColor(context, R.color.aqua));
    colorList.add(ColorResolver.getColor(context, R.color.teal));
    colorList.add(ColorResolver.getColor(context, R.color.navy));
    colorList.add(ColorResolver.getColor(context, R.color.purple));
    colorList.add(ColorResolver.getColor(context, R.color.header_bg));
    colorList.add(ColorResolver.getColor(context, R.color.yellow));
    colorList.add(ColorResolver.getColor(context, R.color.color_bkg_popup));

    return colorList;
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public void onBindViewHolder(ColorViewHolder viewHolder, int i) {
    viewHolder.bind(i);
  }

  @Override
  public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
    View view = inflater.inflate(R.layout.item_color_picker, viewGroup, false);
    return new ColorViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return colors.size();
  }

  public void setListener(OnColorSelectedListener listener) {
    this.listener = listener;
  }

  public interface OnColorSelectedListener {
    void onColorSelected(int colorCode);
  }

  public class ColorViewHolder extends RecyclerView.ViewHolder {
    public View colorView, selectedIndicator;

    public ColorViewHolder(View itemView) {
      super(itemView);
      colorView = itemView.findViewById(R.id.color_picker_view);
      selectedIndicator = itemView.findViewById(R.id.img_color_selected);
    }

    public void bind(int position) {
      // Visibility is set on every bind because recycled rows may still show another row's
      // indicator.
      selectedIndicator.setVisibility((selectedIndex == position) ? View.VISIBLE : View.GONE);
      colorView.setBackgroundColor(colors.get(position));
      itemView.setOnClickListener(

          v -> {
            // The position captured at bind time becomes the selection, while the reported color
            // is read from the holder's current adapter position.
            selectedIndex = position;
            // The indicator is shown at once, before the full rebind below.
            if (selectedIndicator != null
                && selectedIndicator.getVisibility() == View.GONE) {
              selectedIndicator.setVisibility(View.VISIBLE);
            }
            if (listener != null) {
              listener.onColorSelected(colors.get(getAdapterPosition()));
            }
            // Rebinding all rows hides the indicator on the previously selected swatch.
            notifyDataSetChanged();
          });
    }
  }
}
