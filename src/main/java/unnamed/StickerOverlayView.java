package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * A sticker over the photo: its picture comes from a drawable or mipmap resource.
 */
public class StickerOverlayView extends OverlayView<StickerOverlayView> {

    public interface OperationListener extends Listener<StickerOverlayView> {
    }

    public StickerOverlayView(Context context) {
        super(context);
    }

    /**
     * Decodes on the calling thread and hands the bitmap to the shared overlay code as this
     * sticker's picture.
     */
    public void setImageResource(int resId) {
        setPicture(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setOperationListener(OperationListener operationListener) {
        setListener(operationListener);
    }
}
