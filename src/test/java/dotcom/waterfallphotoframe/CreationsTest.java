/*
 * Checks the saved-pictures screen that the launcher opens. Each test writes JPEGs under the app
 * folder in external storage, then builds MyCreation through AppFlow and reads back what the
 * screen's list adapter holds. The tests cover which files are listed and in what order, what
 * happens before and after the read permission is granted, and whether a save made in the editor
 * appears on the next visit. A picture must be shown for an entry, and the back button must finish
 * the screen.
 */
package dotcom.waterfallphotoframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import dotcom.waterfallphotoframe.activities.FrameList;
import dotcom.waterfallphotoframe.activities.ImageEditingActivity;
import dotcom.waterfallphotoframe.activities.MyCreation;
import unnamed.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;

    @Test
    public void listsTheSavedImagesNewestFirstEachWithItsPicture() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), FileUtils.APP_FOLDER);
        byte[] jpeg = Files.readAllBytes(AppFlow.writePhoto().toPath());
        // Three pictures sit at the top of the app folder with timestamped names out of order, and
        // a fourth is in a Camera subfolder; all get the same bytes, so only name and place can
        // set the order.
        for (String name : new String[]{"20260101_100000.jpg", "20260102_090000.jpg", "20251231_235959.jpg",
                "Camera/JPEG_20260103_080000_1.jpg"}) {
            File file = new File(folder, name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), jpeg);
        }
        // A non-JPEG file in the same folder must not be listed.
        Files.write(new File(folder, "notes.txt").toPath(), new byte[]{1});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);

        MyCreation creations = AppFlow.openCreations();
        ListView list = (ListView) creations.findViewById(R.id.lstList);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, creations.findViewById(R.id.novideoimg).getVisibility());
        String[] shown = new String[list.getAdapter().getCount()];
        for (int i = 0; i < shown.length; i++) {
            // Each adapter item is an absolute path string, and only its file name is compared.
            shown[i] = new File((String) list.getAdapter().getItem(i)).getName();
        }
        // The timestamp names come out newest first; neither the Camera subfolder's picture nor
        // notes.txt is listed.
        assertArrayEquals(new String[]{"20260102_090000.jpg", "20260101_100000.jpg", "20251231_235959.jpg"}, shown);
        // Pending main-looper work runs first, so the list has laid out its rows before the first
        // row's image is awaited.
        AppFlow.idle();
        AppFlow.waitForPicture((ImageView) list.getChildAt(0));

        creations.findViewById(R.id.back).performClick();
        assertTrue(creations.isFinishing());
    }

    @Test
    public void withoutReadPermissionItAsksAndListsOnceItIsGranted() throws Exception {
        // createdFiles is static, so it can keep entries across tests in one run; clearing it
        // starts this test from an empty list.
        FileUtils.createdFiles.clear();
        File saved = new File(Environment.getExternalStorageDirectory(), FileUtils.APP_FOLDER + "/20260101_100000.jpg");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), Files.readAllBytes(AppFlow.writePhoto().toPath()));
        MyCreation creations = AppFlow.openCreations();
        // Without READ granted, opening the screen is expected to ask with request code 5 and to
        // show the empty view instead of the list.
        ShadowActivity.PermissionsRequest request = shadowOf(creations).getLastRequestedPermission();
        assertEquals(5, request.requestCode);
        assertArrayEquals(new String[]{READ}, request.requestedPermissions);
        assertEquals(View.VISIBLE, creations.findViewById(R.id.novideoimg).getVisibility());
        assertEquals(View.GONE, creations.findViewById(R.id.lstList).getVisibility());

        shadowOf(creations.getApplication()).grantPermissions(READ);
        // The screen is expected to fill the list when it gets code 5 back granted; merely
        // granting the permission, one line up, is not what reloads it.
        creations.onRequestPermissionsResult(5, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ListView list = (ListView) creations.findViewById(R.id.lstList);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, creations.findViewById(R.id.novideoimg).getVisibility());
        assertEquals(saved.getAbsolutePath(), list.getAdapter().getItem(0));
    }

    @Test
    public void aChosenFrameOpensTheEditorAndItsSaveIsListedFirstNextTime() throws Exception {
        MyCreation creations = AppFlow.openCreations();
        creations.findViewById(R.id.ivgal).performClick();
        FrameList frames = Robolectric.buildActivity(FrameList.class, shadowOf(creations).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) frames.findViewById(R.id.gv_frames);
        // The frame chooser offers three frames, and position 2 is expected to load frame3 in the
        // editor.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        ImageEditingActivity editor = Robolectric.buildActivity(ImageEditingActivity.class,
                shadowOf(frames).getNextStartedActivity()).setup().get();
        ImageView frame = (ImageView) editor.findViewById(R.id.iv_frm);
        assertEquals(R.drawable.frame3, shadowOf(frame.getDrawable()).getCreatedFromResId());

        // An older file, with a timestamp name earlier than any save made now, is written before
        // saving, so a second entry exists for the order check.
        File older = new File(Environment.getExternalStorageDirectory(), FileUtils.APP_FOLDER + "/20000101_000000.jpg");
        older.getParentFile().mkdirs();
        Files.write(older.toPath(), Files.readAllBytes(AppFlow.writePhoto().toPath()));
        AppFlow.choosePhoto(editor, android.net.Uri.fromFile(AppFlow.writePhoto()));
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.ivSave).performClick();

        ListView list = (ListView) AppFlow.openCreations().findViewById(R.id.lstList);
        assertEquals(2, list.getAdapter().getCount());
        // savedImagePath is a static field set by the save, and a fresh screen lists that file
        // first because its name is the newest.
        assertEquals(ImageEditingActivity.savedImagePath, list.getAdapter().getItem(0));
    }
}
