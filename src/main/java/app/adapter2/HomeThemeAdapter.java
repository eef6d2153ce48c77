/*
 * Feeds a grid of themes from the list owned by a CategoryFragment. Clips flagged isLocked() stand
 * for native-ad cells, plain clips become theme cells, and one footer cell follows the list when
 * hasMoreData is false. Unless the subscription preference is "1", the constructor builds a
 * NativeAdLoader2, whose load callback refreshes the whole adapter so ad cells pick up the single
 * loaded ad view. Tapping a theme either opens FullScreenPreviewActivity through static
 * MyApplication fields or, when the clip is not yet visible, starts a DownloadDialog guarded by a
 * global isDownloading flag. The footer asks the fragment to load more.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.NativeAdEventListener;
import app.ads.NativeAdLoader2;
import app.category.CategoryFragment;
import app.media.FileUtils;
import app.media.NetworkChecker;
import app.media2.Clip;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.imagebackgroundremove.activity.FullScreenPreviewActivity;
import com.example.imagebackgroundremove.activity.HomeScreenActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.view.DonutProgress;
import download2.DownloadDialog;
import util.AdPrefs;

import java.util.Arrays;
import java.util.Random;

public class HomeThemeAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * The fragment owns themeItems, hasMoreData, loadFailed and loadMore(). The adapter reads them
     * live on every call and never copies the list.
     */
    public CategoryFragment themeData;

    public int adSlot;
    /**
     * Category name that is passed on to the preview and to DownloadDialog.
     */
    public String category;
    public FileUtils nativeAdLoader;
    /**
     * Highest position that has played the entrance animation. Starting at -1 lets position 0
     * animate.
     */
    public int lastAnimatedPosition = -1;
    public int previousPosition = -1;
    /**
     * View type of the load-more footer; getItemViewType uses 0 for a theme cell and 1 for a
     * native-ad cell.
     */
    public final int footerViewType = 4;
    /**
     * Holds the ad view fetched during the most recent ad-cell bind.
     */
    public View nativeAdView;

    /**
     * Eight placeholder drawables shared by all rows; randomColor() picks one per bind.
     */
    public ColorDrawable[] colors = {
            new ColorDrawable(Color.parseColor("#9ACCCD")),
            new ColorDrawable(Color.parseColor("#8FD8A0")),
            new ColorDrawable(Color.parseColor("#CBD890")),
            new ColorDrawable(Color.parseColor("#DACC8F")),
            new ColorDrawable(Color.parseColor("#D9A790")),
            new ColorDrawable(Color.parseColor("#D18FD9")),
            new ColorDrawable(Color.parseColor("#FF6772")),
            new ColorDrawable(Color.parseColor("#DDFB5C"))
    };

    // --------------------------------------------------------
    // CONSTRUCTOR
    // --------------------------------------------------------
    public int unusedFlagIndex = -1;
    public int lastIndex = -1;
    /**
     * Stays null when the subscription preference is "1". In that case ad cells are bound without
     * any ad view.
     */
    public NativeAdLoader2 nativeAdHolder;

    /**
     * ctx must be a HomeScreenActivity, because openPreview casts it to finish it. obj supplies
     * the list and paging state, ads is stored in adSlot, and cat is the category name.
     */
    public HomeThemeAdapter(Context ctx, CategoryFragment obj, int ads, String cat) {
        context = ctx;
        themeData = obj;
        adSlot = ads;
        Random rand = new Random();
        nativeAdLoader = new FileUtils();
        category = cat;
        int tag_native_ad_for_theme_list = 0;

        try {
            // The ad tag is stored as a string preference. A missing key gives "0", and a
            // non-numeric value is printed as an error and leaves 0.
            tag_native_ad_for_theme_list = Integer.parseInt(AdPrefs.getInstance(context).getString("tag_native_ad_for_theme_list", "0"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The subscription flag is compared with "1" ignoring case, and any other value, including
        // the default "0", means ads are loaded. The same nativeAdConfig is passed in both config
        // slots.
        if (!AdPrefs.getInstance(context).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
            // adListener is already assigned here, even though it is declared further down,
            // because Java runs all instance field initializers before the constructor body.
            nativeAdHolder = new NativeAdLoader2(
                    context,
                    tag_native_ad_for_theme_list,
                    MyApplication.getInstance().nativeAdConfig,
                    context.getString(StringIds.native_ad_theme_list),
                    MyApplication.getInstance().nativeAdConfig,
                    adListener,
                    false
            );
        }
    }

    /**
     * These static forwarders let the anonymous listeners reach this adapter's preview, context
     * and fragment.
     */
    public static void startPreview(HomeThemeAdapter adapter, Clip theme, int position) {
        adapter.openPreview(theme, position);
    }

    public static Context getContext(HomeThemeAdapter adapter) {
        return adapter.context;
    }

    public static CategoryFragment getData(HomeThemeAdapter adapter) {
        return adapter.themeData;
    }

    /**
     * Only trackLoad does anything: a finished ad load rebinds every row so ad cells get the
     * loaded view. Failures, dismissals and clicks are ignored.
     */
    public NativeAdEventListener adListener = new NativeAdEventListener() {
        @Override
        public void trackFailure(String id) {
        }

        @Override
        public void onDismiss() {
        }

        @Override
        public void trackLoad(String type) {
            Log.e("HomeNativeAds", "Native Ads Loaded Adpter Refresh");
            notifyDataSetChanged();
        }

        @Override
        public void trackClick(String type) {
        }
    };

    // --------------------------------------------------------
    // VIEW HOLDERS
    // --------------------------------------------------------
    public class ThemeHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, lockIcon;
        public DonutProgress progress;
        public TextView titleText, statusText;

        public ThemeHolder(View v) {
            super(v);
            thumbnail = v.findViewById(ViewIds.iv_thumbnail);
            lockIcon = v.findViewById(ViewIds.iv_lock);
            progress = v.findViewById(ViewIds.donut_progress);
            titleText = v.findViewById(ViewIds.tv_title);
            statusText = v.findViewById(ViewIds.tv_status);
        }
    }

    /**
     * Footer cell holding a retry button and a spinner; bindFooter shows exactly one of them.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {
        public Button loadMoreButton;
        public ProgressBar loadingBar;

        public FooterHolder(View v) {
            super(v);
            loadingBar = (ProgressBar) v.findViewById(ViewIds.progress_bar);
            loadMoreButton = (Button) v.findViewById(ViewIds.btn_load_more);
        }
    }

    /**
     * Wraps the item_native_ad cell; the ad view itself is attached in onBindViewHolder.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        public LinearLayout adContainer;

        public AdHolder(View v, int view) {
            super(v);
            adContainer = v.findViewById(ViewIds.ad_container);
            Log.d("NativeAds", "Holder Call");
        }
    }

    /**
     * Reached only through startPreview, from a tap on a visible theme.
     */
    private void openPreview(Clip theme, int position) {
        // Without a subscription, the ad cells before the position are left out of the index:
        // with ads at 1 and 8, position 9 opens item 7.
        int posss = 0;
        if (AdPrefs.getInstance(context).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
            posss = position;
        } else {
            posss = position;
            for (int i = 0; i < position; i++) {
                if (((Clip) themeData.themeItems.get(i)).isLocked()) posss--;
            }
        }
        // The category and the adjusted index travel in static MyApplication fields rather than as
        // Intent extras.
        MyApplication.cachedValue = category;
        MyApplication.cachedCount = posss;
        Intent intent = new Intent(context, FullScreenPreviewActivity.class);
        // After the launch, the context is cast to HomeScreenActivity and finished, so any other
        // Context makes the click throw.
        context.startActivity(intent);
        ((HomeScreenActivity) context).finish();
    }

    // --------------------------------------------------------
    // TYPE DETECTION
    // --------------------------------------------------------
    @Override
    public int getItemViewType(int pos) {

        // Positions past the list are the footer. Example: with 10 clips and hasMoreData false,
        // getItemCount is 11 and position 10 returns 4.
        if (pos >= themeData.themeItems.size()) {
            return footerViewType;
        }
        Clip item = (Clip) themeData.themeItems.get(pos);

        // A locked clip takes up its slot as an ad cell instead of a theme.
        if (item.isLocked()) {
            return 1;
        }

        return 0;
    }

    // --------------------------------------------------------
    // ANIMATION
    // --------------------------------------------------------
    public void animateItem(View view, int pos) {
        // Scales the row from 0 to 1 about its center over 400 ms, but only for positions beyond
        // the highest one animated so far, so rebinding earlier rows never replays it.
        if (pos > lastAnimatedPosition) {
            ScaleAnimation scaleAnim = new ScaleAnimation(
                    0, 1, 0, 1,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);


            scaleAnim.setDuration(400);
            view.startAnimation(scaleAnim);
            lastAnimatedPosition = pos;
        }
    }

    // --------------------------------------------------------
    // COLOR
    // --------------------------------------------------------
    public ColorDrawable randomColor() {
        // A new Random on each call picks an index from 0 to 7, so the placeholder color can
        // change every time a row is rebound.
        Random rand = new Random();
        int p = rand.nextInt(colors.length);
        return colors[p];
    }

    // --------------------------------------------------------
    // ITEM COUNT (Footer Support)
    // --------------------------------------------------------
    @Override
    public int getItemCount() {

        // The footer row is added only when hasMoreData is false. While it is true, the count
        // equals the list size and getItemViewType never returns the footer type.
        if (!themeData.hasMoreData)
            return themeData.themeItems.size() + 1;

        return themeData.themeItems.size();
    }

    // --------------------------------------------------------
    // BIND ITEM
    // --------------------------------------------------------
    public void bindItem(final int position, final ThemeHolder holder) {

        try {

            // position indexes themeItems directly, ad slots included, so it matches the adapter
            // position.
            final Clip theme = (Clip) themeData.themeItems.get(position);

            holder.titleText.setText(theme.getThumbnail());

            Glide
                    .with(context)
                    .load(theme.getDescription())
                    .apply(new RequestOptions().placeholder(randomColor()))
                    .into(holder.thumbnail);

            animateItem(holder.itemView, position);
            holder.itemView.setTag(position);
            String[] str_filedata = null;
            // The preference holds names joined by MyApplication.bundleSeparator, and an empty
            // value means none. A backslash is put before the separator so that a single regex
            // metacharacter splits literally.
            String singlefileData = AdPrefs.getInstance(context).getString("pref_key_watch_bundle_ads", "");

            if (!singlefileData.equals("")) {
                try {
                    str_filedata = singlefileData.split("\\" + MyApplication.bundleSeparator);
                } catch (Exception e) {
                    str_filedata = null;
                    e.printStackTrace();
                }

            } else {
                str_filedata = null;
            }

            if (str_filedata != null) {
                // The test is a substring search over the "[a, b]" text that Arrays.toString
                // builds, so a title contained in any entry counts. For example, "Love" matches an
                // entry "Love Story". A match sets enabled to false on the shared Clip object, and
                // nothing in this method sets it back to true.
                if (Arrays.toString(str_filedata).contains(theme.getThumbnail()) == true) {
                    theme.setEnabled(false);
                }
            }
            // statusText first follows the enabled flag; the passes below may change it.
            if (theme.isEnabled()) {
                holder.statusText.setVisibility(View.VISIBLE);
            } else {
                holder.statusText.setVisibility(View.GONE);
            }

            // ---------------- VISIBILITY LOGIC ----------------
            if (theme.isVisible()) {
                holder.progress.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.GONE);
            } else {
                if (theme.isEnabled()) {
                    holder.lockIcon.setVisibility(View.GONE);
                    holder.progress.setVisibility(View.GONE);
                    holder.statusText.setVisibility(View.VISIBLE);
                } else {
                    holder.lockIcon.setVisibility(View.VISIBLE);
                    holder.progress.setVisibility(View.GONE);
                    holder.statusText.setVisibility(View.GONE);
                }

            }

            // FEATURE LOGIC
            if (theme.isFeatured()) {
                // The featured pass runs last and wins. A featured clip shows the ring at
                // getRank() and hides the lock and status, whatever the visible and enabled checks
                // just above set.
                holder.progress.setVisibility(View.VISIBLE);
                holder.progress.setProgress(theme.getRank());
                holder.lockIcon.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.GONE);

            } else {

                // A visible clip that is not featured hides only the lock, so statusText keeps the
                // value from the enabled check.
                holder.progress.setVisibility(View.GONE);

                if (theme.isVisible()) {
                    holder.lockIcon.setVisibility(View.GONE);
                } else {
                    if (theme.isEnabled()) {
                        holder.lockIcon.setVisibility(View.GONE);
                        holder.progress.setVisibility(View.GONE);
                        holder.statusText.setVisibility(View.VISIBLE);
                    } else {
                        holder.lockIcon.setVisibility(View.VISIBLE);
                        holder.progress.setVisibility(View.GONE);
                        holder.statusText.setVisibility(View.GONE);
                    }
                }
            }


            // CLICK LISTENER
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MyApplication.getInstance().clickCount = MyApplication.getInstance().clickCount + 1;
                    // Each tap raises the shared clickCount first. A visible clip opens the
                    // preview; it stores an empty selectedThemeTitle when the clip is not enabled
                    // and its getThumbnail() text when it is.
                    if (theme.isVisible()) {
                        Log.e("finalString", theme.getUid() + "?" + theme.getTitle());
                        if (!theme.isEnabled()) {
                            MyApplication.getInstance().selectedThemeTitle = "";
                            startPreview(HomeThemeAdapter.this, theme, position);
                        } else {
                            MyApplication.getInstance().selectedThemeTitle = theme.getThumbnail();
                            startPreview(HomeThemeAdapter.this, theme, position);
                        }
                    } else {

                        // A clip that is not visible is downloaded instead. This needs a network
                        // connection and no other download already running.
                        if (NetworkChecker.isNetworkConnected(getContext(HomeThemeAdapter.this))) {
                            if (!MyApplication.getInstance().isDownloading) {
                                // The global flag is set before the dialog opens, so taps on other
                                // rows meanwhile get the download-in-progress toast. Nothing here
                                // clears the flag.
                                MyApplication.getInstance().isDownloading = true;
                                holder.lockIcon.setVisibility(View.GONE);
                                holder.progress.setVisibility(View.GONE);
                                holder.statusText.setVisibility(View.GONE);
                                // All indicators are hidden and the ring is reset to 0. The dialog
                                // then receives this holder, the fragment, the bind-time position
                                // and the category.
                                holder.progress.setProgress(0);

                                new DownloadDialog(getContext(HomeThemeAdapter.this), theme, getData(HomeThemeAdapter.this), position, holder, category).show();
                            } else {
                                Toast.makeText(getContext(HomeThemeAdapter.this), getContext(HomeThemeAdapter.this).getString(StringIds.download_in_progress), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // When offline, an enabled clip gets its status label back before the
                            // no-internet toast is shown.
                            if (theme.isEnabled()) {
                                holder.progress.setVisibility(View.GONE);
                                holder.lockIcon.setVisibility(View.GONE);
                                holder.statusText.setVisibility(View.VISIBLE);
                            }

                            Toast.makeText(getContext(HomeThemeAdapter.this), getContext(HomeThemeAdapter.this).getString(StringIds.no_internet), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the retry button after a failed load and the spinner otherwise.
     */
    public final void bindFooter(final FooterHolder holder) {

        if (themeData.loadFailed) {
            holder.loadMoreButton.setVisibility(View.VISIBLE);
            holder.loadingBar.setVisibility(View.GONE);
        } else {
            holder.loadMoreButton.setVisibility(View.GONE);
            holder.loadingBar.setVisibility(View.VISIBLE);
        }

        holder.loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().clickCount = MyApplication.getInstance().clickCount + 1;
                // The button switches to the spinner at once, before the fragment's loadMore() is
                // called.
                holder.loadMoreButton.setVisibility(View.GONE);
                holder.loadingBar.setVisibility(View.VISIBLE);
                getData(HomeThemeAdapter.this).loadMore();
            }
        });
    }

    // --------------------------------------------------------
    // VIEW CREATE
    // --------------------------------------------------------
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        try {

            // Type 4 gets the load-more layout, type 1 the native-ad layout, and any other value
            // the theme layout. If inflation throws, the error is printed and null is returned.
            if (viewType == footerViewType) {
                View vi = LayoutInflater.from(parent.getContext()).
                        inflate(LayoutIds.item_load_more, parent, false);
                return new FooterHolder(vi);
            } else if (viewType == 1) {
                Log.e("HomeNativeAds", "Ad_Type");
                View vi = LayoutInflater.from(parent.getContext()).
                        inflate(LayoutIds.item_native_ad, parent, false);
                return new AdHolder(vi, viewType);
            } else {
                View vi = LayoutInflater.from(parent.getContext()).
                        inflate(LayoutIds.item_theme, parent, false);
                return new ThemeHolder(vi);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // --------------------------------------------------------
    // BIND
    // --------------------------------------------------------
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {

            // The footer is recognised from the holder's own type, while the other rows ask
            // getItemViewType again for the position.
            int vt = holder.getItemViewType();
            if (vt == footerViewType) {
                bindFooter((FooterHolder) holder);
            } else {
                int AdTyp = getItemViewType(position);
                if (AdTyp == 1) {

                    // Without a loader, the ad cell keeps an empty container.
                    if (this.nativeAdHolder != null) {
                        nativeAdView = this.nativeAdHolder.getView();
                        Log.e("HomeNativeAds", "songNativeAd Added 1");
                        // An Android view can have only one parent, so the shared ad view is
                        // detached from the cell that last showed it before being added here. Only
                        // the most recently bound ad cell displays it.
                        if (nativeAdView.getParent() != null) {
                            ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
                        }
                        Log.e("HomeNativeAds", "songNativeAd Added 2");
                        ((AdHolder) holder).adContainer.removeAllViews();

                        ((AdHolder) holder).adContainer.addView(nativeAdView);

                    }
                } else {
                    // Plain theme cells are bound here; bindItem catches its own errors.
                    bindItem(position, (ThemeHolder) holder);
                }

            }

        } catch (Exception e) {
            // Any binding error, including a failed holder cast, is printed and the row is left as
            // it is.
            e.printStackTrace();
        }
    }
}
