package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picture over the photo, the shared part of StickerOverlayView and TextOverlayView. The user
 * drags it with one finger, and scales and rotates it with two. In edit mode a border and a
 * delete handle (top-left corner) are drawn around it; out of it only the picture is, so a saved
 * image has no handles. A touch outside the picture is not consumed, so views below get it.
 */
public abstract class OverlayView<V extends OverlayView<V>> extends View {

    /**
     * Told of a tap on the delete handle and of a touch on the picture.
     */
    public interface Listener<V> {
        void onDelete();

        void onSelect(V overlayView);

        void onBringToFront(V overlayView);
    }

    private Listener<V> listener;
    /**
     * Maps picture pixels to view coordinates; every drag, scale and rotation accumulates in it.
     */
    private final Matrix pictureMatrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private Bitmap picture;
    private boolean inEdit;
    /**
     * True from a down on the delete handle until the finger lifts; moves are ignored meanwhile.
     */
    private boolean deleting;
    private int pointers;
    private float lastX, lastY, lastSpacing, lastAngle;

    protected OverlayView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        handlePaint.setColor(Color.RED);
    }

    protected void setListener(Listener<V> listener) {
        this.listener = listener;
    }

    protected void setPicture(Bitmap picture) {
        this.picture = picture;
        // Any earlier drag, scale or rotation is dropped, because placePicture sets the scale
        // afresh.
        placePicture();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change also drops the user's moves.
        placePicture();
    }

    // Centres the picture, shrunk to fit when it is larger than the view.
    private void placePicture() {
        // Before the first layout the view has no size; onSizeChanged places the picture then.
        if (picture == null || getWidth() == 0) {
            return;
        }
        // The picture is never enlarged. Example: a 400×400 view and an 800×200 picture give a fit
        // of 0.5, so it is drawn 400×100 at (0, 150).
        float fit = Math.min(1f, Math.min((float) getWidth() / picture.getWidth(), (float) getHeight() / picture.getHeight()));
        pictureMatrix.setScale(fit, fit);
        pictureMatrix.postTranslate((getWidth() - picture.getWidth() * fit) / 2, (getHeight() - picture.getHeight() * fit) / 2);
    }

    // The corners of the picture in view coordinates: top-left, top-right, bottom-right, bottom-left.
    private float[] corners() {
        float[] corners = {0, 0, picture.getWidth(), 0, picture.getWidth(), picture.getHeight(), 0, picture.getHeight()};
        pictureMatrix.mapPoints(corners);
        return corners;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (picture == null) {
            return;
        }
        canvas.drawBitmap(picture, pictureMatrix, null);
        if (inEdit) {
            float[] c = corners();
            // Four segments, each from one corner to the next and from the last back to the first.
            canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[4], c[5],
                    c[4], c[5], c[6], c[7], c[6], c[7], c[0], c[1]}, borderPaint);
            canvas.drawCircle(c[0], c[1], handleRadius, handlePaint);
            float arm = handleRadius / 2;
            // These two lines form an X on the handle.
            canvas.drawLine(c[0] - arm, c[1] - arm, c[0] + arm, c[1] + arm, borderPaint);
            canvas.drawLine(c[0] - arm, c[1] + arm, c[0] + arm, c[1] - arm, borderPaint);
        }
    }

    private boolean onDeleteHandle(float x, float y) {
        float[] c = corners();
        // The handle counts only in edit mode, where it is drawn.
        return inEdit && Math.hypot(x - c[0], y - c[1]) <= handleRadius;
    }

    private boolean onPicture(float x, float y) {
        // The inverse mapping works under rotation too, where a bounding box would not; the edges
        // count as inside.
        Matrix inverse = new Matrix();
        pictureMatrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= picture.getWidth() && point[1] <= picture.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = Math.min(event.getPointerCount(), 2);
        float x = event.getX(0), y = event.getY(0);
        float dx = event.getX(count - 1) - x, dy = event.getY(count - 1) - y;
        float spacing = (float) Math.hypot(dx, dy);
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // With no picture there is nothing to hit, so the touch goes to views below.
                if (picture == null) {
                    return false;
                }
                // The handle is tested first: it sits on a corner, half outside the picture.
                deleting = onDeleteHandle(x, y);
                if (!deleting) {
                    if (!onPicture(x, y)) {
                        // Returning false on the down hands the whole gesture to views below.
                        return false;
                    }
                    if (listener != null) {
                        // This cast holds only if each subclass names itself as V.
                        @SuppressWarnings("unchecked") V self = (V) this;
                        listener.onSelect(self);
                        listener.onBringToFront(self);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with a different finger count from the last event would jump, so it only
                // updates the stored values.
                if (deleting || count != pointers) {
                    break;
                }
                if (count == 1) {
                    pictureMatrix.postTranslate(x - lastX, y - lastY);
                } else if (lastSpacing > 0) {
                    // Scaling and rotation pivot on the midpoint between the fingers, so the
                    // picture stays under them.
                    float midX = x + dx / 2, midY = y + dy / 2;
                    pictureMatrix.postScale(spacing / lastSpacing, spacing / lastSpacing, midX, midY);
                    // Crossing ±180 degrees still works: going from 179 to -179 gives -358, the
                    // same turn as +2.
                    pictureMatrix.postRotate(angle - lastAngle, midX, midY);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Delete fires only if the finger lifts while still on the handle; sliding off
                // cancels it.
                if (deleting && onDeleteHandle(x, y) && listener != null) {
                    listener.onDelete();
                }
                deleting = false;
                break;
        }
        // A finger put down or lifted changes the count: the next move starts again from there.
        pointers = count;
        lastX = x;
        lastY = y;
        lastSpacing = spacing;
        lastAngle = angle;
        return true;
    }
}
