/*
 * Runs a photo-frame editor: the user picks or shoots a photo, Glide loads it into an image view
 * shown with a fixed frame drawable, and the user adds color filters, a brightness shift, stickers
 * and text overlays before the composed layout is saved as a JPEG. Tool buttons go through
 * onClick, where each one shows its own panel (effect list, sticker strip or brightness bar) and
 * hides the other two. The text, sticker, brightness and effect buttons and saving all wait until
 * loadPhoto has set hasImage. Photo picking, text entry and the final screen leave and return
 * through request codes 1, 2, 7 and 101 in onActivityResult, and permission prompts come back
 * through codes 4, 5 and 6. Sticker and text overlays share overlayViews and stickerContainer, and
 * editStateListener takes them out of edit mode whenever another part of the screen is touched or
 * the screen resumes.
 */
package dotcom.waterfallphotoframe.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import dotcom.waterfallphotoframe.R;
import dotcom.waterfallphotoframe.utility.HorizontalListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ImageMoveTouchListener;
import unnamed.EditModeListener;
import unnamed.BaseActivity;
import unnamed.ColorFilters;
import unnamed.StickerAdapter;
import unnamed.EffectAdapter;
import unnamed.EffectItem;
import unnamed.TextOverlayView;
import unnamed.StickerOverlayView;
import unnamed.FileUtils;

/**
 * Serves as the click listener for every tool button and the save button, and onClick picks the
 * action by view id.
 */
public class ImageEditingActivity extends BaseActivity implements View.OnClickListener {

    ImageView saveButton;
    /**
     * editImage holds the loaded photo and receives the color filters and the brightness shift.
     * frameImage shows the drawable named by frameResId.
     */
    ImageView editImage, frameImage, galleryButton, effectButton, stickerButton, textButton, brightnessButton;
    Bundle extras;
    /**
     * Drawable ids offered in the sticker strip. The same list backs the adapter, so a tapped
     * position indexes it directly.
     */
    ArrayList<Integer> stickerResIds;
    ArrayList<EffectItem> effectThemes;
    /**
     * The layout that captureView draws at save time, so whatever it draws then ends up in the
     * JPEG.
     */
    RelativeLayout canvasLayout;
    private FrameLayout stickerContainer;
    private SeekBar brightnessSeekBar;
    private HorizontalListView stickerList, effectList;
    private StickerAdapter stickerAdapter;
    private EffectAdapter effectAdapter;

    private LinearLayout effectListLayout;
    /**
     * Frame drawable id read from the "FrmID" extra in onCreate, before initViews uses it.
     */
    private int frameResId;
    /**
     * For camera shots this is the temp file path with a "file:/" prefix. For gallery picks it is
     * whatever FileUtils.getPathFromUri returned. onActivityResult strips the prefix before
     * loading either one.
     */
    private String currentPhotoPath;
    private int selectedStickerRes;
    /**
     * Set to true only in loadPhoto and never reset in this class. Once it is true, the editing
     * tools and saving are allowed to run.
     */
    private Boolean hasImage = false;
    private RelativeLayout containerLayout;

    /**
     * The text overlay currently in edit mode. It is switched only through activateTextView,
     * onSelect and editStateListener.
     */
    private TextOverlayView activeTextView;
    /**
     * Stickers and text overlays, kept in the order they were added or brought forward. Each
     * onDelete removes a view from both this list and stickerContainer, so the two stay in step.
     */
    private ArrayList<View> overlayViews;
    private StickerOverlayView activeStickerView;

