/*
 * Shows a bottom sheet with two horizontal lists: categories read from offline JSON, and the
 * themes of the chosen category. When the view is created, the sheet loads the native ad for
 * non-subscribers and reads the tab JSON. CategoryLoadTask then builds the categories list, and
 * setupCategoryList picks the category named by the host UnityPlayerActivity and calls loadThemes,
 * whose ThemeLoadTask parses that category's JSON into Clip items and binds them. Tapping a
 * category rebuilds the same themes list through ThemeJsonParser in refreshThemes. The select,
 * deselect, downloading and progress methods change flags on items matched by theme name and
 * notify the adapter. The context is cast to UnityPlayerActivity, so the sheet must be attached to
 * that activity.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.DripDataAdapter;
import app.adapter2.UnityTemplateAdapter;
import app.cutpath.CutPathHolder;
import audio.ThemeJsonParser;
import app.media.FileUtils;
import app.media.OfflineJsonStore;
import app.media2.Caption;
import app.media2.Clip;
import util.AdPrefs;

import com.example.imagebackgroundremove.R;
import com.example.imagebackgroundremove.activity.RecyclerItemTouchListener;
import com.example.imagebackgroundremove.activity.UnityPlayerActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeSheetDialog extends BottomSheetDialogFragment {
    public RelativeLayout loadingView;
    public LinearLayout proBanner;

    public ThemeJsonParser timelineRepository;
    public LinearLayout adContainer;
    public LinearLayoutManager layoutManager;
    /**
     * Chosen at construction. With 0, ThemeLoadTask drops entries whose parsed theme_type is 1.
     * Any other value keeps only theme_type 1 entries plus entries whose Theme_Info is null. The
     * category click handler and refreshThemes also branch on it to pick the parser method.
     */
    public int themeType = 0;
    public View anchorView;
    public Context context;
    /**
     * Raw JSON array for the current category, set by loadThemes just before ThemeLoadTask starts;
     * the task reads it off the main thread.
     */
    public String themesJson = "";
    /**
     * Shared by ThemeLoadTask, refreshThemes and the status methods. This same list object is
     * passed to the adapter's constructor and to replaceTemplates, and later changes to its items
     * are followed by notify calls by index.
     */
    public ArrayList<Clip> themes = new ArrayList<>();
    /**
     * Index 0 is the synthetic Trending entry, and parsed categories follow, so indexes match
     * positions in categoryList and are used directly in the click handler and refreshThemes.
     */
    public ArrayList<Caption> categories = new ArrayList<>();
    public DripDataAdapter categoryAdapter;
    public UnityTemplateAdapter themeAdapter;
    /**
     * Tab JSON from OfflineJsonStore.readTabJson; when null, CategoryLoadTask is never started and
     * both lists stay empty.
     */
    public String offlineCategory;

    /**
     * The type is only stored here; every use of it reads themeType later, so it decides filtering
     * for every load this instance does.
     */
    public ThemeSheetDialog(int type) {
        themeType = type;
    }

    // Views
    public ImageView closeButton;
    public RecyclerView categoryList, themeList;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for adapters, AdPrefs and the UnityPlayerActivity casts; it is available from
        // attach onward, so everything in onViewCreated can use it.
        this.context = context;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, for the sheet style to take effect.
        setStyle(STYLE_NORMAL, R.style.themeSheetDialog);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // dialog itself.
        return inflater.inflate(R.layout.theme_sheet_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bind views
        anchorView = view.findViewById(R.id.anchorView);
        closeButton = view.findViewById(R.id.closeButton);
        categoryList = view.findViewById(R.id.categoryList);
        themeList = view.findViewById(R.id.themeList);
        loadingView = view.findViewById(R.id.loadingView);
        adContainer = view.findViewById(R.id.adContainer);
        proBanner = view.findViewById(R.id.proBanner);

        Dialog dialog = getDialog();

        // Sizing waits for the show callback, because the Material sheet container is looked up
        // inside the shown dialog and the anchor's measured height is read at that point.
        dialog.setOnShowListener(dialog1 -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog1;

            expandBottomSheet(d);

        });


        // The subscription flag is stored as the string "1". Subscribers only have proBanner
        // hidden. Others trigger an ad load only when no native ad is cached yet; a cached ad is
        // placed later by ThemeLoadTask.onPostExecute.
        if (AdPrefs.getInstance(context).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
            proBanner.setVisibility(View.GONE);
        } else if (MyApplication.getInstance().themeChangeNativeAd == null) {
            // The container is stored on the application object before loadThemeChangeNativeAd is
            // called.
            MyApplication.getInstance().themeNativeContainer = adContainer;
            MyApplication.getInstance().loadThemeChangeNativeAd();
        }

        // Setup data
        setupData();

        // Setup close button
        setupCloseButton();


    }


    @Override
    public void onPause() {
        super.onPause();
        // Any pause, including leaving the screen, closes the sheet; showing it again needs a new
        // instance.
        dismiss();

    }


    private void setupData() {
        // The parser must exist before setupCategoryList registers its click handler, because the
        // handler and refreshThemes call it.
        timelineRepository = new ThemeJsonParser();
        loadOfflineCategories();

    }


    private void setupCloseButton() {
        closeButton.setOnClickListener(view -> {
            // Only this button increments the counter; dismissals from onPause or a cancel do not
            // count.
            MyApplication.getInstance().themeSheetCloseCount = MyApplication.getInstance().themeSheetCloseCount + 1;
            dismiss();
        });
    }


    /**
     * Marks each theme visible when both its Author file (the local audio copy) and its Subtitle
     * file (the local bundle) exist on disk. For example, a theme with only the bundle on disk
     * ends up not visible. It runs after ThemeLoadTask parses and after refreshThemes rebuilds the
     * list.
     */
    private void updateDownloadStatus() {
        for (int i = 0; i < themes.size(); i++) {
            Clip arrayList = themes.get(i);
            File file2 = new File(arrayList.getAuthor());
            File file3 = new File(arrayList.getSubtitle());

            if (file2.exists() && file3.exists()) {
                themes.get(i).setVisible(true);

            } else {
                themes.get(i).setVisible(false);
            }

        }
    }

    /**
     * Static entry point that forwards to the private expandBottomSheet for callers holding the
     * fragment and its dialog.
     */
    public static void expandSheetOnShow(ThemeSheetDialog themeSheetDialog, BottomSheetDialog dialog) {
        themeSheetDialog.expandBottomSheet(dialog);

    }

    private void expandBottomSheet(BottomSheetDialog dialog) {

        // Material's container id for the sheet content; the sheet's BottomSheetBehavior is taken
        // from this view.
        FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);

        // Match the sheet height to the anchor view
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        if (layoutParams != null) {
            // The sheet's height is taken from the anchor's measured height. For example, if the
            // anchor measured 900 px, the sheet becomes 900 px tall and the expanded state then
            // shows all of it. When the params are null, the height is left as it was.
            layoutParams.height = anchorView.getMeasuredHeight();
        }
        bottomSheet.setLayoutParams(layoutParams);

        // Expand the sheet
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

    }

    /**
     * Fills categories off the main thread from offlineCategory, then builds the category list on
     * the main thread.
     */
    public class CategoryLoadTask extends AsyncTask<Void, Void, Void> {

        public CategoryLoadTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list is replaced on the main thread before the background fill starts, so each
            // run begins from an empty list.
            categories = new ArrayList<>();
            categories.clear();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                if (offlineCategory != null) {
                    // Placeholder category with title and summary "-1" and the name Trending. It
                    // is added first, so index 0 is always Trending and setupCategoryList always
                    // has at least one entry.
                    Caption caption5 = new Caption();
                    caption5.setTitle("-1");
                    caption5.setSubtitle("Trending");
                    caption5.setSummary("-1");

                    categories.add(caption5);

                    // Parsed categories follow Trending in the order OfflineJsonStore returns
                    // them.
                    categories.addAll(OfflineJsonStore.parseCategoryItems(offlineCategory));

                    Log.e("layrics", ">>>" + new Gson().toJson(categories));
                    Log.e("layrics", "size :" + categories.size());


                }

            } catch (Exception e) {
                // A parse failure keeps whatever was already added, for example only Trending, and
                // onPostExecute still builds the list.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The list is built only when tab JSON was read; offlineCategory is checked again here
            // on the main thread.
            if (offlineCategory != null) {
                setupCategoryList();
            }
        }
    }

    public void loadOfflineCategories() {
        // Reads the tab JSON on the calling thread, which is the main thread when called from
        // setupData.
        offlineCategory = OfflineJsonStore.readTabJson();

        Log.e("offlineCat", "offlineCat : " + offlineCategory);
        if (offlineCategory != null) {

            CategoryLoadTask timelineLoadTask = new CategoryLoadTask();
            timelineLoadTask.execute();


        }
    }


    /**
     * Resolves the storage folders on the main thread, parses themesJson into Clip items in the
     * background, then binds or refreshes the theme adapter and shows or hides the ad.
     */
    public class ThemeLoadTask extends AsyncTask<Void, Void, Void> {

        public String unityDir, mp3Dir, baseDir, zipDir, unityPath;
        public File themeDir;
        public FileUtils storage;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (themes == null) {
                themes = new ArrayList<>();
            }

            // The list is cleared on the main thread before the background loop appends to it.
            themes.clear();
            storage = new FileUtils();

            // The folder paths are computed once per run and joined with file names below to form
            // each theme's local paths.
            themeDir = new File(storage.getDataDir());

            unityDir = themeDir.getAbsolutePath();
            baseDir = storage.getBaseDir();
            unityPath = storage.getSingleBundleDir();
            mp3Dir = storage.getAssetSongDir();
            zipDir = storage.getZipDir();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Falls back to 1 when the package lookup fails. The versionName must parse as a
            // double: "2.5" gives 2.5, while a name such as "2.5.1" throws a
            // NumberFormatException, which the outer catch (Exception) takes. In that case no
            // theme is added and updateDownloadStatus still runs.
            double appVersionD = 1;
            try {
                try {
                    appVersionD = Double.parseDouble(MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0).versionName);
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                }


                // A null JSON ends the task before updateDownloadStatus runs; onPostExecute still
                // shows the now-empty list.
                if (themesJson == null)
                    return null;

                JSONArray jsonArray = new JSONArray(themesJson);
                // Both loops build the same fields. They differ only in which theme_type they
                // keep: 0 skips type 1 before the paths are built, and the other branch keeps only
                // type 1 after them.
                if (themeType == 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject obj = jsonArray.getJSONObject(i);

                        Clip clipItem = new Clip();

                        clipItem.setThumbnail(obj.getString("Theme_Name"));

                        // "0" marks a free theme (enabled false), and any other value marks it
                        // enabled.
                        if (obj.getString("Is_Preimum").equals("0")) {
                            clipItem.setEnabled(false);
                        } else {
                            clipItem.setEnabled(true);
                        }
                        clipItem.setKey(obj.getString("Theme_Bundle"));
                        clipItem.setDescription(obj.getString("Thumnail_Small"));
                        clipItem.setWidth(obj.getInt("Id"));

                        // Theme_Info usually holds a nested JSON string with theme_type,
                        // theme_size and version. If it doesn't parse, the catch reads it as a
                        // plain file path instead.
                        if (!obj.isNull("Theme_Info")) {

                            String themeInfoHeight = null;
                            try {
                                themeInfoHeight = obj.getString("Theme_Info");
                                JSONObject objThemeInfo = new JSONObject(themeInfoHeight);
                                // The theme_type number is stored via setHeight and read back for
                                // the filter below.
                                clipItem.setHeight(Integer.parseInt(objThemeInfo.getString("theme_type")));
                                // theme type 1 is not listed here
                                if (clipItem.getHeight() == 1) {
                                    continue;
                                }

                                clipItem.setRatio(objThemeInfo.getString("theme_size"));
                                clipItem.setLabel(objThemeInfo.getString("version"));

                                // skip themes that need a newer app version
                                if (appVersionD < Double.parseDouble(clipItem.getLabel())) {
                                    continue;
                                }

                                clipItem.setLanguage(obj.getString("App_Version"));

                                themeInfoHeight = obj.getString("App_Version");
                                // Example: App_Version "music/song.mp3" gives themeName "song.mp3"
                                // and audioName "song". Author becomes baseDir/song.mp3 and Source
                                // becomes mp3Dir/song.mp3.
                                String themeName = themeInfoHeight.substring(themeInfoHeight.lastIndexOf("/") + 1);
                                String audioName = themeName.substring(0, themeName.lastIndexOf("."));

                                clipItem.setAuthor(baseDir + File.separator + themeName);
                                clipItem.setSource(mp3Dir + File.separator + audioName + ".mp3");

                            } catch (JSONException e) {

                                // Fallback when Theme_Info is not JSON. Height becomes 0,
                                // App_Version goes to ratio, and Theme_Info supplies the language
                                // and the audio paths. In this branch such themes are kept.
                                clipItem.setHeight(0);
                                clipItem.setRatio(obj.getString("App_Version"));
                                clipItem.setLanguage(obj.getString("Theme_Info"));
                                themeInfoHeight = obj.getString("Theme_Info");
                                String themeName = themeInfoHeight.substring(themeInfoHeight.lastIndexOf("/") + 1);
                                String audioName = themeName.substring(0, themeName.lastIndexOf("."));
                                clipItem.setAuthor(baseDir + File.separator + themeName);
                                clipItem.setSource(mp3Dir + File.separator + audioName + ".mp3");

                            }


                        }

                        // Example: Theme_Bundle "themes/neon.bundle" gives Genre "neon.bundle" and
                        // title "neon". Subtitle and Owner become unityDir/neon.bundle, Title
                        // becomes unityPath/neon.unity3d, Duration becomes unzipDir/neon, and
                        // Channel becomes zipDir/neon.zip.
                        String bundleName = obj.getString("Theme_Bundle");
                        bundleName = bundleName.substring(bundleName.lastIndexOf("/") + 1);
                        clipItem.setGenre(bundleName);
                        String title = bundleName.substring(0, bundleName.lastIndexOf("."));
                        clipItem.setSubtitle(unityDir + File.separator + bundleName);
                        clipItem.setTitle(unityPath + File.separator + title + ".unity3d");
                        clipItem.setUid(obj.getString("GameobjectName"));
                        clipItem.setOwner(unityDir + File.separator + bundleName);
                        clipItem.setDuration(storage.getUnzipDir() + File.separator + title);
                        clipItem.setChannel(zipDir + File.separator + title + ".zip");
                        // Themes are appended in JSON order, which is the order shown.
                        themes.add(clipItem);

                    }


                } else {
                    // Same parsing as above, but this branch keeps only theme_type 1; the version
                    // check still applies.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject obj = jsonArray.getJSONObject(i);

                        Clip clipItem = new Clip();

                        clipItem.setThumbnail(obj.getString("Theme_Name"));

                        if (obj.getString("Is_Preimum").equals("0")) {
                            clipItem.setEnabled(false);
                        } else {
                            clipItem.setEnabled(true);
                        }
                        clipItem.setKey(obj.getString("Theme_Bundle"));
                        clipItem.setDescription(obj.getString("Thumnail_Small"));
                        clipItem.setWidth(obj.getInt("Id"));

                        if (!obj.isNull("Theme_Info")) {
                            String themeInfoHeight = null;
                            try {
                                themeInfoHeight = obj.getString("Theme_Info");
                                JSONObject objThemeInfo = new JSONObject(themeInfoHeight);
                                clipItem.setHeight(Integer.parseInt(objThemeInfo.getString("theme_type")));

                                clipItem.setRatio(objThemeInfo.getString("theme_size"));
                                clipItem.setLabel(objThemeInfo.getString("version"));

                                // skip themes that need a newer app version
                                if (appVersionD < Double.parseDouble(clipItem.getLabel())) {
                                    continue;
                                }

                                clipItem.setLanguage(obj.getString("App_Version"));

                                themeInfoHeight = obj.getString("App_Version");
                                String themeName = themeInfoHeight.substring(themeInfoHeight.lastIndexOf("/") + 1);
                                String audioName = themeName.substring(0, themeName.lastIndexOf("."));

                                clipItem.setAuthor(baseDir + File.separator + themeName);
                                clipItem.setSource(mp3Dir + File.separator + audioName + ".mp3");


                            } catch (JSONException e) {

                                clipItem.setHeight(0);
                                clipItem.setRatio(obj.getString("App_Version"));
                                clipItem.setLanguage(obj.getString("Theme_Info"));
                                themeInfoHeight = obj.getString("Theme_Info");
                                String themeName = themeInfoHeight.substring(themeInfoHeight.lastIndexOf("/") + 1);
                                String audioName = themeName.substring(0, themeName.lastIndexOf("."));
                                clipItem.setAuthor(baseDir + File.separator + themeName);
                                clipItem.setSource(mp3Dir + File.separator + audioName + ".mp3");

                            }

                            // only theme type 1 is listed here
                            if (clipItem.getHeight() != 1) {
                                continue;
                            }

                        }

                        String bundleName = obj.getString("Theme_Bundle");
                        bundleName = bundleName.substring(bundleName.lastIndexOf("/") + 1);
                        clipItem.setGenre(bundleName);
                        String title = bundleName.substring(0, bundleName.lastIndexOf("."));
                        clipItem.setSubtitle(unityDir + File.separator + bundleName);
                        clipItem.setTitle(unityPath + File.separator + title + ".unity3d");
                        clipItem.setUid(obj.getString("GameobjectName"));
                        clipItem.setOwner(unityDir + File.separator + bundleName);
                        clipItem.setDuration(storage.getUnzipDir() + File.separator + title);
                        clipItem.setChannel(zipDir + File.separator + title + ".zip");
                        themes.add(clipItem);


                    }

                }
            } catch (JSONException ex) {
                // A JSON error stops the loop and skips updateDownloadStatus; items added before
                // the error stay in the list.
                ex.printStackTrace();
                return null;

            } catch (Exception e) {

                e.printStackTrace();
            }
            // Runs in the background over the full parsed list, before onPostExecute hands it to
            // the adapter.
            updateDownloadStatus();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            // The first run creates the adapter and adds the spacing decoration. Later runs reuse
            // the adapter through replaceTemplates, so the decoration is added only once and the
            // new layout manager goes unattached.
            if (themeAdapter == null) {

                themeList.setLayoutManager(layoutManager);
                themeList.addItemDecoration(new ItemSpacingDecoration());
                // With no item animator, the notifyItemChanged calls from the status methods
                // redraw items without a change animation.
                themeList.setItemAnimator(null);

                themeAdapter = new UnityTemplateAdapter(context, themes, themeType);
                themeList.setAdapter(themeAdapter);
            } else {

                themeList.scrollToPosition(0);
                themeAdapter.replaceTemplates(themes);
            }

            // Loading ends here. The ad area stays visible only when a cached native ad provides a
            // view, which replaces any earlier child.
            loadingView.setVisibility(View.GONE);

            adContainer.setVisibility(View.VISIBLE);

            if (MyApplication.getInstance().themeChangeNativeAd != null) {
                View view = MyApplication.getInstance().themeChangeNativeAd.getAdView();
                if (view != null) {
                    adContainer.setVisibility(View.VISIBLE);
                    adContainer.removeAllViews();
                    adContainer.addView(view);
                } else {
                    adContainer.setVisibility(View.GONE);
                }
            } else {
                adContainer.setVisibility(View.GONE);


            }
        }
    }

    /**
     * Builds the category adapter and scrolls to the category whose name matches the activity's
     * templateCategory, ignoring case, or to 0 (Trending) when none match. For example,
     * templateCategory "love" with [Trending, Birthday, Love] gives pos 2. It then loads that
     * category's themes.
     */
    public void setupCategoryList() {
        categoryList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        categoryAdapter = new DripDataAdapter(context, categories);
        categoryList.setAdapter(categoryAdapter);
        int pos = 0;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getSubtitle().equalsIgnoreCase(((UnityPlayerActivity) context).templateCategory)) {
                pos = i;
                break;
            }
        }
        categoryList.scrollToPosition(pos);
        // categories.get(pos) needs a non-empty list, which holds because Trending is added
        // whenever this method is reached.
        loadThemes(categories.get(pos).getSubtitle(), -1);


        // Both click branches do the same steps and differ only in which parser method checks for
        // an empty result.
        categoryList.addOnItemTouchListener(new RecyclerItemTouchListener(context, categoryList, new RecyclerItemTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e("LoadDripData", "position : " + position);
                if (themeType == 0) {
                    // A position of -1 is ignored.
                    if (position == -1)
                        return;
                    {
                        // The list built here is only used to check whether the category has
                        // themes. If it is empty, a toast is shown and the current category stays
                        // selected. If the JSON is null, the code goes on and refreshThemes then
                        // leaves the list unchanged.
                        String json = OfflineJsonStore.readThemeJson(categories.get(position).getSubtitle());

                        if (json != null) {
                            ArrayList<Clip> themes = new ArrayList<>();

                            themes.addAll(timelineRepository.buildThemeList(json));
                            if (themes.size() == 0) {
                                Toast.makeText(context, "No themes available for your selection criteria", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }

                    // ⭐ scroll to top
                    if (themeList != null && themeAdapter != null) {
                        try {
                            themeList.scrollToPosition(0);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    ((UnityPlayerActivity) context).templateCategory = categories.get(position).getSubtitle();
                    ((UnityPlayerActivity) context).selectedIndex = position;

                    AdPrefs.getInstance(context).putString(AdPrefs.CATEGORY_INFO_KEY + ((UnityPlayerActivity) context).templateCategory, ((UnityPlayerActivity) context).templateCategory);


                    // Rebuilds the themes in place, then redraws the category items so their look
                    // follows the new selection.
                    refreshThemes(position);
                    categoryAdapter.notifyDataSetChanged();

                } else {

                    if (position == -1) return;

                    String json = OfflineJsonStore.readThemeJson(categories.get(position).getSubtitle());
                    if (json != null) {
                        // Non-zero themeType uses the filtered builder, matching the filter
                        // ThemeLoadTask applies.
                        ArrayList<Clip> themesTemp = new ArrayList<>(timelineRepository.buildFilteredThemeList(json));
                        if (themesTemp.size() == 0) {
                            Toast.makeText(context, "No themes available for your selection criteria", Toast.LENGTH_SHORT).show();
                            return;
                        }

                    }


                    if (themeList != null && themeAdapter != null) {
                        try {
                            themeList.scrollToPosition(0);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                    ((UnityPlayerActivity) context).templateCategory = categories.get(position).getSubtitle();
                    ((UnityPlayerActivity) context).selectedIndex = position;
                    AdPrefs.getInstance(context).putString(AdPrefs.CATEGORY_INFO_KEY + ((UnityPlayerActivity) context).templateCategory, ((UnityPlayerActivity) context).templateCategory);
                    refreshThemes(position);
                    categoryAdapter.notifyDataSetChanged();

                }


            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));


    }

    /**
     * Stores the category JSON and starts a ThemeLoadTask. When no JSON exists, the current list
     * and the loading view stay as they are.
     */
    public void loadThemes(String categoryName, int pos) {
        String json = OfflineJsonStore.readThemeJson(categoryName);
        if (json != null) {
            themesJson = json;

            ThemeLoadTask timelineLoadTask = new ThemeLoadTask();
            timelineLoadTask.execute();

        }
    }

    // 🔹 Index / Item spacing
    public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first item gets no left gap and later items get a 4 dp left gap. Every item gets
            // 4 dp at the top and right and nothing at the bottom.
            int position = parent.getChildAdapterPosition(view);
            outRect.bottom = 0;

            if (position == 0) {
                outRect.left = 0;
            } else {
                outRect.left = CutPathHolder.dpToPx(4);
            }
            outRect.top = CutPathHolder.dpToPx(4);
            outRect.right = CutPathHolder.dpToPx(4);


        }
    }


    /**
     * Marks the theme whose name equals key as ready: not featured, visible, rank 0. The first
     * loop covers the positions on screen and the second covers the whole list, so items on screen
     * are set and notified twice.
     */
    public void selectTheme(String key) {

        if (themeList != null && themeAdapter != null) {

            LinearLayoutManager lm = (LinearLayoutManager) themeList.getLayoutManager();
            // The watermark flag is cleared here and in deselectTheme, and set in setDownloading
            // and updateProgress.
            MyApplication.getInstance().isWatermarkFlag = false;


            if (lm != null) {
                int firstVisible = lm.findFirstVisibleItemPosition();
                int lastVisible = lm.findLastVisibleItemPosition();
                if (firstVisible != RecyclerView.NO_POSITION && lastVisible != RecyclerView.NO_POSITION) {

                    for (int i = firstVisible; i <= lastVisible; i++) {
                        if (i < themes.size() && themes.get(i).getThumbnail().equals(key)) {
                            themes.get(i).setFeatured(false);
                            themes.get(i).setVisible(true);
                            themes.get(i).setRank(0);
                            themeAdapter.notifyItemChanged(i);

                        }
                    }
                }
            }


            for (int i = 0; i < themes.size(); i++) {
                if (themes.get(i).getThumbnail().equals(key)) {
                    themes.get(i).setFeatured(false);
                    themes.get(i).setVisible(true);
                    themes.get(i).setRank(0);
                    themeAdapter.notifyItemChanged(i);
                }
            }

        }


    }

    /**
     * Same matching as selectTheme, but the theme is marked not visible, for example after its
     * files are gone.
     */
    public void deselectTheme(String key) {

        if (themeList != null && themeAdapter != null) {

            LinearLayoutManager lm = (LinearLayoutManager) themeList.getLayoutManager();
            MyApplication.getInstance().isWatermarkFlag = false;

            if (lm != null) {
                int firstVisible = lm.findFirstVisibleItemPosition();
                int lastVisible = lm.findLastVisibleItemPosition();
                if (firstVisible != RecyclerView.NO_POSITION && lastVisible != RecyclerView.NO_POSITION) {

                    for (int i = firstVisible; i <= lastVisible; i++) {
                        if (i < themes.size() && themes.get(i).getThumbnail().equals(key)) {
                            themes.get(i).setFeatured(false);
                            themes.get(i).setVisible(false);
                            themes.get(i).setRank(0);
                            themeAdapter.notifyItemChanged(i);

                        }
                    }
                }
            }


            for (int i = 0; i < themes.size(); i++) {
                if (themes.get(i).getThumbnail().equals(key)) {
                    themes.get(i).setFeatured(false);
                    themes.get(i).setVisible(false);
                    themes.get(i).setRank(0);
                    themeAdapter.notifyItemChanged(i);
                }
            }

        }


    }

    /**
     * Shows download progress p on the matching theme with featured true. Only positions currently
     * on screen are updated, so an off-screen theme keeps its old state.
     */
    public void setDownloading(String key, int p) {

        if (themeList != null && themeAdapter != null) {

            LinearLayoutManager lm = (LinearLayoutManager) themeList.getLayoutManager();
            MyApplication.getInstance().isWatermarkFlag = true;

            if (lm != null) {
                int firstVisible = lm.findFirstVisibleItemPosition();
                int lastVisible = lm.findLastVisibleItemPosition();
                if (firstVisible != RecyclerView.NO_POSITION && lastVisible != RecyclerView.NO_POSITION) {

                    for (int i = firstVisible; i <= lastVisible; i++) {
                        // The size check guards against on-screen positions that run past a list
                        // that has just shrunk.
                        if (i < themes.size() && themes.get(i).getThumbnail().equals(key)) {
                            themes.get(i).setFeatured(true);
                            themes.get(i).setVisible(false);
                            themes.get(i).setRank(p);
                            themeAdapter.notifyItemChanged(i);

                        }
                    }
                }
            }


        }


    }

    /**
     * Marks the matching theme on screen as in progress with rank 0. It logs the key and each
     * visible uid.
     */
    public void updateProgress(String key) {

        if (themeList != null && themeAdapter != null) {

            LinearLayoutManager lm = (LinearLayoutManager) themeList.getLayoutManager();
            MyApplication.getInstance().isWatermarkFlag = true;

            if (lm != null) {
                int firstVisible = lm.findFirstVisibleItemPosition();
                int lastVisible = lm.findLastVisibleItemPosition();
                if (firstVisible != RecyclerView.NO_POSITION && lastVisible != RecyclerView.NO_POSITION) {

                    for (int i = firstVisible; i <= lastVisible; i++) {
                        if (i < themes.size()) {
                            Log.e("dsjdklsaj", "askdhjh" + key);
                            Log.e("dsjdklsaj", "sadads" + themes.get(i).getUid());

                            if (themes.get(i).getThumbnail().equals(key)) {
                                themes.get(i).setFeatured(true);
                                themes.get(i).setVisible(false);
                                themes.get(i).setRank(0);
                                themeAdapter.notifyItemChanged(i);

                            }
                        }
                    }
                }
            }
        }


    }

    /**
     * Rebuilds themes synchronously on the calling thread from the chosen category's JSON. It does
     * nothing until the first ThemeLoadTask has created the adapter, or when the JSON is missing.
     */
    public void refreshThemes(int position) {

        if (themeAdapter != null) {

            String json = OfflineJsonStore.readThemeJson(categories.get(position).getSubtitle());

            if (json != null) {
                themes.clear();
                if (themeType == 0) {
                    themes.addAll(timelineRepository.buildThemeList(json));
                } else {
                    themes.addAll(timelineRepository.buildFilteredThemeList(json));

                }

                // Download flags are recomputed from disk because the rebuilt items start without
                // them.
                updateDownloadStatus();
                themeList.scrollToPosition(0);
                themeAdapter.notifyDataSetChanged();

            }

        }
    }

}
