package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import dotcom.waterfallphotoframe.R;

/**
 * Sends the rating and the typed feedback as a mail to the address in the feedback_email string.
 */
public class FeedbackSender {

    public void send(String rating, String feedback, Activity activity) {
        // SENDTO with a mailto: Uri is answered only by mail apps.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
        mail.putExtra(Intent.EXTRA_SUBJECT, "Rating: " + rating);
        mail.putExtra(Intent.EXTRA_TEXT, feedback);
        try {
            activity.startActivity(mail);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No mail app found", Toast.LENGTH_LONG).show();
        }
    }
}
