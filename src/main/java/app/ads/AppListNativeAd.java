/*
 * Shows one house ad inside a caller-supplied FrameLayout, built from the "Native" entries that
 * AdDataLoader returns. The constructor runs loadAds at once. loadAds picks the first entry whose
 * package is blank or not installed, inflates the own-ad layout, and fills either a text-with-icon
 * form or a banner-only form. The view is placed in the container only after Glide delivers the
 * image. Loads, failures, dismisses and failed clicks are reported to the NativeAdEventListener as
 * string labels.
 */
package app.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import de.hdodenhof.circleimageview.CircleImageView;

import app.res.LayoutIds;
import app.res.ViewIds;
import util.AdDataLoader;
import util.AdDetail;
import util.AdLog;
import util.AdPrefs;

import java.util.ArrayList;

/**
 * Keeps only the last fetched list and the last inflated adView. Calling loadAds again rebuilds
 * both and replaces the container's content once a new image arrives.
 */
public class AppListNativeAd {

    private Context context;
    private AdPrefs prefs;

    private View adView;
    private FrameLayout container;
    private ArrayList<AdDetail> adItems;
    private NativeAdEventListener listener;

    /**
     * The container and listener must be non-null before loadAds runs, because the Glide callbacks
     * and the failure paths use them without checks.
     */
    public AppListNativeAd(Context context, FrameLayout container, NativeAdEventListener listener){
        this.context = context;
        prefs = AdPrefs.getInstance(context);

        this.container = container;
        this.listener = listener;

        loadAds();
    }

