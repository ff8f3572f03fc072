package dotcom.waterfallphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import dotcom.waterfallphotoframe.activities.FrameList;
import dotcom.waterfallphotoframe.activities.ImageEditingActivity;
import dotcom.waterfallphotoframe.activities.ImageSaveFinalActivity;
import dotcom.waterfallphotoframe.activities.MyCreation;
import dotcom.waterfallphotoframe.utility.HorizontalListView;

/**
 * Walks through the app as a user would. Where the app asks another app (the gallery, the camera),
 * the test plays that app by answering the started intent.
 */
final class AppFlow {

    private AppFlow() {
    }

    static MyCreation openCreations() {
        return Robolectric.buildActivity(MyCreation.class).setup().get();
    }

    /**
     * From the launcher: its gallery button, the frame chooser, a tapped frame.
     */
    static ImageEditingActivity openEditor(int frame) {
        MyCreation creations = openCreations();
        creations.findViewById(R.id.ivgal).performClick();
        // The chooser is built from the intent that the gallery button started, so it gets
        // whatever extras the launcher put there.
        FrameList frames = Robolectric.buildActivity(FrameList.class, shadowOf(creations).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) frames.findViewById(R.id.gv_frames);
        // The frame index serves as child, position and id at once. This holds only while that
        // frame is a laid-out child of the grid.
        grid.performItemClick(grid.getChildAt(frame), frame, frame);
        return Robolectric.buildActivity(ImageEditingActivity.class, shadowOf(frames).getNextStartedActivity()).setup().get();
    }

    /**
     * A JPEG of four coloured quarters under external storage, as a gallery would hold it.
     */
    static File writePhoto() throws IOException {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Red is 200 left of x = 100 and 60 right of it. Green is 180 above y = 100 and 40
                // below. Blue climbs from 0 at the top-left to 199 at the bottom-right, so the
                // four quarters differ.
                photo.setPixel(x, y, Color.rgb(x < 100 ? 200 : 60, y < 100 ? 180 : 40, (x + y) / 2));
            }
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // The result is ignored because the folder may already exist from an earlier call in the
        // same test.
        dir.mkdirs();
        File file = new File(dir, "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /**
     * "Add Photo!", then "Choose from Gallery" with the storage permission granted; the gallery
     * answers with the given Uri. Waits until the photo shows.
     */
    static void choosePhoto(ImageEditingActivity editor, Uri photo) throws InterruptedException {
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        editor.findViewById(R.id.iv_gallery).performClick();
        // Item 1 of the dialog is the gallery. Item 0 is the camera, as EditorTest.takePhoto uses
        // it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(2, pick.requestCode);
        // The reply must go back under the started intent. Like a gallery, it carries only the
        // chosen Uri.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        waitForPicture((ImageView) editor.findViewById(R.id.iv_img1));
    }

    static ImageEditingActivity editorWithPhoto() throws Exception {
        ImageEditingActivity editor = openEditor(0);
        choosePhoto(editor, Uri.fromFile(writePhoto()));
        return editor;
    }

    /**
     * Saves in the editor, with storage granted, and opens the save screen that it starts.
     */
    static ImageSaveFinalActivity saveScreen() throws Exception {
        ImageEditingActivity editor = editorWithPhoto();
        // Granting before the click lets save go straight through, without a permission request.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.ivSave).performClick();
        // The save screen is started for a result, so it is taken from the for-result queue.
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ImageSaveFinalActivity.class, started).setup().get();
    }

    /**
     * Glide decodes in the background and delivers on the main looper.
     */
    static void waitForPicture(ImageView view) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds, before the assertion gives up.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull("no picture shown", view.getDrawable());
    }

    static Bitmap draw(View view) {
        // The view must be laid out first, because createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Sends one touch event to the view, with a pointer at each x, y pair given.
     */
    static boolean touch(View view, int action, float... xy) {
        // An odd trailing value is dropped. Pointers get ids 0, 1, … in the order their pairs are
        // given.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. After the pointers come meta state 0, button
        // state 0, precision 1 on x and y, device 0, edge flags 0, source 0 and flags 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        boolean consumed = view.dispatchTouchEvent(event);
        // The event is recycled straight after dispatch, so only the consumed flag outlives it.
        event.recycle();
        return consumed;
    }

    /**
     * Taps the item at the position of a strip, scrolled into view first.
     */
    static void tapItem(HorizontalListView strip, int position) {
        // Idle first so the strip has laid out its children before setSelection and getChildAt.
        idle();
        strip.setSelection(position);
        View item = strip.getChildAt(position);
        // This is the item's centre as seen on screen: its layout centre less the strip's scroll.
        // For example, left 0, right 100 and scroll 40 give x = 10.
        float x = (item.getLeft() + item.getRight()) / 2f - strip.getScrollX();
        float y = strip.getHeight() / 2f;
        touch(strip, MotionEvent.ACTION_DOWN, x, y);
        touch(strip, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /**
     * One finger from one point to another.
     */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        // A single move, so the view sees the whole distance in one step.
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    /**
     * An overlay in edit mode draws its delete handle, the only pure red in the picture.
     */
    static boolean hasHandle(View overlay) {
        Bitmap drawn = draw(overlay);
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        for (int pixel : pixels) {
            // Only an exact opaque red counts, so one untouched pixel of the handle is enough.
            if (pixel == Color.RED) {
                return true;
            }
        }
        return false;
    }

    static void idle() {
        // Runs every task queued on the main looper before returning, including pictures delivered
        // there.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
