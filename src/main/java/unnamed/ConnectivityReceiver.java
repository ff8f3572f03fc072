package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dotcom.waterfallphotoframe.activities.ImageSaveFinalActivity;

/**
 * Shows or hides the save screen's ad on each change of the network.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * The activity is held for as long as this receiver stays registered, so registration should
     * end with the activity.
     */
    private final ImageSaveFinalActivity activity;

    public ConnectivityReceiver(ImageSaveFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateAd();
    }
}
