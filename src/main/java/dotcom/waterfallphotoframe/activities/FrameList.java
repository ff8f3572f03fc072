/*
 * Shows three frame drawables in a grid through StickerAdapter. A tap on one starts
 * ImageEditingActivity and passes it that frame's resource id under the extra key "FrmID".
 */
package dotcom.waterfallphotoframe.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import dotcom.waterfallphotoframe.R;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.StickerAdapter;

/**
 * The frame chooser: a tap on a frame opens the editor with it.
 */
public class FrameList extends Activity implements AdapterView.OnItemClickListener {
    /**
     * The grid shows this list in order, so a clicked position indexes straight into it.
     */
    private final ArrayList<Integer> frameResIds = new ArrayList<>(Arrays.asList(
            R.drawable.frame1, R.drawable.frame2, R.drawable.frame3));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_list);

        GridView frameGrid = (GridView) findViewById(R.id.gv_frames);
        frameGrid.setAdapter(new StickerAdapter(this, frameResIds));
        frameGrid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent editor = new Intent(this, ImageEditingActivity.class);
        // The receiving screen must read the id under this exact key.
        editor.putExtra("FrmID", frameResIds.get(position));
        startActivity(editor);
    }
}
