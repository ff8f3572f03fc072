/*
 * Lets the user type a line of text and turns it into a bitmap for the screen that started this
 * one. Input that is empty or only spaces is refused with a toast. Otherwise the text is drawn
 * once into a new bitmap. That bitmap goes into the static field, the result is set to OK and the
 * screen closes. The caller then reads the static field after it gets the result.
 */
package dotcom.waterfallphotoframe.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import dotcom.waterfallphotoframe.R;

/**
 * The user types a text and confirms it; the text is drawn into textBitmap for the editor, which
 * started this screen for result 7.
 */
public class AddTextActivity extends Activity {

    /**
     * Static, so it outlives this screen's finish(). It holds the latest rendered text until the
     * next confirm overwrites it.
     */
    public static Bitmap textBitmap;
    private EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);

        textInput = (EditText) findViewById(R.id.et_text);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes input such as "   " count as empty. Leading and trailing spaces
                // are never drawn.
                String text = textInput.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(AddTextActivity.this, "Please enter some text", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The bitmap is stored before setResult and finish, so it is already there when
                // the caller handles the result.
                textBitmap = drawText(text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    // White letters with a dark shadow, readable on light and dark photos alike.
    private Bitmap drawText(String text) {
        // Every size below is in dp times density. At density 2 the text size is 80 px and the
        // margin is 8 px.
        float density = getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(40 * density);
        paint.setShadowLayer(3 * density, density, density, Color.BLACK);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int margin = (int) (4 * density);
        // The width is the measured text width, rounded up, plus a margin on each side. The height
        // is descent minus ascent (ascent is negative) plus two margins. The 4 dp margin equals
        // the 3 dp shadow radius plus its 1 dp offset, so the shadow fits on the right and bottom.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)) + 2 * margin,
                (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * margin, Bitmap.Config.ARGB_8888);
        // Putting the baseline at margin minus ascent sets the top of the tallest glyphs at the
        // margin. For example, with an ascent of -74 and a margin of 8, the baseline is at y 82.
        new Canvas(bitmap).drawText(text, margin, margin - metrics.ascent, paint);
        return bitmap;
    }
}
