package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * STAND-IN for the ad network: its SDK is not part of this build. These are the ad hooks of the
 * editor and the save screen. loadAd puts one plain banner with the word "Ad" into the given
 * layout; the other hooks do nothing.
 */
public class BaseActivity extends Activity {

    /**
     * The hooks are empty, so a subclass may call them at any point to no effect.
     */
    protected void onContentSet() {
    }

    protected void onContentReady() {
    }

    protected void onStepCompleted() {
    }

    protected void loadAd(Context context, LinearLayout adLayout) {
        TextView banner = new TextView(context);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.LTGRAY);
        // The banner is 50 dp tall: at density 3, that is 150 px.
        int height = (int) (50 * context.getResources().getDisplayMetrics().density);
        // The banner is appended to adLayout, so each call adds one more banner.
        adLayout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }
}
