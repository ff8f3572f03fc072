/*
 * Base for the list adapters here. It keeps the given list and answers the count and the items
 * from it. Each item's id is its position.
 */
package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * An adapter over a list, one row per item, in list order.
 */
abstract class ListItemAdapter<T> extends BaseAdapter {
    final Context context;
    /**
     * The list is kept, not copied, so changes made through the caller's reference show at the
     * next getCount.
     */
    private final ArrayList<T> items;

    ListItemAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows the position and not the item when the list changes.
        return position;
    }
}
