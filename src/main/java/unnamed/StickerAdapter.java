/*
 * Shows each resource id as a fixed-size square image with padding, in list order. Frame grids and
 * the effect strip use it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows one image for each drawable or mipmap id, in list order.
 */
public class StickerAdapter extends ListItemAdapter<Integer> {

    public StickerAdapter(Context context, ArrayList<Integer> resIds) {
        super(context, resIds);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        if (image == null) {
            // The side is 64 dp. At density 2 that is 128 px, and the padding of size / 16 is 8
            // px.
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            image = new ImageView(context);
            image.setLayoutParams(new AbsListView.LayoutParams(size, size));
            image.setPadding(size / 16, size / 16, size / 16, size / 16);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // The image is set on new and recycled views alike, so a reused view shows the right item.
        image.setImageResource(getItem(position));
        return image;
    }
}