    /**
     * Static, so these outlive this activity instance. Each save overwrites both.
     */
    public static String savedImagePath;
    public static Bitmap savedBitmap;
    /**
     * Identity matrix in Android's 4x5 row-major ColorMatrix layout. The rows produce red, green,
     * blue and alpha, and the fifth column of each row is an added offset. initViews hands this
     * same array to ColorFilters.matrix, so applyBrightness writes into it as well.
     */
    public float[] colorMatrix = {1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0};
    /**
     * Read by onClick to decide whether the matching tool button shows its panel or hides all
     * panels.
     */
    private Boolean effectVisible = true;
    private Boolean brightnessVisible = true;
    private Boolean stickerVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_editing);

        // The starting intent must carry extras with an int "FrmID". If there are no extras at
        // all, getExtras returns null and the next line throws.
        extras = getIntent().getExtras();
        frameResId = extras.getInt("FrmID");
        // The two BaseActivity hooks run after the layout is set and before any view is looked up.
        onContentSet();
        onContentReady();
        // Runs after frameResId is read, because it loads the frame drawable from that id.
        initViews();

    }

    /**
     * Items are matched by their label text, so renaming an entry in the array means changing its
     * equals check too. On API 23 and later the camera goes through checkCameraPermissions, which
     * may defer opening the camera to result code 4. The gallery asks for storage read with code
     * 5. Below API 23, permissions are granted at install, so both open directly.
     */
    private void showPhotoSourceDialog() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkCameraPermissions()) {
                            openCamera();
                        }

                    } else {

                        openCamera();
                    }

                } else if (items[item].equals("Choose from Gallery")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            openGallery();
                        } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
                        }
                    } else {
                        openGallery();
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onResume() {
        // Each time the screen returns to the front, any overlay still in edit mode is taken out
        // of it.
        super.onResume();
        editStateListener.exitEditMode();
    }

    /**
     * A field initializer, so the listener already exists when initViews passes it to touch
     * handlers. The null checks cover the time before the first sticker or text has been added.
     */
    EditModeListener editStateListener = new EditModeListener() {
        @Override
        public void exitEditMode() {
            if (activeStickerView != null)
                activeStickerView.setInEdit(false);
            if (activeTextView != null)
                activeTextView.setInEdit(false);
        }
    };

    /**
     * Builds the 19-item theme list and maps a tapped position straight to the filter of the same
     * number, so position 3 runs applyFilter3 on editImage. The adapter is told the new selection
     * and redrawn first, so the highlight moves even if no case matches.
     */
    private void setupEffectList() {
        initEffectThemes();
        effectList = (HorizontalListView) findViewById(R.id.hvEffect);
        effectAdapter = new EffectAdapter(this, effectThemes);
        effectList.setAdapter(effectAdapter);
        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                effectAdapter.setSelected(position);
                effectAdapter.notifyDataSetChanged();
                switch (position) {
                    case 0:
                        ColorFilters.applyFilter0(editImage);
                        break;
                    case 1:
                        ColorFilters.applyFilter1(editImage);
                        break;
                    case 2:
                        ColorFilters.applyFilter2(editImage);
                        break;
                    case 3:
                        ColorFilters.applyFilter3(editImage);
                        break;
                    case 4:
                        ColorFilters.applyFilter4(editImage);
                        break;
                    case 5:
                        ColorFilters.applyFilter5(editImage);
                        break;
                    case 6:
                        ColorFilters.applyFilter6(editImage);
                        break;
                    case 7:
                        ColorFilters.applyFilter7(editImage);
                        break;
                    case 8:
                        ColorFilters.applyFilter8(editImage);
                        break;
                    case 9:
                        ColorFilters.applyFilter9(editImage);
                        break;
                    case 10:
                        ColorFilters.applyFilter10(editImage);
                        break;
                    case 11:
                        ColorFilters.applyFilter11(editImage);
                        break;
                    case 12:
                        ColorFilters.applyFilter12(editImage);
                        break;
                    case 13:
                        ColorFilters.applyFilter13(editImage);
                        break;
                    case 14:
                        ColorFilters.applyFilter14(editImage);
                        break;
                    case 15:
                        ColorFilters.applyFilter15(editImage);
                        break;
                    case 16:
                        ColorFilters.applyFilter16(editImage);
                        break;
                    case 17:
                        ColorFilters.applyFilter17(editImage);
                        break;
                    case 18:
                        ColorFilters.applyFilter18(editImage);
                        break;
                }
            }
        });
    }

    /**
     * Nineteen entries, one for each case 0 to 18 in the effect click switch. All entries share
     * the same thumbnail, so only the position tells them apart.
     */
    private void initEffectThemes() {
        effectThemes = new ArrayList<>();

        effectThemes.add(new EffectItem(R.mipmap.theme_thumb));
        effectThemes.add(new EffectItem(R.mipmap.theme_thumb));
        effectThemes.add(new EffectItem(R.mipmap.theme_thumb));
        effectThemes.add(new EffectItem(R.mipmap.theme_thumb));
        effectThemes.add(new EffectItem(R.mipmap.theme_thumb));
        effectThemes.add(new EffectItem(R.mipmap.theme_thumb));
        effectThemes.add(new EffectItem(R.mipmap.theme_thumb));
        effectThemes.add(new EffectItem(R.mipmap.theme_thumb));
        effectThemes.add(new EffectItem(R.mipmap.theme_thumb));
        effectThemes.add(new EffectItem(R.mipmap.theme_thumb));
        effectThemes.add(new EffectItem(R.mipmap.theme_thumb));
        effectThemes.add(new EffectItem(R.mipmap.theme_thumb));
        effectThemes.add(new EffectItem(R.mipmap.theme_thumb));
        effectThemes.add(new EffectItem(R.mipmap.theme_thumb));
        effectThemes.add(new EffectItem(R.mipmap.theme_thumb));
        effectThemes.add(new EffectItem(R.mipmap.theme_thumb));
        effectThemes.add(new EffectItem(R.mipmap.theme_thumb));
        effectThemes.add(new EffectItem(R.mipmap.theme_thumb));
        effectThemes.add(new EffectItem(R.mipmap.theme_thumb));
    }

    /**
     * Looks up the views, wires the click and touch listeners, and builds both horizontal lists.
     * The frame touch listener refers to brightnessSeekBar before that field is assigned below.
     * This works because the field is read only when a touch arrives, after this method has
     * finished.
     */
    private void initViews() {
        overlayViews = new ArrayList<>();

        stickerContainer = (FrameLayout) findViewById(R.id.fl_Sticker);
        canvasLayout = (RelativeLayout) findViewById(R.id.main_frm);
        effectListLayout = (LinearLayout) findViewById(R.id.ll_effect_list);
        // The effect panel starts hidden and appears only through the effect button.
        effectListLayout.setVisibility(View.INVISIBLE);

        galleryButton = (ImageView) findViewById(R.id.iv_gallery);
        galleryButton.setOnClickListener(this);
        effectButton = (ImageView) findViewById(R.id.iv_effect);
        effectButton.setOnClickListener(this);
        brightnessButton = (ImageView) findViewById(R.id.iv_brightness);
        brightnessButton.setOnClickListener(this);
        stickerButton = (ImageView) findViewById(R.id.iv_sticker);
        stickerButton.setOnClickListener(this);
        textButton = (ImageView) findViewById(R.id.iv_text);
        textButton.setOnClickListener(this);

        setupEffectList();

        // Same id as canvasLayout, so both fields refer to one view.
        containerLayout = (RelativeLayout) findViewById(R.id.main_frm);

        setupStickerList();

        editImage = (ImageView) findViewById(R.id.iv_img1);
        // The photo's touch handler gets editStateListener. loadPhoto installs a new handler after
        // each load.
        editImage.setOnTouchListener(new ImageMoveTouchListener(editStateListener));

        frameImage = (ImageView) findViewById(R.id.iv_frm);
        frameImage.setImageDrawable(getResources().getDrawable(frameResId));

        // Touching the frame closes every panel and clears overlay edit state. Returning false
        // does not consume the event, so normal touch dispatch continues past this listener.
        frameImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                editStateListener.exitEditMode();
                brightnessSeekBar.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                effectListLayout.setVisibility(View.GONE);
                return false;
            }
        });

        saveButton = (ImageView) findViewById(R.id.ivSave);
        saveButton.setOnClickListener(this);

        brightnessSeekBar = (SeekBar) findViewById(R.id.seek_brightness);
        brightnessSeekBar.setVisibility(View.GONE);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                // Progress is shifted by 100, and applyBrightness then subtracts 255. Progress 155
                // gives offset 0 (no change), progress 0 gives -155 (darker), and progress 200
                // gives +45.
                applyBrightness(editImage, progress + 100);
                brightnessSeekBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Passes the array itself, not a copy, so later writes by applyBrightness also land in
        // colorMatrix.
        ColorFilters.matrix = colorMatrix;
    }

    /**
     * Each tap on the strip creates a new sticker view with the chosen drawable and hooks up its
     * delete, select and bring-to-front callbacks. The sticker is added to both stickerContainer
     * and overlayViews, made the active sticker, and the strip then closes.
     */
    private void setupStickerList() {
        initStickers();
        stickerList = (HorizontalListView) findViewById(R.id.grid_Sticker);

        stickerAdapter = new StickerAdapter(this, stickerResIds);
        stickerList.setAdapter(stickerAdapter);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final StickerOverlayView sticker = new StickerOverlayView(ImageEditingActivity.this);
                // Records the last picked drawable id. The position indexes stickerResIds, the
                // same list the adapter shows.
                selectedStickerRes = stickerResIds.get(position);
                sticker.setImageResource(selectedStickerRes);
                sticker.setOperationListener(new StickerOverlayView.OperationListener() {
                    @Override
                    public void onDelete() {
                        overlayViews.remove(sticker);
                        stickerContainer.removeView(sticker);
                    }

                    @Override
                    public void onSelect(StickerOverlayView stickerOverlayView) {
                        // activeStickerView is not null here, because every sticker that can call
                        // back was passed to activateStickerView when it was added.
                        activeStickerView.setInEdit(false);
                        activeStickerView = stickerOverlayView;
                        activeStickerView.setInEdit(true);
                    }

                    @Override
                    public void onBringToFront(StickerOverlayView stickerOverlayView) {
                        // Move the view to the end of the overlay list
                        int position = overlayViews.indexOf(stickerOverlayView);
                        // If the view is already last there is nothing to do. With [A, B, C] and A
                        // brought forward, remove(0) leaves [B, C], and adding at index 2 gives
                        // [B, C, A]. Only overlayViews is reordered in this callback.
                        if (position != overlayViews.size() - 1) {
                            View addedSticker = overlayViews.remove(position);
                            overlayViews.add(overlayViews.size(), addedSticker);
                        }
                    }
                });
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                sticker.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                stickerContainer.addView(sticker, params);
                overlayViews.add(sticker);
                // Takes the previous sticker out of edit mode before the new one becomes active.
                activateStickerView(sticker);
                stickerList.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Moves edit mode from the previous sticker to stk. Passing the current sticker again clears
     * it and then sets it back, so it ends in edit mode.
     */
    private void activateStickerView(StickerOverlayView stk) {
        if (activeStickerView != null)
            activeStickerView.setInEdit(false);

        activeStickerView = stk;
        activeStickerView.setInEdit(true);
    }

    /**
     * Works like activateStickerView but tracks text separately, so one sticker and one text
     * overlay can both be in edit mode at once.
     */
    private void activateTextView(TextOverlayView txt) {
        if (activeTextView != null)
            activeTextView.setInEdit(false);

        activeTextView = txt;
        activeTextView.setInEdit(true);
    }

    /**
     * Fifteen sticker drawables. Their order here is the order shown in the strip.
     */
    private void initStickers() {
        stickerResIds = new ArrayList<>();
        stickerResIds.add(R.mipmap.s1);
        stickerResIds.add(R.mipmap.s2);
        stickerResIds.add(R.mipmap.s3);
        stickerResIds.add(R.mipmap.s4);
        stickerResIds.add(R.mipmap.s5);
        stickerResIds.add(R.mipmap.s6);
        stickerResIds.add(R.mipmap.s7);
        stickerResIds.add(R.mipmap.s8);
        stickerResIds.add(R.mipmap.s9);
        stickerResIds.add(R.mipmap.s10);
        stickerResIds.add(R.mipmap.s11);
        stickerResIds.add(R.mipmap.s12);
        stickerResIds.add(R.mipmap.s13);
        stickerResIds.add(R.mipmap.s14);
        stickerResIds.add(R.mipmap.s15);
    }

    /**
     * For each tool button, overlays leave edit mode first. Then either the tool's own panel opens
     * and the other two close, or all three close, so at most one panel is open after any tool
     * tap.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_gallery:
                showPhotoSourceDialog();
                break;

            case R.id.iv_text:
                // Text, sticker, brightness and effect buttons stop here with a toast until a
                // photo has been loaded.
                if (!hasImage) {
                    Toast.makeText(this, "Select Photo.......", Toast.LENGTH_SHORT).show();
                    break;
                }
                editStateListener.exitEditMode();
                stickerList.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                effectListLayout.setVisibility(View.GONE);
                Intent intent = new Intent(this, AddTextActivity.class);
                // Request code 7 returns to onActivityResult, which builds a text overlay from
                // AddTextActivity.textBitmap.
                startActivityForResult(intent, 7);
                break;

            case R.id.iv_sticker:
                if (!hasImage) {
                    Toast.makeText(this, "Select Photo.......", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    editStateListener.exitEditMode();
                    if (stickerVisible) {
                        stickerList.setVisibility(View.VISIBLE);
                        effectListLayout.setVisibility(View.GONE);
                        brightnessSeekBar.setVisibility(View.GONE);
                    } else {
                        stickerList.setVisibility(View.GONE);
                        effectListLayout.setVisibility(View.GONE);
                        brightnessSeekBar.setVisibility(View.GONE);
                    }
                }
                break;

            case R.id.iv_brightness:
                if (!hasImage) {
                    Toast.makeText(this, "Select Photo.......", Toast.LENGTH_SHORT).show();
                    break;
                }
                editStateListener.exitEditMode();
                if (brightnessVisible) {
                    brightnessSeekBar.setVisibility(View.VISIBLE);
                    effectListLayout.setVisibility(View.GONE);
                    stickerList.setVisibility(View.GONE);
                } else {
                    brightnessSeekBar.setVisibility(View.GONE);
                    effectListLayout.setVisibility(View.GONE);
                    stickerList.setVisibility(View.GONE);
                }

                break;


            case R.id.iv_effect:
                if (!hasImage) {
                    Toast.makeText(this, "Select Photo.......", Toast.LENGTH_SHORT).show();
                    break;
                }
                editStateListener.exitEditMode();
                if (effectVisible) {
                    stickerList.setVisibility(View.GONE);
                    effectListLayout.setVisibility(View.VISIBLE);
                    brightnessSeekBar.setVisibility(View.GONE);
                } else {
                    stickerList.setVisibility(View.GONE);
                    effectListLayout.setVisibility(View.GONE);
                    brightnessSeekBar.setVisibility(View.GONE);
                }

                break;


            case R.id.ivSave:
                // Edit state and panels are cleared before the photo check, so this happens even
                // when nothing is saved.
                editStateListener.exitEditMode();
                brightnessSeekBar.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                effectListLayout.setVisibility(View.GONE);

                if (hasImage) {
                    // On API 23 and later, a missing storage-write permission is requested with
                    // code 6. onRequestPermissionsResult then calls saveImage once it is granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            saveImage();
                        } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);

                        }

                    } else {
                        saveImage();
                    }

                } else {
                    Toast.makeText(this, "Image is not selected ", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    /**
     * Captures canvasLayout, writes it to disk, and opens the final screen with code 101 only if
     * the write succeeded. A failed write shows a toast and stays on this screen. When code 101
     * returns OK, onActivityResult finishes this activity with RESULT_OK.
     */
    private void saveImage() {
        savedBitmap = captureView(canvasLayout);
        if (!saveBitmap(savedBitmap)) {
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_LONG).show();
            return;
        }

        Intent saveFinalIntent = new Intent(this, ImageSaveFinalActivity.class);
        startActivityForResult(saveFinalIntent, 101);
        onStepCompleted();
    }

    /**
     * Draws the view and its children into a new ARGB_8888 bitmap of the view's current size,
     * using 4 bytes per pixel. A 1080 by 1440 layout needs 1080*1440*4 = 6,220,800 bytes. The view
     * must already be laid out, because a zero width or height makes Bitmap.createBitmap throw.
     */
    private Bitmap captureView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }


    /**
     * Returns true only when camera and storage-write are both already granted. Otherwise it
     * requests just the missing ones under code 4 and returns false, and the camera then opens
     * from onRequestPermissionsResult rather than from the caller.
     */
    private boolean checkCameraPermissions() {
        boolean cameraPermissionsGranted = false;

        int hasCameraPermission = PermissionChecker.checkSelfPermission(ImageEditingActivity.this, Manifest.permission.CAMERA);
        int hasStoragePermission = PermissionChecker.checkSelfPermission(ImageEditingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> permissions = new ArrayList<>();

        if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }

        // If nothing is missing, no dialog appears and the caller opens the camera right away.
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(ImageEditingActivity.this, permissions.toArray(new String[permissions.size()]), 4);
        } else {
            cameraPermissionsGranted = true;
        }

        return cameraPermissionsGranted;
    }

    /**
     * Writes the bitmap as a JPEG under the app folder on external storage, names it by the
     * current second, records the path in savedImagePath, and asks the media scanner to index it.
     * Returns false after deleting the file if opening, compressing, flushing or closing fails.
     */
    private boolean saveBitmap(Bitmap imgBitmap) {
        Log.v("TAG", "saveImageInCache is called");
        File root = Environment.getExternalStorageDirectory();
        File imageFolder = new File(root.getAbsolutePath() + "/" + FileUtils.APP_FOLDER);
        // mkdirs also returns false when the folder already exists, so its result is not checked.
        // If the folder really is missing, opening the stream fails and the catch below handles
        // it.
        imageFolder.mkdirs();
        // Names have one-second resolution. Two saves within the same second get the same name,
        // and the FileOutputStream replaces the earlier file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        String imageName = timeStamp + ".jpg";
        File file = new File(imageFolder, imageName);
        file.renameTo(file);
        // Built only for the log line below.
        String savedImageUri = "file://" + root.getAbsolutePath() + "/" + FileUtils.APP_FOLDER + "/" + imageName;
        savedImagePath = root.getAbsolutePath() + "/" + FileUtils.APP_FOLDER + "/" + imageName;
        Log.d("cache uri=", savedImageUri);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. compress returns false when the data could
            // not be written, for example on a full storage.
            if (!imgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out))
                throw new IOException("JPEG not written");
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The stream is closed and the broken file removed, so the caller stays on this screen.
            if (out != null) try { out.close(); } catch (IOException ignored) { }
            file.delete();
            return false;
        }
        // The media scan runs once the file is written, so the gallery indexes the new photo.
        MediaScannerConnection.scanFile(this, new String[]{savedImagePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                // The scan finishes asynchronously, after saveBitmap has already returned true,
                // and its callback only logs.
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
            }
        });
        return true;
    }

    private void openGallery() {
        // The picked image comes back as request code 2 with its content URI in the result data.
        startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
    }

    /**
     * Does nothing when no app handles the capture intent or when the target file cannot be
     * created. The camera app writes into photoFile through a FileProvider content URI, whose
     * authority must match a provider declared as the package name plus ".provider". The shot
     * returns as code 1, which loads currentPhotoPath.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                Log.e("ImageEditingActivity", "opencamera: ", ex);
            }
            if (photoFile != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", photoFile));
                startActivityForResult(intent, 1);
            }
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File root = Environment.getExternalStorageDirectory();
        File imageFolder = new File(root.getAbsolutePath() + "/" + FileUtils.APP_FOLDER + "/" + "Camera");
        imageFolder.mkdirs();
        // createTempFile inserts generated characters between the prefix and the ".jpg" suffix, so
        // two shots in the same second still get distinct files.
        File image = File.createTempFile(imageFileName, ".jpg", imageFolder);
        currentPhotoPath = "file:/" + image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Cancelled or failed returns leave every field and view as
        // they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 1:
                    loadPhoto(currentPhotoPath.replace("file:/", ""));
                    break;
                case 2:
                    // The replace strips a "file:/" prefix if the returned path has one, and
                    // changes nothing otherwise.
                    currentPhotoPath = FileUtils.getPathFromUri(this,data.getData());
                    loadPhoto(currentPhotoPath.replace("file:/", ""));
                    onStepCompleted();
                    break;
                case 7:
                    // Builds a text overlay from the static AddTextActivity.textBitmap and handles
                    // it like a sticker: it goes into stickerContainer and overlayViews and
                    // becomes the active text view.
                    final TextOverlayView txt = new TextOverlayView(ImageEditingActivity.this);
                    txt.setBitmap(AddTextActivity.textBitmap);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    stickerContainer.addView(txt, params);
                    overlayViews.add(txt);
                    txt.setInEdit(true);
                    activateTextView(txt);
                    txt.setOperationListener(new TextOverlayView.OperationListener() {
                        @Override
                        public void onDelete() {
                            overlayViews.remove(txt);
                            stickerContainer.removeView(txt);
                        }

                        @Override
                        public void onSelect(TextOverlayView textOverlayView) {
                            // activeTextView is not null here, because every text overlay was
                            // passed to activateTextView when it was created.
                            activeTextView.setInEdit(false);
                            activeTextView = textOverlayView;
                            activeTextView.setInEdit(true);
                        }

                        @Override
                        public void onBringToFront(TextOverlayView textOverlayView) {
                            // Move the view to the end of the overlay list
                            int position = overlayViews.indexOf(textOverlayView);
                            // overlayViews is shared, so text overlays and stickers are ordered
                            // together in one list. Moving a text overlay to the end also places
                            // it after every sticker.
                            if (position != overlayViews.size() - 1) {
                                View addedText = overlayViews.remove(position);
                                overlayViews.add(overlayViews.size(), addedText);
                            }
                        }
                    });
                    break;

                case 101:

                    // Passes the final screen's OK on to whatever started this activity, then
                    // closes it.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }

        }
    }

    /**
     * Glide decodes the file at path as a bitmap, center-crops it to editImage's size and sets it
     * asynchronously. hasImage turns true immediately, before the decode has finished.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    void loadPhoto(String path) {
        Glide.with(ImageEditingActivity.this).load(path).asBitmap().centerCrop().into(editImage);
        editImage.setOnTouchListener(new ImageMoveTouchListener(editStateListener));
        hasImage = true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 4:
                // Both entries default to GRANTED because checkCameraPermissions requests only
                // what is missing, so a permission absent from this result was already granted. If
                // only CAMERA was asked for and granted, the map ends with both granted and the
                // camera opens.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // An interrupted request arrives with no results and changes nothing.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    if (perms.get(Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED

                    ) {
                        Log.d("ImageEditingActivity", "sms & location services permission granted");
                        openCamera();
                    } else {
                        Log.d("ImageEditingActivity", "Some permissions are not granted ask again ");


                        // When the system says an explanation should be shown, a dialog offers to
                        // ask again. Otherwise the user is sent to settings with a toast.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA
                        ) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE

                        )) {
                            showPermissionRationale("SMS and Location Services Permission required for this app", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only OK asks again, through checkCameraPermissions. Cancel
                                    // matches no case and just closes the dialog.
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            checkCameraPermissions();
                                            break;
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(ImageEditingActivity.this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            // Request code 5 is the gallery's storage request; on grant it opens the gallery.
            case 5:

                // Only the first result is read, because every request made with code 5 asks for a
                // single permission. An interrupted request has no result and changes nothing.
                if (grantResults.length == 0)
                    break;
                // On denial the same single-permission request is made again under code 5, for as
                // long as the permission stays ungranted.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);

                break;
            // Request code 6 is the save button's storage request; on grant the image is saved.
            case 6:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    saveImage();
                break;
        }
    }

    /**
     * Both buttons share one listener, which tells them apart by the which argument
     * (BUTTON_POSITIVE or BUTTON_NEGATIVE).
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(ImageEditingActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", listener)
                .create()
                .show();
    }

    private void applyBrightness(ImageView img, int b) {
        // Shift the red, green and blue offsets of the shared color matrix
        float f = b - 255;
        // Indices 4, 9 and 14 are the last column of rows 0, 1 and 2 in the 20-entry array. b =
        // 255 gives 0 (no change), and b = 200 gives -55, subtracted from each color channel. The
        // filter clamps results to 0..255, and the alpha offset at index 19 is not written here.
        ColorFilters.matrix[4] = f;
        ColorFilters.matrix[9] = f;
        ColorFilters.matrix[14] = f;
        img.setColorFilter(new ColorMatrixColorFilter(ColorFilters.matrix));
    }
}
