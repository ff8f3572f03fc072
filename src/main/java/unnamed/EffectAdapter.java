/*
 * Shows effect thumbnails through StickerAdapter's images, built from the EffectItems' resource
 * ids. The one selected position is drawn on an orange background.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The effect strip: one thumbnail for each effect; the selected one is drawn on a highlight.
 */
public class EffectAdapter extends StickerAdapter {
    /**
     * -1 matches no position, so nothing is highlighted at first.
     */
    private int selected = -1;

    public EffectAdapter(Context context, ArrayList<EffectItem> effects) {
        super(context, thumbnails(effects));
    }

    /**
     * The ids are copied once into a new list, so later changes to the effects list are not seen.
     */
    private static ArrayList<Integer> thumbnails(ArrayList<EffectItem> effects) {
        ArrayList<Integer> resIds = new ArrayList<>();
        for (EffectItem effect : effects) {
            resIds.add(effect.resId);
        }
        return resIds;
    }

    /**
     * This only stores the position. The highlight appears when the views are drawn again, for
     * example after notifyDataSetChanged.
     */
    public void setSelected(int position) {
        selected = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The background is set in both cases because a recycled view may still carry the
        // highlight from another row.
        view.setBackgroundColor(position == selected ? Color.rgb(255, 160, 0) : Color.TRANSPARENT);
        return view;
    }
}
