/*
 * Lists the images saved under the app's folder on external storage, in reverse sorted order, or
 * shows a placeholder when there are none. setupViews sets up the buttons, calls
 * checkStoragePermission to refill the static FileUtils.createdFiles through loadCreations, then
 * reverses that list and gives it to a CreationAdapter. On Android M and later without the read
 * permission, the list is only reloaded once onRequestPermissionsResult sees a grant and runs
 * setupViews again.
 */
package dotcom.waterfallphotoframe.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import dotcom.waterfallphotoframe.R;

import java.io.File;
import java.util.Collections;

import unnamed.CreationAdapter;
import unnamed.FileUtils;

public class MyCreation extends Activity implements AdapterView.OnItemClickListener {
    ListView creationList;
    CreationAdapter creationAdapter;
    ImageView noCreationImage;
    ImageView backButton;
    private ImageView galleryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws; together with the fullscreen flag it
        // hides both the title bar and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flags, flags);
        setContentView(R.layout.activity_my_creation);

        setupViews();

    }

    private void setupViews() {
        galleryButton = (ImageView) findViewById(R.id.ivgal);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens FrameList on top; this screen stays on the back stack.
                Intent galleryListIntent = new Intent(MyCreation.this, FrameList.class);
                startActivity(galleryListIntent);
            }
        });
        noCreationImage = (ImageView) findViewById(R.id.novideoimg);

        creationList = (ListView) findViewById(R.id.lstList);
        // Runs before the empty check below. When permission is requested instead of granted, the
        // check and adapter use whatever the static list already holds until the grant arrives.
        checkStoragePermission();
        if (FileUtils.createdFiles.size() <= 0) {
            noCreationImage.setVisibility(View.VISIBLE);
            creationList.setVisibility(View.GONE);
        } else {
            noCreationImage.setVisibility(View.GONE);
            creationList.setVisibility(View.VISIBLE);
        }

        // Back button closes this screen
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Reverses the shared list in place, so every reader of FileUtils.createdFiles sees the
        // new order. A second setupViews after a grant reloads and re-sorts before this step, so
        // the order comes out the same.
        Collections.reverse(FileUtils.createdFiles);
        // Create a new Adapter
        creationAdapter = new CreationAdapter(this,
                FileUtils.createdFiles);

        // Assign adapter to ListView
        creationList.setAdapter(creationAdapter);
    }

    private void checkStoragePermission() {
        // Below Android M the permission is granted at install time, so the folder is read
        // directly.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                loadCreations();

            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    ) {
                // Request code 5; on grant, onRequestPermissionsResult sets the views up again.
                this.requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                        },
                        5);
            }

        } else {
            loadCreations();
        }

    }

    /**
     * The list is static, so the clear step keeps entries from an earlier scan out of this one.
     */
    private void loadCreations() {
        // Rescan the app folder for saved creations
        FileUtils.createdFiles.clear();
        FileUtils.collectFiles(new File(Environment.getExternalStorageDirectory(), FileUtils.APP_FOLDER));

        // Sorts by the list elements' natural order, which the reversal in setupViews then flips;
        // with name-sorted paths this puts the last name first.
        Collections.sort(FileUtils.createdFiles);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Checks only the first result, since one permission was requested. On denial nothing
        // happens, and the screen keeps the views from the first setupViews.
        if (requestCode == 5 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Runs the whole setup again, which sets the click listeners again and creates a new
            // adapter for the reloaded list.
            setupViews();
        }
    }

    @Override
    public void onBackPressed() {
        finish();

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }
}
