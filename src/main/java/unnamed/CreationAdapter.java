/*
 * Backs the list of saved creations with their file paths. Each row is an ImageView of fixed
 * height, and Glide fills it with the image at that path, cropped to fill the row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Rows of the saved creations: one thumbnail of each saved image.
 */
public class CreationAdapter extends ListItemAdapter<String> {

    public CreationAdapter(Context context, ArrayList<String> paths) {
        super(context, paths);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        // A new view is made only when none is recycled. Its row height is 200 dp, for example 400
        // px at density 2.
        if (image == null) {
            int height = (int) (200 * context.getResources().getDisplayMetrics().density);
            image = new ImageView(context);
            image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        }
        // Glide loads the image asynchronously. On a recycled view the new request takes the place
        // of the one for the row shown there before.
        Glide.with(context).load(getItem(position)).centerCrop().into(image);
        return image;
    }
}