    public void loadAds(){

        AdDataLoader adDataLoader = new AdDataLoader(context,false);
        // Only the "Native" category is used. A null or empty list skips everything below, so the
        // listener hears nothing in that case.
        adItems = adDataLoader.getAdsForCategory("Native");

        //Check App instaled or not

        AdDetail adDetail = null;
        PackageManager pm = context.getPackageManager();

        // Picks the first usable entry in list order: an entry with a blank package name is taken
        // outright, and one with a package is taken only if that app is not installed. For the
        // list [A installed, B not installed, C blank] the loop stops at B. If every entry names
        // an installed app, adDetail stays null.
        if( adItems != null && adItems.size() > 0) {
            for (int i = 0; i < adItems.size(); i++) {
                if (!adItems.get(i).getPkgName().equalsIgnoreCase("")){
                    AdLog.logDebug("NativeAdTag", "Check is Install App : " + adItems.get(i).getPkgName());
                    if (!isAppInstalled(adItems.get(i).getPkgName(), pm)) {
                        AdLog.logDebug("NativeAdTag", "Not Istall App : " + adItems.get(i).getName());
                        adDetail = adItems.get(i);
                        break;
                    }
                }
                else {
                    AdLog.logDebug("NativeAdTag", "Not Istall App : " + adItems.get(i).getName());
                    adDetail = adItems.get(i);
                    break;
                }
            }


            // Inflated with a null root, so the view has no parent yet and can be added to the
            // container later. With a null root, the root's XML layout_ attributes are not
            // applied.
            adView = LayoutInflater.from(context).inflate(LayoutIds.native_ad_own, null);

            if(adDetail != null) {

                // Any exception while filling the views, such as a null text field on the ad, is
                // reported through trackFailure with the exception message appended to
                // our_native_error_.
                try {
                    // A value of "no", in any letter case, selects the text, icon and button form.
                    // Any other value selects the banner-only form in the else branch.
                    if (adDetail.getIsOnlyImg().equalsIgnoreCase("no")) {
                        // Blank strings leave the layout's default text in place.
                        if (!adDetail.getName().equalsIgnoreCase(""))
                            ((TextView) adView.findViewById(ViewIds.app_name)).setText(adDetail.getName());

                        // The description uses the first text and falls back to the second only
                        // when the first is blank.
                        if (!adDetail.getDescTextOne().equalsIgnoreCase(""))
                            ((TextView) adView.findViewById(ViewIds.app_description)).setText(adDetail.getDescTextOne());
                        else if (!adDetail.getDescTextTwo().equalsIgnoreCase(""))
                            ((TextView) adView.findViewById(ViewIds.app_description)).setText(adDetail.getDescTextTwo());

                        Button button = adView.findViewById(ViewIds.action_button);
                        final CircleImageView circleImageview = adView.findViewById(ViewIds.app_icon);
                        if (!adDetail.getActionBtnText().equalsIgnoreCase(""))
                            button.setText(adDetail.getActionBtnText());

                        // The click handler reads the link back from this tag and parses it as the
                        // URI to view.
                        button.setTag(adDetail.getActionBtnLink());

                        AdLog.logDebug("NativeAdTag", "Link : " + adDetail.getActionBtnLink());

                        // The image load is asynchronous. The ad view enters the container only
                        // when the bitmap arrives, so if the image fails the ad never shows and
                        // only trackFailure is sent.
                        Glide.with(context).asBitmap().load(adDetail.getPartImage()).into(new CustomTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                try {
                                    AdLog.logDebug("NativeAdTag", "Image Int onResourceReady");
                                    circleImageview.setImageBitmap(resource);

                                    // Width fills the parent and height wraps the ad.
                                    // removeAllViews runs first so a repeated load does not stack
                                    // a second ad view in the same container.
                                    container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    container.removeAllViews();
                                    container.addView(adView);
                                    listener.trackLoad("our_native_ad_load_for_song_list");
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }

                            }

                            @Override
                            public void onLoadCleared(Drawable drawable) {
                                AdLog.logDebug("NativeAdTag", "onLoadCleared");
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                listener.trackFailure("our_native_ad_failed_to_load_for_song_list");
                            }
                        });

                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The listener is told to dismiss before the link opens, whether
                                // or not an activity handles it.
                                listener.onDismiss();

                                AdLog.logDebug("NativeAdTag", "App Link : " + v.getTag().toString());
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(v.getTag().toString()));
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a
                                // non-Activity context. FLAG_ACTIVITY_CLEAR_TASK, which only acts
                                // together with NEW_TASK, clears the task the target activity
                                // starts in.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                try {
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    // Only a missing handler for the URI is caught here. That case
                                    // shows a toast and reports the exception message through
                                    // trackClick.
                                    Toast.makeText(context, "Something wrong", Toast.LENGTH_SHORT).show();
                                    listener.trackClick(e.getMessage());
                                }

                            }
                        });


                    } else {
                        ((LinearLayout) adView.findViewById(ViewIds.content_layout)).setVisibility(View.GONE);
                        // The banner form hides the text block and routes the link and image
                        // through the banner ImageView. Its container placement, tracking and
                        // click flow match the icon form.
                        ImageView imageView = adView.findViewById(ViewIds.banner_image);
                        imageView.setTag(adDetail.getActionBtnLink());
                        AdLog.logDebug("NativeAdTag", "App Banner Url : " + adDetail.getPartImage());
                        imageView.setVisibility(View.VISIBLE);
                        Glide.with(context).asBitmap().load(adDetail.getPartImage()).into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                AdLog.logDebug("NativeAdTag", "Image Int onResourceReady");

                                try {
                                    imageView.setImageBitmap(resource);
                                    container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    container.removeAllViews();
                                    container.addView(adView);
                                    listener.trackLoad("our_native_ad_load_for_song_list");
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }

                            @Override
                            public void onLoadCleared(Drawable drawable) {
                                AdLog.logDebug("NativeAdTag", "onLoadCleared");
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                listener.trackFailure("our_native_ad_failed_to_load_for_song_list");

                            }
                        });

                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onDismiss();
                                AdLog.logDebug("NativeAdTag", "App Link : " + v.getTag().toString());
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(v.getTag().toString()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                try {
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(context, "Something wrong", Toast.LENGTH_SHORT).show();
                                    listener.trackClick(e.getMessage());
                                }
                            }
                        });

                    }
                }
                catch (Exception ex){
                    listener.trackFailure("our_native_error_"+ex.getMessage());
                    ex.printStackTrace();

                }
            }
            else {
                // Reached when every entry names a package that is already installed, so no ad is
                // shown.
                AdLog.logDebug("NativeAdTag", "No more app for Ads");
                if(adItems.size() > 0 )
                    listener.trackFailure("our_native_error_No more app for Ads");
                else
                    listener.trackFailure("our_native_error_App Avaiabe, but not display");
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is absent. On newer Android
     * it also throws for a package hidden by package-visibility rules, so both cases count as not
     * installed.
     */
    private boolean isAppInstalled(String packageName, PackageManager pm) {
        boolean installed =false;
        try {
            pm.getPackageInfo(packageName, 0);
            installed =true;
        } catch (PackageManager.NameNotFoundException e) {
            installed =false;
        }
        return installed;
    }

}
