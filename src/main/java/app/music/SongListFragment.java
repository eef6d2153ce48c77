/*
 * Lists the songs of one category in a RecyclerView and tracks their download state. The first
 * view creation parses the category's cached JSON in LoadCachedSongsTask, and setupAdapter binds a
 * TrackAdapter. Scrolling to the last row requests another page, which appendThemes merges into
 * the category cache and the search-list cache before parsing the full list again. startDownload
 * saves a song file and moves the rows matching its album through start, progress, completion or
 * error by setting their autoplay, shuffled and volume fields.
 */
package app.music;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.retrofit.RetrofitClient;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import app.adapter.TrackAdapter;
import downloader.DownloadBuilder;
import downloader.DownloadError;
import downloader.DownloadProgress;
import downloader.OnCancelListener;
import downloader.OnDownloadListener;
import downloader.OnPauseListener;
import downloader.OnProgressListener;
import downloader.OnStartListener;
import app.media.FileUtils;
import app.media.OfflineJsonStore;
import util.AdPrefs;
import app.media2.Caption;
import app.media2.PlayerSettings;
import audio.PlaybackState;
import audio.SongCache;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SongListFragment extends Fragment {
    /**
     * Set by MainCategoryFragment's page listener to the selected page and shared by all
     * instances.
     */
    public static int selectedPosition = -1;
    public String categoryName;
    public int categoryId;
    /**
     * Song count from the category entry; a value of -1 makes the cached list count as complete.
     */
    public int totalCount;
    public int categoryIndex = -1;
    public Context hostContext;
    public RelativeLayout emptyLayout;
    /**
     * Starts empty so the first refreshList loads from the cache; the adapter and the download
     * updates index into this list.
     */
    public ArrayList<PlayerSettings> songs = new ArrayList<>();
    public TrackAdapter adapter;
    /**
     * Paging runs only while this is false: LoadCachedSongsTask sets it from totalCount, a failed
     * page request sets it false and a merged page sets it true.
     */
    public boolean allLoaded = true;
    public boolean loadFailed = false;
    public RecyclerView recyclerView;
    public AdPrefs prefs;
    public LinearLayoutManager layoutManager;
    public String cachedJson;
    public PlaybackState playbackStateRef;
    public SongCache downloadCache;
    public int pageIndex = 0;
    /**
     * True while a page request is in flight, so the scroll listener does not start a second one.
     */
    public boolean loadingMore = false;
    /**
     * Twenty row backgrounds cycled by row position in refreshSongStates; some drawables appear
     * more than once.
     */
    public Integer[] colorResIds = new Integer[]{
            DrawableRes.itemBackground1, DrawableRes.itemBackground2, DrawableRes.itemBackground3
            , DrawableRes.itemBackground4, DrawableRes.itemBackground5, DrawableRes.itemBackground6, DrawableRes.itemBackground7, DrawableRes.itemBackground8, DrawableRes.itemBackground9
            , DrawableRes.itemBackground10, DrawableRes.itemBackground11, DrawableRes.itemBackground12, DrawableRes.itemBackground13, DrawableRes.itemBackground14, DrawableRes.itemBackground15
            , DrawableRes.itemBackground16, DrawableRes.itemBackground7, DrawableRes.itemBackground17, DrawableRes.itemBackground2, DrawableRes.itemBackground7
    };
    /**
     * Last page response; appendThemes reads bundle_path from it.
     */
    public JSONObject responseJson;

    /**
     * The framework recreates fragments with this constructor; onCreate then takes the category
     * back from the arguments the other constructor set.
     */
    public SongListFragment() {
        // Each instance gets its own playback state and cache objects.
        this.playbackStateRef = new PlaybackState();
        this.downloadCache = new SongCache();
        this.pageIndex = 0;
    }

    /**
     * Reads the category's subtitle as its name, its title as a numeric id and its summary as a
     * numeric total; a non-numeric title or summary throws NumberFormatException here. The values
     * are also saved as arguments so that onCreate can restore them after recreation.
     */
    public SongListFragment(ArrayList<Caption> tabJsonBeans, int position) {
        this();
        this.categoryName = tabJsonBeans.get(position).getSubtitle();
        this.categoryIndex = position;
        this.categoryId = Integer.parseInt(tabJsonBeans.get(position).getTitle());
        this.totalCount =  Integer.parseInt(tabJsonBeans.get(position).getSummary());
        Bundle args = new Bundle();
        args.putString("categoryName", categoryName);
        args.putInt("categoryIndex", categoryIndex);
        args.putInt("categoryId", categoryId);
        args.putInt("totalCount", totalCount);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments overwrite the fields, which is what restores the category after recreation
        // through the no-argument constructor.
        if (getArguments() != null) {
            categoryName = getArguments().getString("categoryName");
            categoryIndex = getArguments().getInt("categoryIndex");
            categoryId = getArguments().getInt("categoryId");
            totalCount = getArguments().getInt("totalCount");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragmentSongList, container, false);
        prefs = AdPrefs.getInstance(getActivity());

        emptyLayout = (RelativeLayout) rootView.findViewById(ViewIds.songsEmptyLayout);

        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.songsRecyclerView);
        recyclerView.setHasFixedSize(true);

        // Runs on each view creation; since songs lives on the fragment instance, a recreated view
        // binds the existing list instead of parsing it again.
        refreshList();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used for parsing, the adapter and network calls, so it is null before attach.
        hostContext = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void refreshList() {

        // An empty list starts the cache load, which hides emptyLayout and builds the adapter only
        // if the category has cached JSON.
        if(songs!=null && songs.size() == 0){
            loadFromCache();
        }else {
            setupAdapter();
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads url into the download directory under the file name taken from the url. Rows are
     * matched by the album value captured here, so every row with the same album shows the same
     * state.
     */
    public void startDownload(final String url, PlayerSettings playerSettings) {
        final String album = playerSettings.album;
        Log.i("VVV", "URI : " + playerSettings.lyrics);
            DownloadBuilder.download(url
                            , new FileUtils().getDownloadDirPath()
                            , MyApplication.getFileNameFromPath(url))
                    .build().setOnStartListener(new OnStartListener() {
                        @Override
                        public void onStart() {
                            // isOffline stays true from the start of the download until it
                            // completes or fails.
                            MyApplication.getInstance().isOffline = true;
                            setDownloaded(album);
                        }
                    }).setOnPauseListener(new OnPauseListener() {
                        @Override
                        public void onPause() {
                        }
                    }).setOnCancelListener(new OnCancelListener() {
                    }).setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(DownloadProgress progress) {
                            // An unknown or zero total is skipped so the division below never
                            // divides by zero.
                            if (progress.totalBytes <= 0) {
                                return;
                            }
                            // The percentage is worked out in long arithmetic: 512,000 of
                            // 2,048,000 bytes gives 25.
                            long progressPercent = progress.currentBytes * 100L / progress.totalBytes;
                            setProgress(album, progressPercent);
                            Log.e("OnProgressListener", "currentBytes :-  " + progress.currentBytes + "  totalBytes :-  " + progress.totalBytes);
                        }
                    }).start(new OnDownloadListener() {

                        @Override
                        public void onError(DownloadError error) {
                            Log.e("OnProgressListener", "Error : " + error.getServerErrorMessage());
                            Log.e("OnProgressListener", "Error : " + error.isServerError());
                            Log.e("OnProgressListener", "Error : " + error.isConnectionError());
                            Log.e("OnProgressListener", "Error : " + error.getResponseCode());
                            MyApplication.getInstance().isOffline = false;
                            // On error both flags are cleared on the matching rows.
                            resetDownloadState(album);

                        }

                        @Override
                        public void onDownloadComplete() {
                            Log.e("OnProgressListener", "Complete");
                            MyApplication.getInstance().isOffline = false;
                            // On completion the matching rows get autoplay true.
                            setDownloadingState(album);
                        }
                    });
    }

    /**
     * Called on completion: sets autoplay true and shuffled false, the same autoplay value
     * refreshSongStates gives a row whose file exists.
     */
    public final void setDownloadingState(String album) {
        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i).album.equals(album)) {
                songs.get(i).autoplay = true;
                songs.get(i).shuffled = false;
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Stores the percentage in volume and keeps shuffled true while the download runs.
     */
    public final void setProgress(String album, long progressPercent) {
        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i).album.equals(album)) {
                songs.get(i).autoplay = false;
                songs.get(i).shuffled = true;
                songs.get(i).volume = progressPercent;
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Called when the download starts: sets shuffled true and autoplay false on the matching rows.
     */
    public final void setDownloaded(String album) {
        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i).album.equals(album)) {
                songs.get(i).autoplay = false;
                songs.get(i).shuffled = true;
                adapter.notifyItemChanged(i);
            }
        }
    }


    /**
     * Called on error: clears autoplay and shuffled on the matching rows.
     */
    private void resetDownloadState(String album) {
        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i).album.equals(album)) {
                songs.get(i).autoplay = false;
                songs.get(i).shuffled = false;
                adapter.notifyItemChanged(i);
            }
        }
    }

    public void loadMoreSongs() {
        // Set before the request so the scroll listener skips further calls until a callback
        // clears it.
        loadingMore = true;
        Log.e("RetrofitResponce","loadMore");
        RetrofitClient.ApiInterface apiInterface = RetrofitClient.createV4Retrofit(hostContext)
                .create(RetrofitClient.ApiInterface.class);
        Log.e("CategoryId"," "+categoryId);
        String selectedSongLanguage = AdPrefs.getInstance(getContext()).getString("pref_key_language_list", "25,8,13,14,15,16,17,18,19,20,1,2,3,33");
        // The request asks for the next songs of this category by id, using the stored language
        // list.
        apiInterface.loadMoreList("77", "1", selectedSongLanguage, ""+categoryId)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.isSuccessful()) {
                            try {
                                loadFailed = false;
                                responseJson = new JSONObject(new Gson().toJson((JsonElement) response.body()));
                                appendThemes(responseJson);
                            } catch (JSONException e) {
                                loadingMore = false;
                                e.printStackTrace();
                            }
                        } else {
                            // A non-success status only clears loadingMore; allLoaded stays false,
                            // so the next scroll to the end asks again.
                            loadingMore = false;
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // Clearing loadingMore and allLoaded lets a later scroll try again, and
                        // position songs.size(), one past the last song, is refreshed with
                        // loadFailed set.
                        Toast.makeText(hostContext, hostContext.getString(StringIds.networkError), Toast.LENGTH_SHORT).show();
                        loadingMore = false;
                        allLoaded = false;
                        loadFailed = true;
                        adapter.notifyItemChanged(songs.size());
                    }
                });
    }

    // Prefixes each new theme bundle with the server's bundle path and appends it to the cached category and search lists.
    private void appendThemes(JSONObject response) {
        int positionStart = songs.size();
        if(response != null){
            try {
                // bundle_path is read from the responseJson field, which loadMoreSongs set to the
                // same object passed in as response.
                String bundlePath = responseJson.getString("bundle_path");
                // New themes are taken from data[0].themes.
                JSONArray jsonArray = (response.getJSONArray("data").getJSONObject(0)).getJSONArray("themes");

                // Both caches are read before merging, and the search list gets the same themes
                // appended as the category.
                String offlineBeforeLoadMore = OfflineJsonStore.readSongJson(categoryName);
                String offlineBeforeLoadMoreSearch = OfflineJsonStore.readSongJson("searchlist");

                Log.e("loadMoreData",""+jsonArray.length());
                // An invalid cache for either key throws JSONException, and the catch below ends
                // the loading so a later scroll can page again.
                JSONArray newJsonArray = new JSONArray(offlineBeforeLoadMore);
                JSONArray offlineBeforeLoadMoreSearchJsonArray = new JSONArray(offlineBeforeLoadMoreSearch);
                Log.e("loadMoreData",""+newJsonArray.length());
                for (int jsonCount = 0;  jsonCount < jsonArray.length(); jsonCount++) {
                    JSONObject themeJsonCount = jsonArray.getJSONObject(jsonCount);
                    // A bundle path of "P/" and a Theme_Bundle of "a.zip" give "P/a.zip"; the
                    // object is changed in place, so both arrays receive the prefixed value.
                    String newBundlePath = bundlePath + themeJsonCount.getString("Theme_Bundle");
                    themeJsonCount.put("Theme_Bundle", newBundlePath);

                    newJsonArray.put(jsonArray.get(jsonCount));
                    offlineBeforeLoadMoreSearchJsonArray.put(jsonArray.get(jsonCount));
                }
                Log.e("loadMoreData",""+newJsonArray.length());
                OfflineJsonStore.saveSongJson(newJsonArray.toString(), categoryName);
                OfflineJsonStore.saveSongJson(offlineBeforeLoadMoreSearchJsonArray.toString(), "searchlist");
                // The list is rebuilt from the saved category cache rather than from the new
                // themes alone, so positions match the full merged list.
                String currentOffline = OfflineJsonStore.readSongJson(categoryName);
                Log.e("loadMoreData",currentOffline);
                if(currentOffline != null){
                    if(songs!=null){
                        songs.clear();
                    }
                    // The adapter reads songs through this fragment, so notifyDataSetChanged shows
                    // the new list.
                    songs = new ArrayList<>();
                    songs.addAll(playbackStateRef.parseSongs(currentOffline, hostContext));
                    refreshSongStates();
                    adapter.notifyDataSetChanged();
                    // After a merged page allLoaded is true, so the scroll listener requests no
                    // further pages.
                    allLoaded = true;
                    loadingMore = false;
                    Log.e("afterAddData",""+songs.size());
                }
                Log.e("newJsonArray",newJsonArray.toString());
            } catch (JSONException e) {
                loadingMore = false;
                e.printStackTrace();
            }
        }
    }

    public void loadFromCache() {
    	// The JSON is kept in cachedJson for the task; with no cache for this category no task
    	// starts and no adapter is set.
    	String jsonData = OfflineJsonStore.readSongJson(categoryName);
        if (jsonData != null) {
        	cachedJson = jsonData;
        	new LoadCachedSongsTask().execute();
        }
    }

    /**
     * Parses cachedJson into songs in the background, then hides the empty layout and binds the
     * adapter on the main thread.
     */
    public class LoadCachedSongsTask extends AsyncTask<Void, Void, Void> {

        public LoadCachedSongsTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
	            if (songs == null) {
	                songs = new ArrayList<>();
	            }
	            songs.clear();
	            songs.addAll(playbackStateRef.parseSongs(cachedJson, hostContext));
	            // With totalCount 50 and 20 cached songs, allLoaded is false, so reaching row 19
	            // requests a page; with 50 of 50, or a totalCount of -1, it is true.
	            if(totalCount ==  -1 || songs.size() == totalCount)
	                allLoaded = true;
	            else
	            	allLoaded = false;
            return null;
        }

        @Override
        protected void onPostExecute(Void vo) {
            super.onPostExecute(vo);
            emptyLayout.setVisibility(View.GONE);
            setupAdapter();
        }
    }

    /**
     * Runs before every adapter bind and after each merged page, so row backgrounds and on-disk
     * flags follow the current list.
     */
    public void refreshSongStates() {

        for (int i = 0; i < songs.size(); i++) {

            // Backgrounds repeat every 20 rows: row 23 gets index 3, the fourth entry.
            int colorIndex = i % colorResIds.length;
            int color = colorResIds[colorIndex];


            songs.get(i).setBitrate(color);
            String path = songs.get(i).getUrl();
            String filePath = songs.get(i).getLocalPath();
            // title is overwritten with the url.
            songs.get(i).title = path;
            File file1 = new File(path);
            File file2 = new File(filePath);
            // autoplay becomes true when a file exists at either the url or the local path.
            songs.get(i).autoplay = (file1.exists() || file2.exists());
        }
    }

    /**
     * Creates a new TrackAdapter over the current songs list and a new layout manager on each
     * call.
     */
    public void setupAdapter() {
        refreshSongStates();
        adapter = new TrackAdapter(songs, hostContext, this);
        adapter.setTrackInfo(categoryName, categoryIndex);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(hostContext);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(layoutManager!=null){
                    // The last visible row is stored in MyApplication.cacheMap under the category
                    // name.
                    int index = layoutManager.findLastVisibleItemPosition();
                    MyApplication.getInstance().cacheMap.put(categoryName,index);
                }

                // Load the next page once the last item is fully visible and more items remain.
                if(!loadingMore && !allLoaded && (categoryId != -1)){
                    // Equal counts mean the whole category is already present, so no request is
                    // made.
                    if(totalCount == songs.size()){
                        return;
                    }
                    // With 20 songs, row 19 must be completely visible to request the next page.
                    if(layoutManager!=null && (layoutManager.findLastCompletelyVisibleItemPosition() == (songs.size() - 1))){
                        loadMoreSongs();
                    }
                }
            }
        });
    }
}
