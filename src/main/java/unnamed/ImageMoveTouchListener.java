package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the photo with one finger and zooms it with two. A touch down first ends the edit mode
 * of the overlays.
 */
public class ImageMoveTouchListener implements View.OnTouchListener {
    private final EditModeListener editModeListener;
    private int pointers;
    private float lastX, lastY, lastSpacing;

    public ImageMoveTouchListener(EditModeListener editModeListener) {
        this.editModeListener = editModeListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the first two fingers count. With one finger both points are the same, and the
        // spacing is 0.
        int count = Math.min(event.getPointerCount(), 2);
        float[] points = {event.getX(0), event.getY(0), event.getX(count - 1), event.getY(count - 1)};
        // Into the parent's frame, where the view's own moves and zoom do not shift the fingers.
        view.getMatrix().mapPoints(points);
        float spacing = (float) Math.hypot(points[2] - points[0], points[3] - points[1]);

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Edit mode ends before the photo moves.
            editModeListener.exitEditMode();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && count == pointers) {
            // Reached only when the finger count matches the last event, so adding or lifting a
            // finger causes no jump.
            if (count == 1) {
                view.setTranslationX(view.getTranslationX() + points[0] - lastX);
                view.setTranslationY(view.getTranslationY() + points[1] - lastY);
            } else if (lastSpacing > 0) {
                // The zoom is relative: spacing that grows from 100 to 150 px takes the scale from
                // 1 to 1.5.
                float scale = view.getScaleX() * spacing / lastSpacing;
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        }
        // A finger put down or lifted changes the count: the next move starts again from there.
        pointers = count;
        lastX = points[0];
        lastY = points[1];
        lastSpacing = spacing;
        // Every event is consumed, so the view keeps the whole gesture.
        return true;
    }
}
