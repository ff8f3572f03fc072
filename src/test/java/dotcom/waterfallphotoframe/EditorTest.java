/*
 * Drives the editor screen through Robolectric the way a user would, with helpers from AppFlow for
 * opening, touching, drawing and waiting. The tests cover choosing a photo from the gallery or the
 * camera together with the permission requests, the request codes and the refusals involved. They
 * also check that effects and brightness change the drawn pixels, that sticker and text overlays
 * move, scale, rotate and delete by touch, and that the photo itself pans and zooms. The remaining
 * tests make sure nothing works before a photo is chosen, and that saving writes a framed JPEG and
 * starts the final screen. takePhoto and addSticker are shared steps that also assert their own
 * expectations, and MediaStoreWith plays the device's media store.
 */
package dotcom.waterfallphotoframe;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import dotcom.waterfallphotoframe.activities.AddTextActivity;
import dotcom.waterfallphotoframe.activities.ImageEditingActivity;
import dotcom.waterfallphotoframe.activities.ImageSaveFinalActivity;
import dotcom.waterfallphotoframe.utility.HorizontalListView;
import unnamed.StickerOverlayView;
import unnamed.TextOverlayView;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String CAMERA = Manifest.permission.CAMERA;

    @Test
    public void galleryPhotoShowsOnceStorageMayBeRead() throws Exception {
        // Frame position 1 is expected to load frame2 into the frame view.
        ImageEditingActivity editor = AppFlow.openEditor(1);
        ImageView frame = (ImageView) editor.findViewById(R.id.iv_frm);
        assertEquals(R.drawable.frame2, shadowOf(frame.getDrawable()).getCreatedFromResId());

        editor.findViewById(R.id.iv_gallery).performClick();
        assertEquals("Add Photo!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Item 1 of the "Add Photo!" dialog is the gallery; item 0, used by takePhoto, is the
        // camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // READ has not been granted yet, so no pick intent is started until the answer to request
        // code 5 comes back granted.
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        assertEquals(5, request.requestCode);
        assertArrayEquals(new String[]{READ}, request.requestedPermissions);
        shadowOf(editor.getApplication()).grantPermissions(READ);
        editor.onRequestPermissionsResult(5, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(2, pick.requestCode);
        // The gallery answers with a content: Uri, which the media store resolves to the file.
        final File photo = AppFlow.writePhoto();
        // Any content: Uri under the media authority now resolves to the written file, because
        // MediaStoreWith answers every query with that file's path.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreWith(photo));
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        AppFlow.waitForPicture((ImageView) editor.findViewById(R.id.iv_img1));

        // Opening the effect list only counts as done once a photo is loaded.
        editor.findViewById(R.id.iv_effect).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_effect_list).getVisibility());
    }

    @Test
    public void cameraPhotoShowsOnceCameraAndStorageAreGranted() throws Exception {
        ImageEditingActivity editor = AppFlow.openEditor(0);
        // A ResolveInfo is registered so that the package manager finds an activity for the
        // capture intent.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "test.camera";
        camera.activityInfo.name = "test.camera.Capture";
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        ShadowActivity.PermissionsRequest request = takePhoto(editor);
        shadowOf(editor.getApplication()).grantPermissions(WRITE, CAMERA);
        // Request code 4 is answered with both WRITE and CAMERA granted, in the order takePhoto
        // asserts.
        editor.onRequestPermissionsResult(4, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(1, capture.requestCode);
        // The camera is handed a Uri from the app's own provider authority, not a file: Uri.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("dotcom.waterfallphotoframe.provider", output.getAuthority());
        // The camera writes its picture through the Uri, into the app folder's Camera folder.
        try (OutputStream out = editor.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(AppFlow.writePhoto().toPath()));
        }
        // Writing through the Uri must create exactly one non-empty JPEG_ file, with an
        // eight-digit and a six-digit stamp, in PhotoFrame/Camera.
        File[] taken = new File(Environment.getExternalStorageDirectory(), "PhotoFrame/Camera").listFiles();
        assertEquals(1, taken.length);
        assertTrue(taken[0].getName().matches("JPEG_\\d{8}_\\d{6}_.*\\.jpg") && taken[0].length() > 0);

        // The result carries no data, so the editor has to load the picture from the Uri it handed
        // out.
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null);
        AppFlow.waitForPicture((ImageView) editor.findViewById(R.id.iv_img1));
    }

    @Test
    public void refusedCameraPermissionsExplainOrPointToSettings() throws Exception {
        ImageEditingActivity editor = AppFlow.openEditor(0);
        ShadowActivity.PermissionsRequest request = takePhoto(editor);
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Both denied without a rationale flag, so the editor is expected to point to settings
        // with a toast.
        editor.onRequestPermissionsResult(4, request.requestedPermissions, refused);
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());

        // Once CAMERA asks for a rationale, the same denial shows a dialog instead, and its
        // positive button asks again with code 4.
        shadowOf(editor.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        editor.onRequestPermissionsResult(4, request.requestedPermissions, refused);
        ShadowAlertDialog rationale = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("SMS and Location Services Permission required for this app", rationale.getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(4, shadowOf(editor).getLastRequestedPermission().requestCode);
    }

    @Test
    public void eachEffectColoursThePhotoItsOwnWay() throws Exception {
        ImageEditingActivity editor = AppFlow.editorWithPhoto();
        ImageView photo = (ImageView) editor.findViewById(R.id.iv_img1);
        Bitmap plain = AppFlow.draw(photo);
        editor.findViewById(R.id.iv_effect).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_effect_list).getVisibility());
        HorizontalListView strip = (HorizontalListView) editor.findViewById(R.id.hvEffect);
        AppFlow.idle();
        // The effect strip is expected to hold 19 items.
        assertEquals(19, strip.getChildCount());

        List<Bitmap> looks = new ArrayList<>();
        for (int n = 0; n < 19; n++) {
            AppFlow.tapItem(strip, n);
            for (int i = 0; i < strip.getChildCount(); i++) {
                // Only the tapped item has a background colour other than transparent, so the
                // highlight moves with each tap.
                assertEquals("item " + i + " after a tap on " + n, i == n, strip.getChildAt(i).getBackground() != null
                        && ((android.graphics.drawable.ColorDrawable) strip.getChildAt(i).getBackground()).getColor() != Color.TRANSPARENT);
            }
            Bitmap look = AppFlow.draw(photo);
            // Filter 0 leaves the drawn photo unchanged, and each other filter gives a picture
            // different from the plain photo and from every filter tapped before it.
            assertEquals("filter " + n, n == 0, look.sameAs(plain));
            for (Bitmap earlier : looks) {
                assertFalse("filter " + n + " repeats an earlier one", look.sameAs(earlier));
            }
            looks.add(look);
        }
    }

    @Test
    public void brightnessShiftsRedGreenAndBlue() throws Exception {
        ImageEditingActivity editor = AppFlow.editorWithPhoto();
        ImageView photo = (ImageView) editor.findViewById(R.id.iv_img1);
        int x = photo.getWidth() / 4, y = photo.getHeight() / 4;
        int plain = AppFlow.draw(photo).getPixel(x, y);
        editor.findViewById(R.id.iv_brightness).performClick();
        SeekBar seekBar = (SeekBar) editor.findViewById(R.id.seek_brightness);
        assertEquals(View.VISIBLE, seekBar.getVisibility());

        // The shift is progress minus 155: 55 gives -100, 155 gives 0, and 200 gives +45.
        int[][] progressAndShift = {{55, -100}, {155, 0}, {200, 45}};
        for (int[] step : progressAndShift) {
            seekBar.setProgress(step[0]);
            int shifted = AppFlow.draw(photo).getPixel(x, y);
            // Each channel is shifted by that amount, clamped to 0..255, within 2 levels; a red of
            // 230 at +45 must read 255.
            assertEquals(Math.max(0, Math.min(255, Color.red(plain) + step[1])), Color.red(shifted), 2);
            assertEquals(Math.max(0, Math.min(255, Color.green(plain) + step[1])), Color.green(shifted), 2);
            assertEquals(Math.max(0, Math.min(255, Color.blue(plain) + step[1])), Color.blue(shifted), 2);
        }
    }

    @Test
    public void stickerIsAddedAndMovesScalesAndRotatesByTouch() throws Exception {
        ImageEditingActivity editor = AppFlow.editorWithPhoto();
        FrameLayout stickers = (FrameLayout) editor.findViewById(R.id.fl_Sticker);
        StickerOverlayView sticker = addSticker(editor, 0);
        assertTrue(AppFlow.hasHandle(sticker));
        float cx = stickers.getWidth() / 2f, cy = stickers.getHeight() / 2f;
        // The sticker is taken to start centred on the sticker layer, 96 dp square, so half is its
        // half side in pixels.
        float half = 48 * editor.getResources().getDisplayMetrics().density;

        // Moved 100 to the right: its left part is empty now.
        AppFlow.drag(stickers, cx, cy, cx + 100, cy);
        // After the 100-pixel move, the left edge is at cx + 100 - half: 10 pixels left of it
        // misses (the touch is not consumed), and 10 pixels right of it hits.
        assertFalse(AppFlow.touch(stickers, ACTION_DOWN, cx + 100 - half - 10, cy));
        assertTrue(AppFlow.touch(stickers, ACTION_DOWN, cx + 100 - half + 10, cy));

        // Two fingers apart twice as far double its size; turned by 45 degrees they turn it too.
        float mx = cx + 100;
        AppFlow.touch(stickers, ACTION_DOWN, mx - 20, cy);
        // The second finger goes down at pointer index 1, 40 pixels from the first; the move then
        // spreads the fingers 80 apart, a factor of 2.
        AppFlow.touch(stickers, ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT), mx - 20, cy, mx + 20, cy);
        AppFlow.touch(stickers, ACTION_MOVE, mx - 40, cy, mx + 40, cy);
        // Scaled by 2, the half side is 2 * half, so a point 10 pixels inside the new left edge
        // hits.
        assertTrue(AppFlow.touch(stickers, ACTION_DOWN, mx - 2 * half + 10, cy));
        // The fingers go from (±40, 0) to (±d, ±d); their distance stays 2 * d * √2 = 80, so the
        // scale holds while the line between them turns by 45 degrees.
        float d = (float) (40 / Math.sqrt(2));
        AppFlow.touch(stickers, ACTION_DOWN, mx - 40, cy);
        AppFlow.touch(stickers, ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT), mx - 40, cy, mx + 40, cy);
        AppFlow.touch(stickers, ACTION_MOVE, mx - d, cy - d, mx + d, cy + d);
        // The turned square reaches higher above its centre, and no longer fills its corners.
        assertTrue(AppFlow.touch(stickers, ACTION_DOWN, mx, cy - 2 * half - 20));
        // The old corner of the unturned square, 10 pixels inside, now falls outside the diamond.
        assertFalse(AppFlow.touch(stickers, ACTION_DOWN, mx - 2 * half + 10, cy - 2 * half + 10));
    }

    @Test
    public void touchedStickerIsTheOneInEditModeAndItsHandleDeletesIt() throws Exception {
        ImageEditingActivity editor = AppFlow.editorWithPhoto();
        FrameLayout stickers = (FrameLayout) editor.findViewById(R.id.fl_Sticker);
        StickerOverlayView first = addSticker(editor, 0);
        float cx = stickers.getWidth() / 2f, cy = stickers.getHeight() / 2f;
        float half = 48 * editor.getResources().getDisplayMetrics().density;
        // The first sticker is moved 2 * half + 20 to the right, so its left edge is 20 pixels
        // past the right edge of a new sticker at the centre.
        AppFlow.drag(stickers, cx, cy, cx + 2 * half + 20, cy);
        StickerOverlayView second = addSticker(editor, 5);
        // Adding a sticker puts the new one in edit mode and takes edit mode away from the one
        // before.
        assertFalse(AppFlow.hasHandle(first));
        assertTrue(AppFlow.hasHandle(second));

        // A tap on the first sticker's centre gives it back edit mode and clears it from the
        // second.
        AppFlow.touch(stickers, ACTION_DOWN, cx + 2 * half + 20, cy);
        AppFlow.touch(stickers, ACTION_UP, cx + 2 * half + 20, cy);
        assertTrue(AppFlow.hasHandle(first));
        assertFalse(AppFlow.hasHandle(second));

        // The delete handle sits on the top-left corner.
        float handleX = cx + half + 20, handleY = cy - half;
        // The handle is at the first sticker's top-left corner: its centre (cx + 2 * half + 20)
        // minus half, and cy minus half.
        AppFlow.touch(stickers, ACTION_DOWN, handleX, handleY);
        AppFlow.touch(stickers, ACTION_UP, handleX, handleY);
        // Only the second sticker is left, now at child index 0.
        assertEquals(1, stickers.getChildCount());
        assertSame(second, stickers.getChildAt(0));
    }

    @Test
    public void typedTextComesBackAsAnOverlayThatMoves() throws Exception {
        ImageEditingActivity editor = AppFlow.editorWithPhoto();
        editor.findViewById(R.id.iv_text).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // The text screen is started for result with request code 7.
        assertEquals(7, started.requestCode);
        AddTextActivity addText = Robolectric.buildActivity(AddTextActivity.class, started.intent).setup().get();

        // Done with an empty field shows a toast and keeps AddTextActivity open.
        addText.findViewById(R.id.btn_done).performClick();
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());
        assertFalse(addText.isFinishing());

        ((EditText) addText.findViewById(R.id.et_text)).setText("Hello");
        addText.findViewById(R.id.btn_done).performClick();
        assertTrue(addText.isFinishing());
        // The text screen's own result code and intent are handed back to the editor, as if it had
        // returned.
        shadowOf(editor).receiveResult(started.intent, shadowOf(addText).getResultCode(), shadowOf(addText).getResultIntent());

        FrameLayout overlays = (FrameLayout) editor.findViewById(R.id.fl_Sticker);
        assertEquals(1, overlays.getChildCount());
        TextOverlayView text = (TextOverlayView) overlays.getChildAt(0);
        AppFlow.idle();
        // A new text overlay starts in edit mode, so its red handle is drawn.
        assertTrue(AppFlow.hasHandle(text));
        float cx = overlays.getWidth() / 2f, cy = overlays.getHeight() / 2f;
        AppFlow.drag(overlays, cx, cy, cx, cy + 100);
        // Moved 100 down, the text no longer covers a point just above the old centre but does
        // cover the new one.
        assertFalse(AppFlow.touch(overlays, ACTION_DOWN, cx, cy - 10));
        assertTrue(AppFlow.touch(overlays, ACTION_DOWN, cx, cy + 100));
    }

    @Test
    public void photoMovesAndZoomsAndATouchOnItOrTheFrameLeavesEditMode() throws Exception {
        ImageEditingActivity editor = AppFlow.editorWithPhoto();
        StickerOverlayView sticker = addSticker(editor, 0);
        editor.findViewById(R.id.iv_effect).performClick();
        View canvas = editor.findViewById(R.id.main_frm);
        ImageView photo = (ImageView) editor.findViewById(R.id.iv_img1);

        // Away from the sticker a touch goes through the frame to the photo.
        AppFlow.drag(canvas, 40, 40, 70, 60);
        // The drag also closes the effect list and ends the sticker's edit mode.
        assertEquals(View.GONE, editor.findViewById(R.id.ll_effect_list).getVisibility());
        assertFalse(AppFlow.hasHandle(sticker));
        // The drag from (40, 40) to (70, 60) gives the photo a translation of (30, 20), within
        // half a pixel.
        assertEquals(30f, photo.getTranslationX(), 0.5f);
        assertEquals(20f, photo.getTranslationY(), 0.5f);

        // Two fingers, both on the photo below the sticker, move twice as far apart.
        AppFlow.touch(canvas, ACTION_DOWN, 50, 240);
        // The second finger goes down 40 pixels to the right, and the move spreads the fingers to
        // 80 apart, so the scale is 80 / 40 = 2.
        AppFlow.touch(canvas, ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT), 50, 240, 90, 240);
        AppFlow.touch(canvas, ACTION_MOVE, 30, 240, 110, 240);
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(2f, photo.getScaleY(), 0.01f);
    }

    @Test
    public void toolsAndSaveAskForAPhotoFirst() throws Exception {
        ImageEditingActivity editor = AppFlow.openEditor(0);
        // Every tool answers with the same toast when no photo has been chosen.
        for (int tool : new int[]{R.id.iv_text, R.id.iv_sticker, R.id.iv_brightness, R.id.iv_effect}) {
            editor.findViewById(tool).performClick();
            assertEquals("Select Photo.......", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(View.GONE, editor.findViewById(R.id.grid_Sticker).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.seek_brightness).getVisibility());
        // The effect list stays in its starting state, INVISIBLE rather than GONE as it is after a
        // drag on the photo.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.ll_effect_list).getVisibility());
        editor.findViewById(R.id.ivSave).performClick();
        assertEquals("Image is not selected ", ShadowToast.getTextOfLatestToast());
        // Save without a photo creates no PhotoFrame folder at all.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "PhotoFrame").exists());
    }

    @Test
    public void saveWritesTheFramedPictureWithoutHandlesAndFinishesWhenTheFinalScreenDoes() throws Exception {
        ImageEditingActivity editor = AppFlow.editorWithPhoto();
        editor.findViewById(R.id.iv_effect).performClick();
        // Filter 1 is applied first; the grey check further down depends on it.
        AppFlow.tapItem((HorizontalListView) editor.findViewById(R.id.hvEffect), 1);
        StickerOverlayView sticker = addSticker(editor, 0);
        shadowOf(editor.getApplication()).grantPermissions(WRITE);
        editor.findViewById(R.id.ivSave).performClick();

        // Saving ends edit mode, so the handle is not drawn into the file.
        assertFalse(AppFlow.hasHandle(sticker));
        // Only .jpg names count, so the Camera subfolder is ignored; exactly one file with an
        // eight-digit and six-digit timestamp name must exist.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "PhotoFrame").listFiles(
                (dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.jpg"));
        assertEquals(saved[0].getAbsolutePath(), ImageEditingActivity.savedImagePath);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        View canvas = editor.findViewById(R.id.main_frm);
        // The saved picture has the size of the drawn canvas view.
        assertEquals(canvas.getWidth(), picture.getWidth());
        assertEquals(canvas.getHeight(), picture.getHeight());
        // The frame's border, the grey photo and the sticker, with no pure red of a handle.
        assertEquals(0x795548, picture.getPixel(2, 2) & 0xF0F0F0 & 0xFFFFFF, 0x101010);
        // A point in the upper-left quarter must come out grey, with red, green and blue within 8
        // of each other.
        int photoPixel = picture.getPixel(canvas.getWidth() / 4, canvas.getHeight() / 4);
        assertEquals(Color.red(photoPixel), Color.green(photoPixel), 8);
        assertEquals(Color.green(photoPixel), Color.blue(photoPixel), 8);
        assertFalse(AppFlow.hasHandle(canvas));

        ShadowActivity.IntentForResult finalScreen = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ImageSaveFinalActivity.class.getName(), finalScreen.intent.getComponent().getClassName());
        // The final screen is started for result with request code 101, and RESULT_OK from it
        // finishes the editor with RESULT_OK.
        assertEquals(101, finalScreen.requestCode);
        shadowOf(editor).receiveResult(finalScreen.intent, Activity.RESULT_OK, null);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void saveAsksForStorageAndSavesOnceItIsGranted() throws Exception {
        ImageEditingActivity editor = AppFlow.editorWithPhoto();
        // WRITE has not been granted, so save asks for it first instead of writing.
        editor.findViewById(R.id.ivSave).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
        shadowOf(editor.getApplication()).grantPermissions(WRITE);
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult finalScreen = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ImageSaveFinalActivity.class.getName(), finalScreen.intent.getComponent().getClassName());
        // After the grant the save runs: the final screen starts and the file at savedImagePath
        // exists.
        assertTrue(new File(ImageEditingActivity.savedImagePath).isFile());
    }

    /**
     * Taps the camera item and asserts request code 4 for WRITE and CAMERA; the caller answers the
     * request it returns.
     */
    private static ShadowActivity.PermissionsRequest takePhoto(ImageEditingActivity editor) {
        editor.findViewById(R.id.iv_gallery).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        assertEquals(4, request.requestCode);
        assertArrayEquals(new String[]{WRITE, CAMERA}, request.requestedPermissions);
        return request;
    }

    private static StickerOverlayView addSticker(ImageEditingActivity editor, int position) {
        editor.findViewById(R.id.iv_sticker).performClick();
        HorizontalListView strip = (HorizontalListView) editor.findViewById(R.id.grid_Sticker);
        assertEquals(View.VISIBLE, strip.getVisibility());
        AppFlow.idle();
        // The sticker strip is expected to hold 15 items.
        assertEquals(15, strip.getChildCount());
        FrameLayout stickers = (FrameLayout) editor.findViewById(R.id.fl_Sticker);
        int before = stickers.getChildCount();
        AppFlow.tapItem(strip, position);
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(before + 1, stickers.getChildCount());
        // A tap hides the strip and adds exactly one child; the new sticker is read at the old
        // child count, the end of the list.
        return (StickerOverlayView) stickers.getChildAt(before);
    }

    /**
     * The media store of a device, holding one picture.
     */
    private static class MediaStoreWith extends ContentProvider {
        private final File photo;

        MediaStoreWith(File photo) {
            this.photo = photo;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{photo.getAbsolutePath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update throw, since the tests only read from this store.
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException();
        }
    }
}
