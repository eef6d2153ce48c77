/*
 * Drives the template picker of UnityPlayerActivity. Each row shows a template thumbnail with
 * lock, progress or check icons. Tapping an available template copies its files into place,
 * records it as the activity's current template and passes its path to a Unity scene through
 * UnityPlayer.UnitySendMessage. Tapping a locked template starts a download instead, and
 * MyApplication.isWatermarkFlag lets only one download start. The adListener callbacks handle
 * rewarded unlocks by saving the template name to the "pref_key_watch_bundle_ads" preference,
 * which every bind reads back. Adapter and activity share state both ways: the adapter writes
 * videoPath and templateName and reads templateCategory, overlayShown and the preview views.
 */
package app.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.imagebackgroundremove.activity.UnityPlayerActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.view.DonutProgress;
import com.example.imagebackgroundremove.view.RoundedImageView;
import com.github.loadingview.LoadingView;
import com.unity3d.player.UnityPlayer;

import ads.reward.AdLoadListener;
import app.dialog.UnityThemeDownloader;
import app.device.NetworkUtil;
import app.media.FileUtils;
import util.AdPrefs;
import app.media2.Clip;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class UnityTemplateAdapter extends RecyclerView.Adapter {
    public int loadCount = 0;
    /**
     * Path and name that onRewarded copies to the activity; they must be set before a reward is
     * delivered.
     */
    public String themePath, themeName;
    public UnityPlayerActivity unityActivity;
    public LoadingView loadingView;
    public ArrayList templates;
    public Context context;
    public FileUtils fileHelper;
    public int transitionType;
    /**
     * Index that onRewarded marks disabled and refreshes; it must be a valid index into templates
     * when the reward arrives.
     */
    public int selectedIndex;
    public ColorDrawable[] placeholderColors = new ColorDrawable[]{
            new ColorDrawable(Color.parseColor("#9ACCCD")),
            new ColorDrawable(Color.parseColor("#8FD8A0")),
            new ColorDrawable(Color.parseColor("#CBD890")),
            new ColorDrawable(Color.parseColor("#DACC8F")),
            new ColorDrawable(Color.parseColor("#D9A790")),
            new ColorDrawable(Color.parseColor("#D18FD9")),
            new ColorDrawable(Color.parseColor("#FF6772")),
            new ColorDrawable(Color.parseColor("#DDFB5C"))
    };
    public AdLoadListener adListener = new AdLoadListener() {
        @Override
        public void onRewarded() {
            unityActivity.videoPath = themePath;
            unityActivity.templateName = themeName;
            ((Clip) templates.get(selectedIndex)).setEnabled(false);
            Log.e("downString", themeName);
            String savedBundles = AdPrefs.getInstance(context).getString("pref_key_watch_bundle_ads", "");
            String updatedBundles = savedBundles.equals("") ? themeName : savedBundles + "?" + themeName;
            Log.e("downString", savedBundles);
            AdPrefs.getInstance(context).putString("pref_key_watch_bundle_ads", updatedBundles);
            notifyItemChanged(selectedIndex);
            notifyDataSetChanged();
            // When bottomSheet is null, the loading view is not stopped either.
            if (unityActivity.bottomSheet != null) {
                unityActivity.loadingView.stop();
                unityActivity.bottomSheet.dismiss();
            }
        }

        @Override
        public void onClosed() {
            // Whether the ad is closed or fails, Unity reloads whatever videoPath holds at that
            // moment. After a reward, that is the rewarded theme's path.
            UnityPlayer.UnitySendMessage("LoadDriptheme", "ChangeDripTheme", unityActivity.videoPath);
            notifyDataSetChanged();
            if (unityActivity.bottomSheet != null) {
                unityActivity.loadingView.stop();
                unityActivity.bottomSheet.dismiss();
            }
        }

        @Override
        public void onFailed() {
            UnityPlayer.UnitySendMessage("LoadDriptheme", "ChangeDripTheme", unityActivity.videoPath);
            notifyDataSetChanged();
            if (unityActivity.bottomSheet != null) {
                unityActivity.loadingView.stop();
                unityActivity.bottomSheet.dismiss();
            }
        }
    };


    /**
     * The context must be a UnityPlayerActivity because of the cast. A transitionType of 0 selects
     * the drip scene messages in applyTemplate; any other value selects the fast-transition scene.
     */
    public UnityTemplateAdapter(Context context, ArrayList template, int transitionType) {
        this.context = context;
        this.unityActivity = (UnityPlayerActivity) context;
        this.templates = template;
        this.fileHelper = new FileUtils();
        this.transitionType = transitionType;
    }

    public ColorDrawable randomPlaceholder() {
        int randomIndex = new Random().nextInt(placeholderColors.length);
        return placeholderColors[randomIndex];
    }

    @Override
    public UnityTemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_unity_theme, parent, false);
        return new UnityTemplateViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Clip entity = (Clip) templates.get(position);

        // Clips whose thumbnail name appears in the saved unlock list are set disabled. The test
        // is a substring check on the Arrays.toString form of the split list.
        final String watchBundleText = AdPrefs.getInstance(context).getString("pref_key_watch_bundle_ads", "");
        String items[] = null;
        if (!watchBundleText.equals("")) {
            try {
                items = watchBundleText.split("\\" + MyApplication.bundleSeparator);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (items != null && Arrays.toString(items).contains(entity.getThumbnail())) {
            entity.setEnabled(false);
        }

        UnityTemplateViewHolder holders = (UnityTemplateViewHolder) holder;
        // Initial state of the check icon; the visibility block below overrides it for clips that
        // are not visible.
        if (entity.isEnabled()) {
            holders.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holders.checkIcon.setVisibility(View.GONE);
        }
        Log.e("lastselectDripart", unityActivity.templateName);
        // The row whose thumbnail name matches the activity's templateName, ignoring case, is
        // drawn selected.
        if (entity.getThumbnail().equalsIgnoreCase(unityActivity.templateName)) {
            holders.itemFrame.setSelected(true);
            holders.thumbnail.setSelected(true);
        } else {
            holders.itemFrame.setSelected(false);
            holders.thumbnail.setSelected(false);
        }

        // Visible clips hide the lock and the progress ring. Among clips that are not visible, a
        // featured clip shows its rank in the ring, an enabled one shows only the check, and the
        // rest show the lock.
        if (entity.isVisible()) {
            holders.lockIcon.setVisibility(View.GONE);
            holders.downloadProgress.setVisibility(View.GONE);
        } else {
            if (entity.isFeatured()) {
                holders.lockIcon.setVisibility(View.GONE);
                holders.downloadProgress.setVisibility(View.VISIBLE);
                holders.checkIcon.setVisibility(View.GONE);
                holders.downloadProgress.setProgress(entity.getRank());
            } else {
                if (entity.isEnabled()) {
                    holders.lockIcon.setVisibility(View.GONE);
                    holders.downloadProgress.setVisibility(View.GONE);
                    holders.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    holders.lockIcon.setVisibility(View.VISIBLE);
                    holders.downloadProgress.setVisibility(View.GONE);
                    holders.checkIcon.setVisibility(View.GONE);
                }
            }
        }

        Glide.with(context).load(entity.getDescription()).apply(new RequestOptions().placeholder(randomPlaceholder())).into(holders.thumbnail);
        // The listener captures the bound clip and holder, so the icon changes made on tap apply
        // to this row's current views.
        holders.thumbnail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Tapping the template that is already current does nothing and is not counted.
                if (unityActivity.templateName.equalsIgnoreCase(entity.getThumbnail())) {
                    return;
                }
                // The click is counted and every row rebinds before the overlay check, so a tap
                // made while overlayShown is set is still counted.
                MyApplication.getInstance().themeClickCount += 1;
                notifyDataSetChanged();
                if (unityActivity.overlayShown) {
                    return;
                }
                if (entity.isVisible()) {
                    // The source and title files are copied from the author and subtitle files
                    // only when they are missing, so later taps reuse the copies. If either file
                    // is still absent afterwards, the theme is not applied and a message is shown.
                    File authorFile = new File(entity.getAuthor());
                    File subtitleFile = new File(entity.getSubtitle());
                    File titleFile = new File(entity.getTitle());
                    File sourceFile = new File(entity.getSource());
                    if (!sourceFile.exists()) {
                        FileUtils.copyFile(context, authorFile, sourceFile);
                    }
                    if (!titleFile.exists()) {
                        FileUtils.copyFile(context, subtitleFile, titleFile);
                    }
                    if (titleFile.exists() && sourceFile.exists()) {
                        // Unity receives the title path, uid and source path joined by "?", for
                        // example "/a/title?7?/a/source".
                        String path = titleFile.getAbsolutePath() + "?" + entity.getUid() + "?" + sourceFile.getAbsolutePath();
                        if (!entity.isEnabled()) {
                            MyApplication.getInstance().cachedPath = "";
                        } else {
                            MyApplication.getInstance().cachedPath = entity.getThumbnail();
                        }
                        unityActivity.videoPath = path;
                        unityActivity.templateName = entity.getThumbnail();
                        applyTemplate(entity, path);
                    } else {
                        Toast.makeText(context, context.getString(StringIds.unableToLoadTheme), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e("sadada", "sadasd");
                    // A featured clip that is not visible, which binds with a progress ring, only
                    // gets a message.
                    if (!entity.isFeatured()) {
                        if (NetworkUtil.isNetworkAvailable(context)) {
                            Log.e("sadada", "sadasd");
                            // The first tap sets isWatermarkFlag, replaces the lock with an empty
                            // progress ring at once and creates a UnityThemeDownloader. While the
                            // flag stays set, other taps only show the message. This adapter never
                            // clears the flag.
                            if (!MyApplication.getInstance().isWatermarkFlag) {
                                MyApplication.getInstance().isWatermarkFlag = true;
                                holders.lockIcon.setVisibility(View.GONE);
                                holders.downloadProgress.setVisibility(View.VISIBLE);
                                holders.downloadProgress.setProgress(0.0F);
                                new UnityThemeDownloader(entity, context);
                            } else {
                                Toast.makeText(context, context.getString(StringIds.downloadSNR), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, context.getString(StringIds.labelNoNetworkConnection), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, context.getString(StringIds.downloadSNR), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    /**
     * Records the chosen template on the activity and in a "template_select" analytics event,
     * shows the video overlay, sizes the preview to the template's aspect ratio and then sends the
     * path to Unity. The analytics step has its own try block, so a failure there does not stop
     * the template from loading.
     */
    public final void applyTemplate(final Clip entity, final String path) {
        try {
            MyApplication.getInstance().sessionStartCount = entity.getPosition();
            unityActivity.templateId = entity.getWidth();
            unityActivity.category = unityActivity.templateCategory;
            Bundle params = new Bundle();
            params.putInt("day", MyApplication.getInstance().dayCount);
            params.putInt("session_count", MyApplication.getInstance().sessionCount);
            params.putString("category", unityActivity.category);
            params.putInt("template_id", unityActivity.templateId);
            params.putString("template_Name", entity.getThumbnail());
            MyApplication.getInstance().logAnalyticsEvent("template_select", params);
            Log.d("FirebaseScheme", "template_select : Day : " + MyApplication.getInstance().dayCount + " Session : " + MyApplication.getInstance().sessionCount);
            Log.d("FirebaseScheme", "template_select : " + "category" + " : " + unityActivity.category + " " + "template_id" + " : " + unityActivity.templateId + " " + "template_Name" + " : " + entity.getThumbnail());
        } catch (Exception e) {
            e.printStackTrace();
        }
        unityActivity.flipButton.setImageResource(DrawableRes.new_flip_icon);
        unityActivity.createVideoOverlay.setVisibility(View.VISIBLE);
        // The value is height over width for the aspect string: "4:5" gives 5/4 = 1.25, "9:16"
        // gives 16/9 ≈ 1.7778 and "1:1" gives 1. Any other string falls back to 1.25.
        double widthHeightRatio;
        String ratio = entity.getRatio();

        if (ratio.equalsIgnoreCase("4:5")) {
            widthHeightRatio = 1.25;
        } else if (ratio.equalsIgnoreCase("9:16")) {
            widthHeightRatio = 1.7778;
        } else if (ratio.equalsIgnoreCase("1:1")) {
            widthHeightRatio = 1;
        } else {
            widthHeightRatio = 1.25;
        }

        // Check if view layout is ready or not
        int containerHeight = unityActivity.previewContainer.getMeasuredHeight();
        int containerWidth = unityActivity.previewContainer.getMeasuredWidth();
        // Measured sizes are zero before the container's first layout pass. In that case, resizing
        // and the Unity message wait for the next global layout.
        if (containerHeight > 0 && containerWidth > 0) {
            unityActivity.resizePreview(widthHeightRatio, containerWidth, containerHeight);
            // With transitionType 0 the message goes to LoadDriptheme, as ChangeDripTheme when
            // MyApplication.isEnabled is set and as LoadDripData otherwise. Any other type sends
            // LoadNewTransition to LoadFastTransition.
            if (transitionType == 0) {
                if (MyApplication.getInstance().isEnabled) {
                    UnityPlayer.UnitySendMessage("LoadDriptheme", "ChangeDripTheme", path);
                } else {
                    UnityPlayer.UnitySendMessage("LoadDriptheme", "LoadDripData", path);
                }
            } else {
                UnityPlayer.UnitySendMessage("LoadFastTransition", "LoadNewTransition", path);
            }
        } else {
            final double finalRatio = widthHeightRatio;
            // The listener removes itself before doing any work so it runs only once; if it stayed
            // registered, every later layout pass would resize the preview and reload the template
            // again.
            unityActivity.previewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Remove the listener... Then calculate new width & height based on new view dimensions
                    unityActivity.previewContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int containerWidth = unityActivity.previewContainer.getMeasuredWidth();
                    int containerHeight = unityActivity.previewContainer.getMeasuredHeight();
                    unityActivity.resizePreview(finalRatio, containerWidth, containerHeight);
                    if (transitionType == 0) {
                        if (MyApplication.getInstance().isEnabled) {
                            UnityPlayer.UnitySendMessage("LoadDriptheme", "ChangeDripTheme", path);
                        } else {
                            UnityPlayer.UnitySendMessage("LoadDriptheme", "LoadDripData", path);
                        }
                    } else {
                        UnityPlayer.UnitySendMessage("LoadFastTransition", "LoadNewTransition", path);
                    }
                }
            });
        }
    }

    /**
     * Copies the given templates into the adapter's own list object and rebinds every row. That
     * object is the list passed to the constructor, so whoever supplied it sees the new contents
     * too. Passing the adapter's own list would clear it before the copy and leave it empty.
     */
    public void replaceTemplates(ArrayList templates) {
        this.templates.clear();
        this.templates.addAll(templates);
        notifyDataSetChanged();
    }

    /**
     * Holds the rounded thumbnail, the lock, check and progress indicators that onBindViewHolder
     * toggles, and the frame whose selected state marks the current template.
     */
    public class UnityTemplateViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView thumbnail;
        public RelativeLayout statusLayout;
        public ImageView lockIcon, checkIcon;
        public RelativeLayout itemFrame;
        public ConstraintLayout rootLayout;
        public DonutProgress downloadProgress;

        public UnityTemplateViewHolder(View view) {
            super(view);
            thumbnail = (RoundedImageView) view.findViewById(ViewIds.imageView_holder);
            statusLayout = (RelativeLayout) view.findViewById(ViewIds.relativeLayout);
            lockIcon = (ImageView) view.findViewById(ViewIds.icon_lock);
            downloadProgress = (DonutProgress) view.findViewById(ViewIds.circleProgressbar);
            itemFrame = (RelativeLayout) view.findViewById(ViewIds.ourTheme);
            rootLayout = (ConstraintLayout) view.findViewById(ViewIds.root);
            checkIcon = (ImageView) view.findViewById(ViewIds.checkIcon);
        }
    }
}
