package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * Where creations are saved, the text they are shared with, and the list of saved images.
 */
public class FileUtils {

    /**
     * The folder under external storage where creations are saved.
     */
    public static final String APP_FOLDER = "PhotoFrame";
    public static final String shareText = "Look at the photo frame I made!";
    /**
     * The store link that the package name follows.
     */
    public static final String appLinkPrefix = "https://play.google.com/store/apps/details?id=";

    /**
     * Paths of the saved images.
     */
    public static ArrayList<String> createdFiles = new ArrayList<>();

    /**
     * Adds the image files directly in dir to createdFiles; its subfolders, such as the camera's,
     * are not read.
     */
    public static void collectFiles(File dir) {
        File[] files = dir.listFiles();
        // Null when dir is not a folder or cannot be read; nothing is added then.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Names are lower-cased first, so .JPG and .Png match too.
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                createdFiles.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * A file: Uri gives its path; a content: Uri the file that the media store keeps for it, or,
     * where it keeps none, the Uri itself, which the image loader reads through the resolver.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        String path = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        // Falls back to the Uri's string form when no path was found.
        return path != null ? path : uri.toString();
    }
}
