/*
 * Shows one theme category as a grid, filled from locally stored JSON and extended page by page
 * from a remote API. The lazy base calls loadInitialData on first visibility, which parses the
 * stored JSON into loadedItems. buildItemList copies those into themeItems, the list that
 * positions, scrolling and download callbacks index, adding locked placeholder Clips for
 * non-subscribers. Scrolling until the last item is fully visible can call loadMore, whose
 * response appendLoadMoreData merges into storage before both lists are rebuilt. Download
 * callbacks find themes by genre name, update their Clip flags and, when the row is bound, its
 * progress bar and lock icon.
 */
package app.category;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.retrofit.RetrofitClient;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import app.adapter2.HomeThemeAdapter;
import app.media.OfflineJsonStore;
import app.media2.Caption;
import app.media2.Clip;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import audio.ThemeJsonParser;
import util.AdPrefs;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryFragment extends BaseLazyFragment {

    /**
     * Set to categoryName whenever loadDataOrFetch starts an offline load.
     */
    public String pendingCategoryName;

    /**
     * Page position from the "ThisPage" argument; stays -1 when no arguments were supplied.
     */
    public int currentPage = -1;
    /**
     * A categoryThemeCount of -1 makes the offline load set hasMoreData true, and a categoryId of
     * -1 stops the scroll listener from paging.
     */
    public int categoryId, categoryThemeCount;
    public String categoryName;
    /**
     * Display list made of loadedItems plus placeholder Clips; scroll checks and holder lookups
     * use indexes into this list.
     */
    public ArrayList themeItems = new ArrayList();
    /**
     * Parsed themes only, with no placeholders, rebuilt from stored JSON by the offline load and
     * after each merged page.
     */
    public ArrayList loadedItems = new ArrayList();
    public ThemeJsonParser jsonParser;
    public RelativeLayout noDataView;
    public RecyclerView recyclerView;
    public GridLayoutManager gridLayoutManager;
    /**
     * A value of 2 selects a single-column grid; any other value selects two columns.
     */
    public int gridType;
    public HomeThemeAdapter themeAdapter;
    /**
     * Set true when the stored count matches categoryThemeCount or after a page is merged; the
     * scroll listener only requests a page while it is false.
     */
    public boolean hasMoreData = true;
    /**
     * Set by loadMore before the request and cleared by its callbacks, so scrolling does not start
     * a second request while one is pending.
     */
    public boolean isLoading = false;
    /**
     * Set true by the failure callback and false when a successful response arrives.
     */
    public boolean loadFailed = false;
    public Context context;

    public CategoryFragment() {
    }

    /**
     * Parses the category's stored JSON into a fresh loadedItems and shows the grid; when no
     * stored file exists nothing changes. Example for hasMoreData: with categoryThemeCount 40, 40
     * parsed themes give true and 20 give false.
     */
    private void loadOfflineCategoryData() {
        Log.d("WWW", "manageOfflineCatData() called");
        String str = OfflineJsonStore.readThemeJson(categoryName);
        if (str != null) {
            loadedItems = new ArrayList();
            loadedItems.addAll(jsonParser.buildThemeList(str));
            if (categoryThemeCount == -1 || loadedItems.size() == categoryThemeCount)
                hasMoreData = true;
            else
                hasMoreData = false;


            buildItemList();
            noDataView.setVisibility(View.GONE);
            setupThemeList();
        }
    }

    /**
     * Builds the fragment from a Caption: the subtitle is the category name, while the title and
     * summary must be decimal integers for the id and theme count, or Integer.parseInt throws
     * NumberFormatException.
     */
    public static CategoryFragment newInstance(Caption category, int pagePosition, int grid) {
        CategoryFragment categoryFragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString("CategoryName", category.getSubtitle());
        args.putInt("CategoryId", Integer.parseInt(category.getTitle()));
        args.putInt("CategoryThemeCount", Integer.parseInt(category.getSummary()));
        args.putInt("ThisPage", pagePosition);
        args.putInt("gridType", grid);
        categoryFragment.setArguments(args);
        return categoryFragment;
    }

    /**
     * Marks each unlocked Clip visible when a file exists at its channel path or, failing that, at
     * its owner path. Placeholder Clips are locked, so they keep their flags.
     */
    private void markOfflineAvailability() {
        for (int i = 0; i < themeItems.size(); i++) {
            if (!((Clip) themeItems.get(i)).isLocked()) {
                if (new File(((Clip) themeItems.get(i)).getChannel()).exists()) {
                    ((Clip) themeItems.get(i)).setVisible(true);
                } else {
                    if (new File(((Clip) themeItems.get(i)).getOwner()).exists()) {
                        ((Clip) themeItems.get(i)).setVisible(true);
                    } else {
                        ((Clip) themeItems.get(i)).setVisible(false);
                    }
                }
                Log.d("TTT", "isAvailableOffline : " + ((Clip) themeItems.get(i)).isVisible());

            }

        }

    }

    /**
     * Creates a fresh layout manager, adapter and scroll listener for the current themeItems. An
     * empty list returns before any of this, so recyclerView gets no new adapter.
     */
    private void setupThemeList() {
        Log.d("TTT", "settingAdapter() called");

        if (themeItems.size() == 0)
            return;

        markOfflineAvailability();
        Log.d("TTT", "settingAdapter -->> mMusicDatas Loop");
        if (gridType == 2) {
            gridLayoutManager = new GridLayoutManager(context, 1);
        } else {
            gridLayoutManager = new GridLayoutManager(context, 2);
        }
        recyclerView.setLayoutManager(gridLayoutManager);
        // With change animations off, notifyItemChanged rebinds a row without the default
        // cross-fade.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        themeAdapter = new HomeThemeAdapter(context, this, gridType, categoryName);
        recyclerView.setAdapter(themeAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager mLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                // On every scroll, records the last visible position under this category's name in
                // the application-wide adUnitMap.
                if (mLayoutManager != null)
                    MyApplication.getInstance().adUnitMap.put(categoryName, mLayoutManager.findLastVisibleItemPosition());
                Log.e("metchList", categoryThemeCount + "    " + loadedItems.size());
                // Request the next page once the last item is fully visible and more themes exist
                if (!isLoading && !hasMoreData && categoryId != -1 && categoryThemeCount != loadedItems.size()) {
                    if (mLayoutManager != null) {
                        // Paging fires only when the last fully visible position equals the last
                        // index of themeItems, placeholders included; with 17 items it must be 16.
                        int lastVisiblePos = mLayoutManager.findLastCompletelyVisibleItemPosition();
                        if (lastVisiblePos == themeItems.size() - 1) {
                            loadMore();
                        }
                    }
                }
            }
        });
        // View types 0 and 1 take one span and type 4 takes two, so in the two-column layout a
        // type 4 row fills the width; other types return -1.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemType = themeAdapter.getItemViewType(position);
                switch (itemType) {
                    case 0:
                    case 1:
                        return 1;
                    case 4:
                        return 2;
                    default:
                        return -1;
                }
            }
        });

    }


    /**
     * Puts every theme whose genre equals str, ignoring case, into a downloading state: featured
     * on, visible off, rank 0. Only rows that currently have a view holder are redrawn here,
     * because findViewHolderForAdapterPosition returns null for the rest.
     */
    public void updateDownloadProgress(String str) {
        Log.d("BF", "onProgress() called AnimFileName = " + str);
        if (gridLayoutManager != null) {
            if (themeAdapter != null) {
                for (int i = 0; i < themeItems.size(); i++) {
                    if (i <= themeItems.size() - 1) {
                        String animName = ((Clip) themeItems.get(i)).getGenre();
                        if (animName != null) {
                            if (animName.equalsIgnoreCase(str)) {
                                ((Clip) themeItems.get(i)).setFeatured(true);
                                ((Clip) themeItems.get(i)).setVisible(false);
                                ((Clip) themeItems.get(i)).setRank(0);
                                HomeThemeAdapter.ThemeHolder holder = (HomeThemeAdapter.ThemeHolder) recyclerView.findViewHolderForAdapterPosition(i);
                                if (holder != null) {
                                    holder.progress.setVisibility(View.VISIBLE);
                                    holder.progress.setProgress(0.0F);
                                    holder.lockIcon.setVisibility(View.GONE);
                                }
                            }

                        }
                    }
                }
            }
        }

    }

    @Override
    public void onAttach(Context instance) {
        super.onAttach(instance);
        // Kept for building the adapter, reading preferences, setting up Retrofit and showing
        // toasts, including from network callbacks.
        context = instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after the base onCreate has reset the lazy-load flags; without arguments the
        // ids and counts keep their field defaults.
        if (getArguments() != null) {
            categoryName = getArguments().getString("CategoryName");
            categoryId = getArguments().getInt("CategoryId");
            categoryThemeCount = getArguments().getInt("CategoryThemeCount");
            currentPage = getArguments().getInt("ThisPage");
            gridType = getArguments().getInt("gridType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        final View view = getLayoutInflater().inflate(LayoutIds.fragmentCategory, container, false);
        noDataView = view.findViewById(ViewIds.noDataView);
        recyclerView = view.findViewById(ViewIds.recyclerView);
        jsonParser = new ThemeJsonParser();
        recyclerView.setHasFixedSize(true);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void loadInitialData() {
        loadDataOrFetch();
    }

    /**
     * With no themes yet, reads from storage. Otherwise the existing themeItems are bound to a new
     * adapter and the no-data view is hidden. A null themeItems also takes this second branch.
     */
    public final void loadDataOrFetch() {

        if (themeItems != null && themeItems.size() == 0) {
            pendingCategoryName = categoryName;
            loadOfflineCategoryData();
        } else {
            setupThemeList();
            noDataView.setVisibility(View.GONE);
        }

    }


    /**
     * Rebuilds themeItems from loadedItems, inserting a locked empty Clip as a placeholder unless
     * the pixpoz_sub_active preference equals "1". Trace: item 0 and a placeholder give size 2 and
     * showCount 8. Item 6 brings the size to 8, so a placeholder lands at index 8 and showCount
     * becomes 17. Item 14 then brings the size to 17 for the next one. Placeholders sit at
     * positions 1, 8, 17, 26 and so on.
     */
    public final void buildItemList() {
        try {
            themeItems = new ArrayList();
            themeItems.clear();
            int showCount = 0;
            for (int i = 0; i < loadedItems.size(); i++) {
                themeItems.add((Clip) loadedItems.get(i));

                // Without an active subscription, placeholder items go after the first theme and then every nine positions
                if (!AdPrefs.getInstance(context).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
                    if (i == 0) {
                        showCount = 8;
                        Clip nativeClip = new Clip();
                        nativeClip.setLocked(true);
                        themeItems.add(nativeClip);
                    } else if (themeItems.size() == showCount && showCount != 0) {
                        Log.d("InserFb", "Add : " + i);
                        showCount = (showCount + 9);
                        Clip nativeClip = new Clip();
                        nativeClip.setLocked(true);
                        themeItems.add(nativeClip);
                    }

                }

            }
        } catch (Exception e) {
            // An exception leaves themeItems holding only the entries added before it was thrown.
            e.printStackTrace();
        }
    }

    /**
     * Requests the next page for categoryId. The other three request arguments are fixed.
     * isLoading is cleared by the success path, a JSON error, a non-successful response, or the
     * failure callback.
     */
    public void loadMore() {
        isLoading = true;
        Log.e("RetrofitResponce", "loadMore");


        // A new Retrofit client and interface proxy are created on every call.
        RetrofitClient.ApiInterface apiInterface = RetrofitClient.createV4Retrofit(context).create(RetrofitClient.ApiInterface.class);

        Log.e("CategoryId", " " + categoryId);
        // The request runs asynchronously; its callbacks run after this method has returned.
        Call<JsonElement> callback = apiInterface.loadMoreList("72", "1", "204", "" + categoryId);
        callback.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // A non-successful HTTP response only clears isLoading, so a later scroll can
                // request the page again.
                if (response.isSuccessful()) {
                    try {
                        loadFailed = false;
                        Gson gson = new Gson();
                        // The Gson tree is written back to text so org.json can parse it into the
                        // JSONObject the merge code reads.
                        JSONObject obj = new JSONObject(gson.toJson(response.body()));
                        appendLoadMoreData(obj);
                        Log.e("RetrofitResponce", obj.toString());

                    } catch (JSONException e) {
                        isLoading = false;
                        e.printStackTrace();
                    }
                } else {
                    isLoading = false;
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Besides the toast, the position just past the last themeItems entry is marked
                // changed, and hasMoreData false lets a later scroll meet the paging condition
                // again.
                Toast.makeText(context, StringIds.loadFailedMessage, Toast.LENGTH_SHORT).show();
                isLoading = false;
                hasMoreData = false;
                loadFailed = true;
                themeAdapter.notifyItemChanged(themeItems.size());
            }
        });
    }

    /**
     * Merges new themes into the stored category list and into "searchlist", then reloads the grid
     * from storage. The category list must already hold a valid JSON array; a missing
     * "searchlist" starts empty.
     */
    public final void appendLoadMoreData(JSONObject response) {
        int lastPosition = themeItems.size();

        if (response != null) {
            try {
                // Each base path is required; a missing key throws, and the outer catch drops the
                // whole page without saving anything.
                String categoryPath = response.getString("category_path");
                String bundle_path = response.getString("bundle_path");
                String thumbnail_path = response.getString("thumb_big_path");
                String thumbnail_small_path = response.getString("thumb_small_path");
                String sound_path = response.getString("sound_path");

                JSONArray jsonArray = response.getJSONArray("data");
                // Only the first element of "data" is read; its "themes" array holds the page.
                jsonArray = jsonArray.getJSONObject(0).getJSONArray("themes");

                String json = OfflineJsonStore.readThemeJson(categoryName);
                String searchListJson = OfflineJsonStore.readThemeJson("searchlist");

                Log.e("loadMoreData", "" + jsonArray.length());

                JSONArray categoryJsonArray = new JSONArray(json);
                JSONArray newJsonArray = new JSONArray(searchListJson == null ? "[]" : searchListJson);
                Log.e("loadMoreData", "" + categoryJsonArray.length());

                // Prefix the relative file names with the base paths and append the themes to both stored lists
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    String bundle = object.getString("Theme_Bundle");
                    String thumbnailBig = object.getString("Thumnail_Big");
                    String thumbnailSmall = object.getString("Thumnail_Small");
                    String sound = object.getString("SoundFile");

                    // Worked case: bundle_path "b/" and Theme_Bundle "x.zip" store "b/x.zip"; the
                    // same concatenation applies to both thumbnails and the sound file.
                    object.put("Theme_Bundle", bundle_path + bundle);
                    object.put("Thumnail_Big", thumbnail_path + thumbnailBig);
                    object.put("Thumnail_Small", thumbnail_small_path + thumbnailSmall);
                    object.put("SoundFile", sound_path + sound);
                    // the song URL as parseThemeData prefixes it
                    try {
                        // A Theme_Info that parses as a JSON object is kept as it is and
                        // App_Version gets the bundle prefix; any other Theme_Info string is
                        // prefixed itself.
                        new JSONObject(object.getString("Theme_Info"));
                        object.put("App_Version", bundle_path + object.getString("App_Version"));
                    } catch (JSONException e) {
                        object.put("Theme_Info", bundle_path + object.getString("Theme_Info"));
                    }


                    // jsonArray.get(i) returns the object edited above, so both stored arrays
                    // receive the prefixed values. Pages are appended without any check, so
                    // merging the same page twice stores its themes twice.
                    categoryJsonArray.put(jsonArray.get(i));
                    newJsonArray.put(jsonArray.get(i));
                }

                Log.e("loadMoreData", "" + categoryJsonArray.length());

                // Both files are rewritten in full, and the category file is then read back so the
                // grid is rebuilt from exactly what was saved.
                OfflineJsonStore.saveThemeFile(categoryJsonArray.toString(), categoryName);
                OfflineJsonStore.saveThemeFile(newJsonArray.toString(), "searchlist");

                String data = OfflineJsonStore.readThemeJson(categoryName);
                Log.e("loadMoreData", data);
                // If the read-back returns null, the lists, isLoading and the grid stay as they
                // were.
                if (data != null) {

                    if (loadedItems != null)
                        loadedItems.clear();
                    loadedItems = new ArrayList();
                    loadedItems.addAll(jsonParser.buildThemeList(data));
                    buildItemList();
                    markOfflineAvailability();
                    // Both lists were rebuilt from scratch, so every row is reported as changed.
                    themeAdapter.notifyDataSetChanged();
                    // Setting hasMoreData true makes the scroll listener's paging condition false
                    // until something sets it false again.
                    hasMoreData = true;
                    isLoading = false;
                    Log.e("afterAddData", "" + themeItems.size());
                }


                Log.e("newJsonArray", categoryJsonArray.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks each theme whose genre matches str, ignoring case, as downloaded: featured off and
     * visible on. A bound row hides both its progress bar and lock icon. An exception from any
     * single item is swallowed, so the loop goes on to the next.
     */
    public void onDownloadComplete(String str) {
        if (gridLayoutManager != null) {
            if (themeAdapter != null) {
                if (recyclerView != null) {
                    for (int i = 0; i < themeItems.size(); i++) {
                        if (i <= themeItems.size() - 1) {
                            try {
                                Log.e("saasassasasasaassa", " ==> " + str);
                                Log.e("saasassasasasaassa", " u==> " + ((Clip) themeItems.get(i)).getGenre());

                                if (((Clip) themeItems.get(i)).getGenre() != null) {
                                    if (((Clip) themeItems.get(i)).getGenre().equalsIgnoreCase(str)) {
                                        ((Clip) themeItems.get(i)).setFeatured(false);
                                        ((Clip) themeItems.get(i)).setVisible(true);
                                        HomeThemeAdapter.ThemeHolder holder = (HomeThemeAdapter.ThemeHolder) recyclerView.findViewHolderForAdapterPosition(i);
                                        if (holder != null) {
                                            holder.progress.setVisibility(View.GONE);
                                            holder.lockIcon.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Returns matching themes to the not-downloaded state, with featured and visible off, and a
     * bound row shows its lock icon again. str must not be null, while a null genre simply does
     * not match.
     */
    public void onDownloadCancelled(String str) {
        if (gridLayoutManager != null) {
            if (themeAdapter != null) {
                if (recyclerView != null) {
                    for (int i = 0; i < themeItems.size(); i++) {
                        if (i <= themeItems.size() - 1) {
                            String animName = ((Clip) themeItems.get(i)).getGenre();
                            if (str.equalsIgnoreCase(animName)) {
                                ((Clip) themeItems.get(i)).setFeatured(false);
                                ((Clip) themeItems.get(i)).setVisible(false);
                                HomeThemeAdapter.ThemeHolder holder = (HomeThemeAdapter.ThemeHolder) recyclerView.findViewHolderForAdapterPosition(i);
                                if (holder != null) {
                                    holder.progress.setVisibility(View.GONE);
                                    holder.lockIcon.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike the other download callbacks, this scans only positions from the first to the last
     * visible item, so off-screen themes keep their model values. The float progress is truncated
     * to int for both the rank and the bar; 42.9 becomes 42.
     */
    public void updateSingleProgress(String animFileName, float progress) {
        if (gridLayoutManager != null) {
            if (themeAdapter != null) {
                int first = gridLayoutManager.findFirstVisibleItemPosition();
                int last = gridLayoutManager.findLastVisibleItemPosition();
                if (first != -1 && last != -1) {
                    if (recyclerView != null) {
                        for (int i = first; i <= last; i++) {
                            // The visible range can reach past the end of themeItems, so larger
                            // positions are skipped.
                            if (i <= themeItems.size() - 1) {
                                Log.d("singleProgress", "" + ((Clip) themeItems.get(i)).getGenre() + " == " + animFileName);
                                if (animFileName.equalsIgnoreCase(((Clip) themeItems.get(i)).getGenre())) {

                                    ((Clip) themeItems.get(i)).setFeatured(true);
                                    ((Clip) themeItems.get(i)).setVisible(false);
                                    ((Clip) themeItems.get(i)).setRank((int) progress);
                                    HomeThemeAdapter.ThemeHolder holder = (HomeThemeAdapter.ThemeHolder) recyclerView.findViewHolderForAdapterPosition(i);
                                    if (holder != null) {
                                        holder.progress.setVisibility(View.VISIBLE);
                                        holder.progress.setProgress((int) progress);
                                        holder.lockIcon.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
