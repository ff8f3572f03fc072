package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A text over the photo: its picture is the text already drawn into a bitmap.
 */
public class TextOverlayView extends OverlayView<TextOverlayView> {

    public interface OperationListener extends Listener<TextOverlayView> {
    }

    public TextOverlayView(Context context) {
        super(context);
    }

    /**
     * The bitmap must already hold the drawn text. This view only shows it as the overlay picture.
     */
    public void setBitmap(Bitmap bitmap) {
        setPicture(bitmap);
    }

    public void setOperationListener(OperationListener operationListener) {
        setListener(operationListener);
    }
}
