/*
 * Shows the image the editor just saved, sends it to a chosen app through share buttons, and puts
 * a rating dialog between the user and leaving the screen. Back presses, from the system key or
 * the back icon, go through onBackPressed, which reads the "SetRateUs" preference. When that flag
 * is set, the activity finishes with RESULT_OK; otherwise showRateDialog posts a delayed runnable
 * on the handler that builds the dialog. The dialog's panels advance through confirm and icon
 * clicks, and each path that closes it writes "SetRateUs", sets RESULT_OK and finishes. A
 * connectivity receiver is registered only between onResume and onPause.
 */
package dotcom.waterfallphotoframe.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import dotcom.waterfallphotoframe.R;

import java.io.File;

import unnamed.BaseActivity;
import unnamed.NetworkUtils;
import unnamed.ConnectivityReceiver;
import unnamed.PrefUtils;
import unnamed.FeedbackSender;
import unnamed.FileUtils;

public class ImageSaveFinalActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so every instance shares it and it outlives this screen; while it is true,
     * showRateDialog schedules nothing. Nothing in this file sets it.
     */
    public static Boolean skipRating = false;
    /**
     * Stays null until the delayed runnable builds the dialog, and is never reset here.
     * onBackPressed relies on that null to decide whether a dialog may still be scheduled.
     */
    private Dialog rateDialog;
    /**
     * Created on the thread running onCreate, which is the main thread, so the dialog runnable
     * also runs there; showRateDialog and onDestroy both use this one handler.
     */
    private final Handler handler = new Handler();
    /**
     * Set true by any of the three reaction icons; the confirm handler checks it before moving
     * from the icon panel to the feedback panel.
     */
    private boolean ratingSelected;
    /**
     * A copy of the "SetRateUs" preference, read again on every showRateDialog call.
     */
    private boolean rateUsDone;
    private LinearLayout adLayout;
    /**
     * Keeps loadAd to at most one call per activity instance, however often updateAd runs; the
     * container's visibility is still set on each call.
     */
    private boolean adLoaded;
    private ImageView savedImageView;
    private ImageView backButton, facebookButton, whatsAppButton, hikeButton, instaButton, moreButton;
    /**
     * A new instance is made in each onResume and unregistered in onPause, so exactly one is
     * registered while the activity is resumed.
     */
    private BroadcastReceiver connectivityReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_save_final);


        // Must follow setContentView: initViews looks up views in that layout, and before it
        // findViewById returns null, which would fail at the first setOnClickListener.
        initViews();

    }

    /**
     * The first call made while online shows the container and loads an ad into it. Later online
     * calls only make it visible again, and offline calls hide it without unloading anything, so
     * going offline and back reuses the ad already loaded.
     */
    public void updateAd() {
        if (NetworkUtils.isOnline(ImageSaveFinalActivity.this)) {
            adLayout.setVisibility(View.VISIBLE);
            if (!adLoaded) {
                loadAd(ImageSaveFinalActivity.this, adLayout);
                adLoaded = true;
            }
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        adLayout = (LinearLayout) findViewById(R.id.llAdView);

         backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
         savedImageView = (ImageView) findViewById(R.id.ivSaveImage);
        // Reads the static bitmap as it is when this screen is created; a later change to that
        // field does not update this view.
        savedImageView.setImageBitmap(ImageEditingActivity.savedBitmap);
        facebookButton = (ImageView) findViewById(R.id.ivFacebook);
        facebookButton.setOnClickListener(this);
        whatsAppButton = (ImageView) findViewById(R.id.ivWhatsApp);
        whatsAppButton.setOnClickListener(this);
        hikeButton = (ImageView) findViewById(R.id.ivHike);
        hikeButton.setOnClickListener(this);
        instaButton = (ImageView) findViewById(R.id.ivInsta);
        instaButton.setOnClickListener(this);
        moreButton = (ImageView) findViewById(R.id.ivMore);
        moreButton.setOnClickListener(this);
    }


    private void showRateDialog() {
        // Read fresh here, so a choice made on an earlier visit ("No, thanks" or a finished
        // rating) stops the dialog from being scheduled.
        rateUsDone = PrefUtils.getBoolean(this, "SetRateUs", false);
        if (!rateUsDone && !skipRating) {
            // The dialog is built one second after the last back press, on the main looper. A
            // press within that second replaces the pending one, and onDestroy drops it.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs one second after the back press. The dialog takes the activity as its
                    // context, so the runnable must not outlive the activity.
                    rateDialog = new Dialog(ImageSaveFinalActivity.this, R.style.CustomDialog);
                    rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    rateDialog.setContentView(R.layout.rate_dialog_pager);
                    rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    rateDialog.setCanceledOnTouchOutside(false);
                    // With both flags off, a touch outside or the back key leaves the dialog open;
                    // only its own buttons close it, and each of those also finishes the activity.
                    rateDialog.setCancelable(false);
                    // Views are looked up through rateDialog because they belong to the dialog's
                    // layout. They are final so the listeners below can capture them.
                    final RatingBar bar = (RatingBar) rateDialog.findViewById(R.id.ratingBar);
                    final TextView askLater = (TextView) rateDialog.findViewById(R.id.askmelater);
                    final TextView noSorry = (TextView) rateDialog.findViewById(R.id.nosorry);
                    final TextView confirm = (TextView) rateDialog.findViewById(R.id.confirm);
                    final TextView txtRate = (TextView) rateDialog.findViewById(R.id.txtRate);
                    final EditText feedback = (EditText) rateDialog.findViewById(R.id.etFeedback);
                    final ImageView like = (ImageView) rateDialog.findViewById(R.id.ivLike);
                    final ImageView dislike = (ImageView) rateDialog.findViewById(R.id.ivDisLike);
                    final ImageView smile = (ImageView) rateDialog.findViewById(R.id.ivSmile);

                    // The handlers below move between these four panels only by changing their
                    // visibility. Which panel is visible is the dialog's whole state, and the
                    // confirm handler reads it to choose its next step.
                    final LinearLayout ratingLayout = (LinearLayout) rateDialog.findViewById(R.id.llRating);
                    final LinearLayout rateLikeLayout = (LinearLayout) rateDialog.findViewById(R.id.llRateLike);
                    final LinearLayout feedbackLayout = (LinearLayout) rateDialog.findViewById(R.id.llFeedback);
                    final LinearLayout decisionLayout = (LinearLayout) rateDialog.findViewById(R.id.lldecision);


                    bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                        @Override
                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                            txtRate.setVisibility(View.VISIBLE);

                            // The cast truncates, so a half-step rating such as 2.5 shows "Dislike
                            // it.", and any value under 1, such as 0.5, hides the label. The label
                            // colour goes from darkred (1–2) to blue (3) to green_notification
                            // (4–5).
                            if ((int) ratingBar.getRating() == 0) {
                                txtRate.setVisibility(View.INVISIBLE);
                            } else if ((int) ratingBar.getRating() == 1) {
                                txtRate.setTextColor(ContextCompat.getColor(ImageSaveFinalActivity.this, R.color.darkred));
                                txtRate.setText("Hate it.");
                            } else if ((int) ratingBar.getRating() == 2) {
                                txtRate.setText("Dislike it.");
                                txtRate.setTextColor(ContextCompat.getColor(ImageSaveFinalActivity.this, R.color.darkred));
                            } else if ((int) ratingBar.getRating() == 3) {
                                txtRate.setText("It's Ok");
                                txtRate.setTextColor(ContextCompat.getColor(ImageSaveFinalActivity.this, R.color.blue));
                            } else if ((int) ratingBar.getRating() == 4) {
                                txtRate.setText("Liked it.");
                                txtRate.setTextColor(ContextCompat.getColor(ImageSaveFinalActivity.this, R.color.green_notification));
                            } else if ((int) ratingBar.getRating() == 5) {
                                txtRate.setText("Loved it.");
                                txtRate.setTextColor(ContextCompat.getColor(ImageSaveFinalActivity.this, R.color.green_notification));
                            }
                        }
                    });

                    like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Picking an icon turns it green and resets the other two. If the icon
                            // panel is still up, it slides out and the feedback panel slides in,
                            // with only the confirm button shown, now labelled "Finish". A later
                            // click only recolours the icons.
                            ratingSelected = true;
                            dislike.setImageResource(R.drawable.dislike_icon);
                            smile.setImageResource(R.drawable.happiness_icon);
                            like.setImageResource(R.drawable.like_icon_green);
                            if (rateLikeLayout.getVisibility() == View.VISIBLE) {
                                if (ratingSelected) {
                                    rateLikeLayout.setAnimation(AnimationUtils.loadAnimation(ImageSaveFinalActivity.this, R.anim.slide_right));
                                    rateLikeLayout.setVisibility(View.GONE);
                                    feedbackLayout.setAnimation(AnimationUtils.loadAnimation(ImageSaveFinalActivity.this, R.anim.slide_right2));
                                    feedbackLayout.setVisibility(View.VISIBLE);
                                    confirm.setVisibility(View.VISIBLE);
                                    noSorry.setVisibility(View.INVISIBLE);
                                    askLater.setVisibility(View.INVISIBLE);
                                    confirm.setText("Finish");
                                    // Moves focus to the feedback box so the user can type at
                                    // once.
                                    feedback.requestFocus();
                                    // Shows decisionLayout again, which the first low-rating
                                    // confirm hid.
                                    decisionLayout.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(ImageSaveFinalActivity.this, "Please select any one.", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    });

                    dislike.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Follows the same flow as the like icon; only the icon that turns
                            // green differs.
                            ratingSelected = true;
                            dislike.setImageResource(R.drawable.dislike_icon_green);
                            smile.setImageResource(R.drawable.happiness_icon);
                            like.setImageResource(R.drawable.like_icon);
                            if (rateLikeLayout.getVisibility() == View.VISIBLE) {
                                if (ratingSelected) {
                                    rateLikeLayout.setAnimation(AnimationUtils.loadAnimation(ImageSaveFinalActivity.this, R.anim.slide_right));
                                    rateLikeLayout.setVisibility(View.GONE);
                                    feedbackLayout.setAnimation(AnimationUtils.loadAnimation(ImageSaveFinalActivity.this, R.anim.slide_right2));
                                    feedbackLayout.setVisibility(View.VISIBLE);
                                    confirm.setVisibility(View.VISIBLE);
                                    noSorry.setVisibility(View.INVISIBLE);
                                    askLater.setVisibility(View.INVISIBLE);
                                    confirm.setText("Finish");
                                    decisionLayout.setVisibility(View.VISIBLE);
                                    feedback.requestFocus();
                                } else {
                                    Toast.makeText(ImageSaveFinalActivity.this, "Please select any one.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });

                    smile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Follows the same flow as the like icon, with the smile icon turned
                            // green.
                            ratingSelected = true;
                            dislike.setImageResource(R.drawable.dislike_icon);
                            smile.setImageResource(R.drawable.happiness_icon_green);
                            like.setImageResource(R.drawable.like_icon);
                            if (rateLikeLayout.getVisibility() == View.VISIBLE) {
                                if (ratingSelected) {
                                    rateLikeLayout.setAnimation(AnimationUtils.loadAnimation(ImageSaveFinalActivity.this, R.anim.slide_right));
                                    rateLikeLayout.setVisibility(View.GONE);
                                    feedbackLayout.setAnimation(AnimationUtils.loadAnimation(ImageSaveFinalActivity.this, R.anim.slide_right2));
                                    feedbackLayout.setVisibility(View.VISIBLE);
                                    confirm.setVisibility(View.VISIBLE);
                                    noSorry.setVisibility(View.INVISIBLE);
                                    askLater.setVisibility(View.INVISIBLE);
                                    confirm.setText("Finish");
                                    decisionLayout.setVisibility(View.VISIBLE);
                                    feedback.requestFocus();
                                } else {
                                    Toast.makeText(ImageSaveFinalActivity.this, "Please select any one.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });

                    // Ask me later button clicked
                    askLater.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Stores false, so on a later visit a back press schedules the dialog
                            // again.
                            PrefUtils.setBoolean(getApplicationContext(), "SetRateUs", false);
                            rateDialog.cancel();
                            // The result is RESULT_OK whichever button closes the dialog, so the
                            // caller cannot tell the choices apart by result code.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });

                    // No, thanks button clicked
                    noSorry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Stores true, so on later visits a back press closes this screen
                            // straight away, with no dialog.
                            PrefUtils.setBoolean(getApplicationContext(), "SetRateUs", true);
                            rateDialog.cancel();
                            setResult(RESULT_OK);
                            finish();
                        }
                    });

                    // Confirm button clicked
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Compared as a float without truncation: 3.0 or less takes the in-app
                            // feedback path, and 3.5 or more goes to the store.
                            float rating = bar.getRating();

                            if (rating <= 3) {

                                // First confirm with a low rating: the star panel is swapped for
                                // the reaction icons and decisionLayout is hidden, so the user
                                // must pick an icon to go on.
                                if (ratingLayout.getVisibility() == View.VISIBLE) {
                                    ratingLayout.setAnimation(AnimationUtils.loadAnimation(ImageSaveFinalActivity.this, R.anim.slide_right));
                                    ratingLayout.setVisibility(View.GONE);
                                    rateLikeLayout.setAnimation(AnimationUtils.loadAnimation(ImageSaveFinalActivity.this, R.anim.slide_right2));
                                    rateLikeLayout.setVisibility(View.VISIBLE);
                                    decisionLayout.setVisibility(View.GONE);

                                } else if (rateLikeLayout.getVisibility() == View.VISIBLE) {
                                    // With no icon picked yet, this shows a toast instead of
                                    // advancing.
                                    if (ratingSelected) {
                                        rateLikeLayout.setAnimation(AnimationUtils.loadAnimation(ImageSaveFinalActivity.this, R.anim.slide_right));
                                        rateLikeLayout.setVisibility(View.GONE);
                                        feedbackLayout.setAnimation(AnimationUtils.loadAnimation(ImageSaveFinalActivity.this, R.anim.slide_right2));
                                        feedbackLayout.setVisibility(View.VISIBLE);
                                        confirm.setVisibility(View.VISIBLE);
                                        noSorry.setVisibility(View.INVISIBLE);
                                        askLater.setVisibility(View.INVISIBLE);
                                        confirm.setText("Finish");
                                    } else {
                                        Toast.makeText(ImageSaveFinalActivity.this, "Please select any one.", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    // Both earlier panels are gone, so this is the feedback step.
                                    // The rating, for example "2.0" from String.valueOf(2.0f), and
                                    // the typed text go to FeedbackSender before the screen
                                    // closes.
                                    FeedbackSender feedbackSender = new FeedbackSender();
                                    feedbackSender.send(String.valueOf(rating), feedback.getText().toString(), ImageSaveFinalActivity.this);
                                    Toast.makeText(ImageSaveFinalActivity.this, "Thanks for Review Us.", Toast.LENGTH_LONG).show();
                                    PrefUtils.setBoolean(getApplicationContext(), "SetRateUs", true);
                                    rateDialog.dismiss();
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            } else {
                                // High rating: marks the app as rated, closes the dialog and
                                // screen, then opens the store listing.
                                PrefUtils.setBoolean(getApplicationContext(), "SetRateUs", true);
                                rateDialog.cancel();
                                setResult(RESULT_OK);
                                finish();
                                // Called after finish(), which only schedules the close, so the
                                // activity can still start the store intent here.
                                openPlayStore();
                            }
                        }
                    });

                    rateDialog.show();

                }
            }, 1000);

        }
    }

    /**
     * Builds a market: URI from this app's package name and opens it. If no installed app handles
     * that scheme, startActivity throws ActivityNotFoundException and a toast is shown instead.
     */
    public void openPlayStore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // register connection status listener
        connectivityReceiver = new ConnectivityReceiver(this);
        // Must be undone in onPause with this same instance, or Android reports a leaked receiver
        // when the activity is destroyed.
        registerReceiver(connectivityReceiver, new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the instance made in the matching onResume; the lifecycle order makes sure
        // it was registered, since unregistering an unknown receiver throws
        // IllegalArgumentException.
        unregisterReceiver(connectivityReceiver);
    }


    @Override
    public void onClick(View view) {
        // Each share case builds the same ACTION_SEND intent: any image type, text made of
        // FileUtils.shareText, " Create By : ", the app link prefix and the package name, and a
        // file URI for the static saved image path.
        switch (view.getId()) {
            case R.id.iv_back:
                // Goes through onBackPressed so the icon meets the same rating gate as the system
                // back key.
                onBackPressed();
                break;
            case R.id.ivWhatsApp:
                try {
                    Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
                    whatsappIntent.setType("image/*");
                    whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT, FileUtils.shareText + " Create By : " + FileUtils.appLinkPrefix + getPackageName());
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ImageEditingActivity.savedImagePath)));
                    // setPackage limits the intent to that one app. When that app is absent,
                    // startActivity throws, and the catch shows a toast.
                    whatsappIntent.setPackage("com.whatsapp");
                    startActivity(whatsappIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivFacebook:
                try {
                    Intent facebookIntent = new Intent(android.content.Intent.ACTION_SEND);
                    facebookIntent.setType("image/*");
                    facebookIntent.putExtra(android.content.Intent.EXTRA_TEXT, FileUtils.shareText + " Create By : " + FileUtils.appLinkPrefix + getPackageName());
                    facebookIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ImageEditingActivity.savedImagePath)));
                    facebookIntent.setPackage("com.facebook.katana");
                    startActivity(facebookIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivInsta:
                try {
                    Intent instagramIntent = new Intent(android.content.Intent.ACTION_SEND);
                    instagramIntent.setType("image/*");
                    instagramIntent.putExtra(android.content.Intent.EXTRA_TEXT, FileUtils.shareText + " Create By : " + FileUtils.appLinkPrefix + getPackageName());
                    instagramIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ImageEditingActivity.savedImagePath)));
                    instagramIntent.setPackage("com.instagram.android");
                    startActivity(instagramIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivHike:
                try {
                    Intent hikeIntent = new Intent(android.content.Intent.ACTION_SEND);
                    hikeIntent.setType("image/*");
                    hikeIntent.putExtra(android.content.Intent.EXTRA_TEXT, FileUtils.shareText + " Create By : " + FileUtils.appLinkPrefix + getPackageName());
                    hikeIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ImageEditingActivity.savedImagePath)));
                    hikeIntent.setPackage("com.bsb.hike");
                    startActivity(hikeIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Twitter doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivMore:
                Intent moreIntent = new Intent(android.content.Intent.ACTION_SEND);
                moreIntent.setType("image/*");
                moreIntent.putExtra(android.content.Intent.EXTRA_TEXT, FileUtils.shareText + " Create By : " + FileUtils.appLinkPrefix + getPackageName());
                moreIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ImageEditingActivity.savedImagePath)));
                // No package is set here, so the chooser lets the user pick any app that accepts
                // the share; this case has no catch around startActivity.
                startActivity(Intent.createChooser(moreIntent, "Share Image using"));
                break;

        }
    }

    @Override
    public void onBackPressed() {

        // Once "SetRateUs" is true the screen closes directly; otherwise a back press only
        // schedules the dialog and does not finish. Presses after it shows are ignored because
        // rateDialog is then non-null.
        if (PrefUtils.getBoolean(this, "SetRateUs", false)) {
            setResult(RESULT_OK);
            finish();
        } else {
            if (rateDialog == null) {
                showRateDialog();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Without this, a back press less than a second before destruction would later try to show
        // a dialog for an activity whose window is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
