/*
 * Shows one category's themes in a grid, starting from theme JSON stored on the device and
 * fetching more pages from a server once the user scrolls to the last item. onCreate reads the
 * category from the arguments, and onCreateView builds the view and parser. loadInitialData then
 * loads the stored list, and setupAdapter attaches the grid, scroll listener and span lookup. Each
 * fetched page is appended to the category file and a "searchlist" file, then re-read so the list
 * and the file agree. The download callbacks find themes by genre name and update both the Clip
 * model and any bound row.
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
import androidx.recyclerview.widget.RecyclerView;

import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.retrofit.RetrofitClient;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import app.adapter2.SeeAllAdapter;

import app.media.OfflineJsonStore;

import audio.ThemeJsonParser;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.res.ViewIds;
import app.res.LayoutIds;
import app.res.StringIds;

import app.media2.Caption;
import app.media2.Clip;

public class CategoryThemeFragment extends BaseLazyFragment {
    /**
     * Turns stored theme JSON text into Clip objects; created in onCreateView, so offline loading
     * and paging need the view to exist first.
     */
    public ThemeJsonParser themeParser;


    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public SeeAllAdapter adapter;
    public Context context;

    public String categoryName;
    /**
     * themeCount is the total the category reports; it is compared with the number of stored
     * themes to decide whether paging is allowed.
     */
    public int categoryId, themeCount;
    public int page = -1;
    /**
     * themes is the list the grid works from; offlineThemes is what the parser last produced, and
     * syncThemeList copies it into a fresh themes list.
     */
    public ArrayList<Clip> themes = new ArrayList<>();
    public ArrayList<Clip> offlineThemes = new ArrayList<>();

    /**
     * Set from the count comparison and set true after a page is merged; the scroll listener
     * starts paging only while this is false.
     */
    public boolean hasMore = true;
    public boolean loadingMore = false;
    /**
     * Set true when the request fails outright and false when a successful response arrives.
     */
    public boolean loadFailed  = false;

    public RelativeLayout emptyLayout;

    /**
     * The Caption's title and summary must be decimal integers, or Integer.parseInt throws
     * NumberFormatException; the subtitle becomes the name used to read and write this category's
     * stored JSON.
     */
    public static CategoryThemeFragment newInstance(Caption category, int ThisPage, int gridType) {
        CategoryThemeFragment fragment = new CategoryThemeFragment();
        Bundle args = new Bundle();
        args.putString("CategoryName", category.getSubtitle());
        args.putInt("CategoryId", Integer.parseInt(category.getTitle()));
        args.putInt("CategoryThemeCount", Integer.parseInt(category.getSummary()));
        args.putInt("ThisPage", ThisPage);
        args.putInt("gridType", gridType);
        fragment.setArguments(args);
        return fragment;
    }
    public String pendingCategoryName;

    public int gridType;


    @Override
    public void loadInitialData() {
        loadCategoryData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields keep their defaults: categoryId and themeCount 0, page -1,
        // gridType 0 (two columns).
        if (getArguments() != null) {
            categoryName = getArguments().getString("CategoryName");
            categoryId = getArguments().getInt("CategoryId");
            themeCount = getArguments().getInt("CategoryThemeCount");
            page = getArguments().getInt("ThisPage");
            gridType = getArguments().getInt("gridType");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(LayoutIds.fragment_category_theme, container, false);
        emptyLayout = view.findViewById(ViewIds.emptyLayout);
        recyclerView = view.findViewById(ViewIds.recyclerView);
        themeParser = new ThemeJsonParser();

        // Setting a fixed size lets RecyclerView skip re-measuring itself when the adapter's items
        // change.
        recyclerView.setHasFixedSize(true);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void loadCategoryData() {
        // An empty list means nothing is loaded yet, so the stored file is read; otherwise the
        // existing themes are bound again.
        if (themes !=null && themes.size() == 0) {
            pendingCategoryName = categoryName;
            loadOfflineCategory();

        } else {
            setupAdapter();
            emptyLayout.setVisibility(View.GONE);

        }
    }

    private void loadOfflineCategory() {
        Log.d("WWW", "manageOfflineCatData() called");

        // The file is keyed by category name; a null result returns early and leaves the empty
        // layout visible.
        String themeJson = OfflineJsonStore.readThemeJson(categoryName);

        // Check Previous Category Offline themes
        if (themeJson == null) {
            return;
        }

        offlineThemes = new ArrayList<>();
        offlineThemes.addAll(themeParser.buildThemeList(themeJson));

        // Example: themeCount 20 with 20 parsed themes, or themeCount -1, gives hasMore true; 15
        // parsed gives false, which lets the scroll listener page.
        if (themeCount == -1 || offlineThemes.size() == themeCount) {
            hasMore = true;
        } else {
            hasMore = false;
        }
        // The copy must come before setupAdapter, which returns without building anything while
        // themes is empty.
        syncThemeList();

        emptyLayout.setVisibility(View.GONE);
        setupAdapter();
    }
    private void syncThemeList() {
        try {
            themes = new ArrayList<>();
            themes.clear();
            for (int i = 0; i < offlineThemes.size(); i++) {
                themes.add(offlineThemes.get(i));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void updateOfflineStatus() {
        for (int i = 0; i < themes.size(); i++) {

            // A theme counts as available offline if a file exists at its getChannel path, else at
            // its getOwner path; otherwise it is marked not visible.
            if (new File(themes.get(i).getChannel()).exists()) {
                themes.get(i).setVisible(true);
            }
           else if (new File(themes.get(i).getOwner()).exists()) {
                themes.get(i).setVisible(true);
            }  else {
               themes.get(i).setVisible(false);
            }
            Log.d("TTT", "isAvailableOffline : " + themes.get(i).isVisible());

        }

    }
    private void setupAdapter() {

        Log.d("TTT", "settingAdapter() called");

        // Returning here leaves layoutManager and adapter null, so every download callback also
        // returns early.
        if (themes.size() == 0)
            return;

        updateOfflineStatus();


        Log.d("TTT", "settingAdapter -->> mMusicDatas Loop");
        // gridType 2 gives a single-column list; any other value gives two columns.
        if (gridType == 2) {
            layoutManager = new GridLayoutManager(context, 1);
        } else {
            layoutManager = new GridLayoutManager(context, 2);
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new SeeAllAdapter(context, this, gridType, categoryName);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // Records the last visible position in the application-wide adUnitMap under
                    // this category's name on every scroll.
                    MyApplication.getInstance().adUnitMap.put(categoryName, layoutManager.findLastVisibleItemPosition());
                }
                Log.e("metchList", themeCount +"    "+offlineThemes.size());

                // Paging starts only when no request is running, hasMore is false, categoryId
                // isn't -1, the stored count differs from themeCount, and the last theme is fully
                // visible.
                if (!loadingMore && !hasMore
                        && categoryId != -1
                        && themeCount != offlineThemes.size()
                        && layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == themes.size() - 1) {
                    loadMore();
                }

            }
        });

        // View type 0 takes one column, types 1 and 4 take two
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                switch (viewType) {
                    case 0:
                        return 1;
                    case 1:
                    case 4:
                        return 2;
                    default:
                        return -1;
                }
            }
        });
    }


    /**
     * Only positions currently on screen are checked; a theme whose genre equals animFileName,
     * ignoring case, is marked in progress. Example: val 42.7 gives rank 42 and a bar at 42.
     */
    public void onSingleProgress(String animFileName, float val) {
        if (layoutManager == null || adapter == null) {
            return;
        }

        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();

        if (firstVisible == -1 || lastVisible == -1 || recyclerView == null)
            return;

        for (int i = firstVisible; i <= lastVisible; i++) {
            // Visible positions can run past the end of themes, for instance the slot one past the
            // last theme, so they are skipped.
            if (i > themes.size() - 1) {
                continue;
            }

            Log.d("singleProgress", themes.get(i).getGenre() + " == " + animFileName);
            if (themes.get(i).getGenre().equalsIgnoreCase(animFileName)) {
                themes.get(i).setFeatured(true);
                themes.get(i).setVisible(false);
                themes.get(i).setRank((int) val);

                // A null holder means the row isn't bound; the Clip fields above are updated
                // regardless.
                SeeAllAdapter.SeeAllViewHolder passHolder = (SeeAllAdapter.SeeAllViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                if (passHolder != null) {
                    passHolder.progress.setVisibility(View.VISIBLE);
                    passHolder.progress.setProgress((int) val);
                    passHolder.unlockIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Unlike onSingleProgress, every theme is scanned, not just the visible ones, and progress
     * restarts at rank 0.
     */
    public void onDownloadProgress(String animFileName) {
        Log.d("BF", "onProgress() called AnimFileName = " + animFileName);
        if (layoutManager == null || adapter == null) {
            return;
        }

        for (int i = 0; i < themes.size(); i++) {
            if (i > themes.size() - 1) {
                continue;
            }

            if (themes.get(i).getGenre().equalsIgnoreCase(animFileName)) {
                themes.get(i).setFeatured(true);
                themes.get(i).setVisible(false);
                themes.get(i).setRank(0);

                SeeAllAdapter.SeeAllViewHolder passHolder = (SeeAllAdapter.SeeAllViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                if (passHolder != null) {
                    passHolder.progress.setVisibility(View.VISIBLE);
                    passHolder.progress.setProgress(0f);
                    passHolder.unlockIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Clears the in-progress flag, marks the theme not available and shows the unlock icon again
     * in a bound row.
     */
    public void onDownloadReset(String animFileName) {
        if (layoutManager == null || adapter == null || recyclerView == null) {
            return;
        }

        for (int i = 0; i < themes.size(); i++) {
            if (i > themes.size() - 1)
                continue;


            if (themes.get(i).getGenre().equalsIgnoreCase(animFileName)) {
                themes.get(i).setFeatured(false);
                themes.get(i).setVisible(false);

                SeeAllAdapter.SeeAllViewHolder passHolder = (SeeAllAdapter.SeeAllViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                if (passHolder != null) {
                    passHolder.progress.setVisibility(View.GONE);
                    passHolder.unlockIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Marks the theme available and hides both the progress bar and the unlock icon in a bound
     * row.
     */
    public void onDownloadFinished(String animFileName) {
        if (layoutManager == null || adapter == null || recyclerView == null) {
            return;
        }

        for (int i = 0; i < themes.size(); i++) {
            if (i > themes.size() - 1)
                continue;


            if (themes.get(i).getGenre().equalsIgnoreCase(animFileName)) {
                themes.get(i).setFeatured(false);
                themes.get(i).setVisible(true);

                SeeAllAdapter.SeeAllViewHolder passHolder = (SeeAllAdapter.SeeAllViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                if (passHolder != null) {
                    passHolder.progress.setVisibility(View.GONE);
                    passHolder.unlockIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * loadingMore is set before the request is sent, so scroll events cannot start a second
     * request. A failure, a non-successful response or a parsed response clears it.
     */
    public void loadMore() {
        loadingMore = true;
        Log.e("RetrofitResponce","loadMore");
        RetrofitClient.ApiInterface apiInterface = RetrofitClient.createV4Retrofit(context).create(RetrofitClient.ApiInterface.class);
        Log.e("CategoryId"," "+categoryId);

        // The first three query values are fixed strings; only the category id varies, sent as
        // text.
        Call<JsonElement> call = apiInterface.loadMoreList("72","1","204",categoryId+"");


        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Toast.makeText(context, StringIds.load_more_failed, Toast.LENGTH_SHORT).show();
                loadingMore = false;
                hasMore = false;
                loadFailed = true;
                // Refreshes the position one past the last theme.
                adapter.notifyItemChanged(themes.size());
            }

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // A non-successful HTTP response clears loadingMore so paging can be retried.
                if (response.isSuccessful()) {
                    try {
                        loadFailed = false;
                        // The Gson JsonElement body is serialized back to text and re-parsed with
                        // org.json, the API the merge code uses.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        handleLoadMoreResponse(jsonObject);
                        Log.e("RetrofitResponce", jsonObject.toString());
                    } catch (JSONException e) {
                        loadingMore = false;
                        e.printStackTrace();
                    }
                } else {
                    loadingMore = false;
                }
            }
        });
    }

    private void handleLoadMoreResponse(JSONObject jsonObject) {
        int totalItems = themes.size();
        if (jsonObject != null) {
            try {
                // A missing key throws JSONException, which the outer catch logs; loadingMore then
                // stays true.
                String categoryPath = jsonObject.getString("category_path");
                String bundlePath = jsonObject.getString("bundle_path");
                String thumbBigPath = jsonObject.getString("thumb_big_path");
                String thumbSmallPath = jsonObject.getString("thumb_small_path");
                String soundPath = jsonObject.getString("sound_path");
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // Only the first element of "data" is read; its "themes" array is the new page.
                JSONArray data0 = jsonArray.getJSONObject(0).getJSONArray("themes");

                String jsonContent = OfflineJsonStore.readThemeJson(categoryName);
                String searchListJson= OfflineJsonStore.readThemeJson("searchlist");
                Log.e("loadMoreData",""+data0.length());
                // If the category file is absent, this throws JSONException. The catch block below
                // swallows it, and loadingMore stays true. A missing "searchlist" starts empty.
                JSONArray existingArray = new JSONArray(jsonContent);
                JSONArray searchListArray = new JSONArray(searchListJson == null ? "[]" : searchListJson);
                Log.e("loadMoreData",""+existingArray.length());
                for (int i = 0; i < data0.length(); i++) {
                    JSONObject jsonObjectData = data0.getJSONObject(i);
                    String themeDataBundle = jsonObjectData.getString("Theme_Bundle");
                    String themeDataThumbnailBig = jsonObjectData.getString("Thumnail_Big");
                    String themeDataThumbnailSmall = jsonObjectData.getString("Thumnail_Small");
                    String themeDataSoundFile = jsonObjectData.getString("SoundFile");

                    // Each file field gets its server prefix; example: bundle_path "b/" and
                    // Theme_Bundle "x.zip" give "b/x.zip".
                    jsonObjectData.put("Theme_Bundle", bundlePath+themeDataBundle);
                    jsonObjectData.put("Thumnail_Big", thumbBigPath+themeDataThumbnailBig);
                    jsonObjectData.put("Thumnail_Small", thumbSmallPath+themeDataThumbnailSmall);
                    jsonObjectData.put("SoundFile", soundPath+themeDataSoundFile);
                    // the song URL as parseThemeData prefixes it
                    try {
                        // If Theme_Info parses as a JSON object, App_Version gets the bundle
                        // prefix instead; otherwise Theme_Info itself is treated as a file name
                        // and prefixed.
                        new JSONObject(jsonObjectData.getString("Theme_Info"));
                        jsonObjectData.put("App_Version", bundlePath + jsonObjectData.getString("App_Version"));
                    } catch (JSONException e) {
                        jsonObjectData.put("Theme_Info", bundlePath + jsonObjectData.getString("Theme_Info"));
                    }

                    // data0.get(i) returns the same object as jsonObjectData, so the prefixed
                    // fields are what gets saved.
                    existingArray.put(data0.get(i));
                    searchListArray.put(data0.get(i));
                }
                Log.e("loadMoreData",""+existingArray.length());
                // Both files are rewritten whole, with the new page appended after the earlier
                // entries.
                OfflineJsonStore.saveThemeFile(existingArray.toString(), categoryName);
                OfflineJsonStore.saveThemeFile(searchListArray.toString(), "searchlist");
                // Re-reading from storage rebuilds the list from exactly what was saved; a null
                // read skips the rebuild and leaves loadingMore true.
                String jsonContent2= OfflineJsonStore.readThemeJson(categoryName);
                Log.e("loadMoreData",jsonContent2);

                if (jsonContent2 != null) {

                    if (offlineThemes != null) {
                        offlineThemes.clear();
                    }
                    offlineThemes = new ArrayList<>();
                    offlineThemes.addAll(themeParser.buildThemeList(jsonContent2));
                    syncThemeList();
                    updateOfflineStatus();
                    // A full refresh is used because syncThemeList replaces the whole list rather
                    // than appending to it.
                    adapter.notifyDataSetChanged();
                    hasMore = true;
                    loadingMore = false;

                    Log.e("afterAddData",""+themes.size());
                }

                Log.e("newJsonArray",existingArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

}
