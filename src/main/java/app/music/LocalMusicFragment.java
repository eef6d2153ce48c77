/*
 * Scans the device's MediaStore for audio/mpeg tracks longer than 5 seconds on a background task,
 * groups them by parent folder and shows one ViewPager tab per folder, each tab a
 * MusicListFragment. Tracks and folders are keyed by folderId, an int hash of the folder path; map
 * holds each folder's track list and folders holds its FolderInfo. Playing a track points the
 * AudioPlayer in mp at the track's content URI and starts a thread that pushes the position to the
 * controller once per second. Once the position reaches endTime, that thread seeks back to
 * startTime; the controller's seek callbacks set both bounds. onStart creates the player, tabs
 * exist only after LoadMusicTask finishes, and onDestroy stops the polling and releases the
 * player.
 */
package app.music;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.view.PlayMusicControllerView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import app.adapter.SongAdapter;
import app.audio.AudioPlayer;
import app.media2.MediaTrack;
import app.res.AnimRes;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

/**
 * Implements the controller's listener, so the play and seek callbacks from
 * PlayMusicControllerView arrive in this fragment.
 */
public class LocalMusicFragment extends Fragment implements PlayMusicControllerView.OnMusicPlayControllerListener {

    /**
     * Position in milliseconds that pausePlayer seeks to. readPlayerPosition, onSeekEndChanged and
     * onSeekCompleted set it, and playSong resets it to 0.
     */
    public long currentPosition;
    public AudioPlayer mp = null;
    public Context context;
    /**
     * Makes onStart build the AudioPlayer only once, however often the fragment is started again.
     */
    public boolean needInit = true;
    public SimpleDateFormat sdf;
    /**
     * Every scan appends to this list, and nothing in this class clears it.
     */
    public List<MediaTrack> songs = new ArrayList<MediaTrack>();
    /**
     * Loop flag for every polling thread; onDestroy sets it to false.
     */
    public boolean needRun = true;
    public ViewPager viewPager;
    public ImageView ivCover;
    public TextView tvEmpty;
    public View view;
    /**
     * Tab order. Pager position i shows the folder whose key is folderDirIds[i].
     */
    public Integer[] folderDirIds = null;
    public TabLayout tabLayout;

    public static boolean needRunMusic;
    /**
     * The static indices use -1 for "nothing selected". Being static, they outlive a fragment
     * instance, which is why onCreateView resets them.
     */
    public static int selectedTabIndex = -1;
    public static int previousIndex = -1;
    public static int selectedItemIndex = -1;
    /**
     * Loop bounds in milliseconds, set by onSeekStartChanged and onSeekEndChanged.
     */
    public static long startTime;
    public static long endTime;
    /**
     * Keys of map, captured after a scan; playSong looks a track's folder id up here to get its
     * tab index.
     */
    public List dirId;
    /**
     * Folder id mapped to the list of MediaTrack objects in that folder, filled by addSong.
     */
    public Map map;
    /**
     * Folder id mapped to its FolderInfo; its size is the tab count.
     */
    public Map folders;
    public String albumArtInAudio;
    public PlayMusicControllerView playMusicControllerView;
    public TabPagerAdapter tabPagerAdapter;
    public Handler mHandler = new Handler();
    /**
     * Volatile so that each poller thread sees a newer thread being assigned here and leaves its
     * loop.
     */
    private volatile Thread pollThread;
    public TextView tvEend, tvStime;

    public RelativeLayout rlLoading;
    public RelativeLayout rlControl;

    public static LocalMusicFragment newInstance() {
        LocalMusicFragment fragment = new LocalMusicFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyApplication.getInstance().adsConfigB = this;
        selectedTabIndex = -1;
        selectedItemIndex = -1;
        previousIndex = -1;
        // Inflate the layout for this fragment
        view = inflater.inflate(LayoutIds.f_local_music, container, false);
        initViews();
        // Must run after initViews, because it shows rlLoading before starting the scan.
        showLoading();
        initExtras();
        return view;
    }

    private void initExtras() {
    }

    private void initViews() {
        // Formats a millisecond count as elapsed minutes and seconds, e.g. 95000 gives "01:35".
        // GMT keeps the local offset out of the result, and hours are not shown, so 3,700,000
        // gives "01:40".
        sdf = new SimpleDateFormat("mm:ss", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        rlLoading = view.findViewById(ViewIds.rlLoading);
        tvEmpty = view.findViewById(ViewIds.tvEmpty);
        rlControl = view.findViewById(ViewIds.rl_bottomView);
    }

    /**
     * Callers pass a folder's absolute path and its own name, so for /sdcard/Music the hashed text
     * is "/sdcard/Music/Music". addSong and folderIdOf build it the same way, which keeps their
     * ids equal for the same folder.
     */
    public static int folderId(String parentFoler, String folderName) {
        final String folderPath = parentFoler + File.separator + folderName;
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }
        // the id is the hash code of the MD5 digest written as hex
        byte bytes[] = messageDigest.digest(folderPath.getBytes(StandardCharsets.UTF_8));

        // MD5 yields 16 bytes, and each becomes two hex characters, so 32 characters are reserved.
        StringBuilder stringBuilder = new StringBuilder(bytes.length << 1);
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns the signed byte into 0..255 (-1 becomes 255, "ff"). Values below 0x10
            // get a leading zero, so 0x0A is written "0a" rather than "a".
            int hex = bytes[i] & 0xFF;
            if (hex < 0x10) {
                stringBuilder.append('0');
            }
            stringBuilder.append(Integer.toHexString(hex));
        }
        return stringBuilder.toString().hashCode();
    }

    private void showLoading() {
        rlLoading.setVisibility(View.VISIBLE);
        new LoadMusicTask().execute();
    }

    public List scannedSongs;

    /**
     * Runs scanLocalMusic off the main thread, then builds the controls and tabs on the main
     * thread.
     */
    public class LoadMusicTask extends AsyncTask {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            scannedSongs = scanLocalMusic();
            // map and folders exist only after scanLocalMusic has replaced them, so these key
            // lists must be taken after the scan.
            dirId = new ArrayList<>(map.keySet());

            if (folders != null) {
                folderDirIds = (Integer[]) folders.keySet().toArray(new Integer[folders.size()]);
            }
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The task can finish after the fragment has left its activity; in that case no views
            // are touched.
            if (getActivity() != null) {
                if (isAdded()) {
                    if (context != null) {
                        initControlButtons();
                        showTabs();
                    }
                }
            }
        }
    }

    /**
     * Builds one MusicListFragment per folder. Its count and titles come from folders, indexed
     * through folderDirIds.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public Context context;

        public TabPagerAdapter(FragmentManager fm, Context c) {
            super(fm);
            this.context = c;
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = new MusicListFragment(LocalMusicFragment.this);
            Bundle bundle = new Bundle();
            // MusicListFragment reads these two keys in its onCreate.
            bundle.putInt("dirid", folderDirIds[i]);
            bundle.putInt("TabIndex", i);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ((FolderInfo) folders
                    .get(folderDirIds[position])).getName();
        }

        /**
         * Inflates the custom view that showTabs puts on each tab, labelled with the same folder
         * name as getPageTitle.
         */
        public View createTabView(int position) {
            View v = LayoutInflater.from(LocalMusicFragment.this.context).inflate(LayoutIds.b_tab_item, null);
            TextView txtTitle = (TextView) v.findViewById(ViewIds.txtTab);
            String txtName = ((FolderInfo) folders.get(folderDirIds[position])).getName();
            txtTitle.setText(txtName);
            return v;
        }
    }

    /**
     * Holds a folder's simple name (name) and its absolute path (dataName).
     */
    public class FolderInfo {
        public String name;
        public String dataName;

        public FolderInfo(String name, String data) {
            this.name = name;
            this.dataName = data;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Adds a scanned track to songs, registers its parent folder once in folders, and appends the
     * track to that folder's list in map.
     */
    public final void addSong(int is_music, boolean isSong, String mTitle, String mArtist, Uri mSongUri, int mId, long mDuration, String mData) {

        // Both "<unknown>" and an empty string become "unknown", for the title and the artist
        // alike.
        if (mTitle.equals("<unknown>") || mTitle.equals("")) {
            mTitle = "unknown";
        }
        if ("<unknown>".equals(mArtist)
                || "".equals(mArtist)) {
            mArtist = "unknown";
        }

        // The match is case-insensitive, so "/sdcard/Music/a.MP3" is accepted. Files with any
        // other extension are dropped without being recorded.
        if (mData.toLowerCase().endsWith(".mp3") || mData.toLowerCase().endsWith(".ogg") ||
                mData.toLowerCase().endsWith(".wav") || mData.toLowerCase().endsWith(".aif")) {
            MediaTrack song = genAudioInfo(mId, mTitle, mArtist, mSongUri, mDuration, albumArtInAudio, mData);
            songs.add(song);
            File f = new File(mData).getParentFile();
            final int folder_id = folderId(f.getAbsolutePath(), f.getName());
            // A folder id already present keeps its first FolderInfo.
            if (folders != null && folders.size() == 0) {
                folders.put(folder_id, new FolderInfo(f.getName(), f.getAbsolutePath()));
            } else {
                if (folders.get(folder_id) == null) {
                    folders.put(folder_id, new FolderInfo(f.getName(), f.getAbsolutePath()));
                }
            }
            // Creates the folder's list on its first track, and appends to the existing list for
            // later tracks.
            if (map.size() == 0) {
                map.put(folder_id, new ArrayList());
                List list = (List) map.get(folder_id);
                list.add(song);
            } else {
                if (map.get(folder_id) == null) {
                    map.put(folder_id, new ArrayList());
                    List list = (List) map.get(folder_id);
                    list.add(song);
                } else {
                    List list = (List) map.get(folder_id);
                    list.add(song);
                }
            }
        }
    }

    /**
     * The fields are repurposed: the file path goes into subtitle, the content URI into artwork,
     * and the album art string into genre. playSong and startPlaybackUpdates read the path and URI
     * back from those fields.
     */
    public final MediaTrack genAudioInfo(int id, String title, String article, Uri songUri, long duration, String albumArtimage, String authGenre) {
        MediaTrack song = new MediaTrack();
        song.setTrackNumber(id);
        song.setSubtitle(authGenre);
        song.setTitle(title);
        song.setArtist(article);
        song.setArtwork(songUri);
        song.setDuration(duration);
        song.setGenre(albumArtimage);
        song.setHidden(false);
        return song;
    }

    /**
     * Must run after the views are inflated and before any playback, because it registers this
     * fragment as the controller's listener.
     */
    public final void initControlButtons() {
        ivCover = (ImageView) view.findViewById(ViewIds.ivCover);
        FrameLayout fl_cross = (FrameLayout) view.findViewById(ViewIds.fl_cross);
        playMusicControllerView = (PlayMusicControllerView) view.findViewById(ViewIds.controller_view);
        playMusicControllerView.setOnMusicPlayControllerListener(this);

        tvEend = (TextView) view.findViewById(ViewIds.tvEnd);
        tvStime = (TextView) view.findViewById(ViewIds.tvStart);
        TextView tvCross = view.findViewById(ViewIds.tv_header_title);

        fl_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                // Does nothing until a source has been set. When playing, it pauses and saves the
                // position; otherwise pausePlayer resumes at currentPosition.
                if (mp.getSourceUri() != null) {

                    if (mp.isPlaying()) {
                        readPlayerPosition();
                    } else {
                        pausePlayer();
                    }
                }

            }
        });
    }

    public boolean isPlaying() {
        if (mp.isPlaying()) {
            return true;
        } else {
            mp.isPlaying();
            return false;
        }
    }

    /**
     * Selects the track's tab and row, shows the control panel, loads the track into the player
     * and starts playback.
     */
    public void playSong(MediaTrack track, int position) {
        // The tab is found from the track's folder: folderIdOf(path) is looked up in dirId.
        int folderId = folderIdOf(track.getSubtitle());
        selectedTabIndex = dirId.indexOf(folderId);
        selectedItemIndex = position;

        // The slide-up animation runs only when the panel is hidden, i.e. on the first play after
        // onPause or a visibility change hid it.
        if (rlControl.getVisibility() == View.GONE) {
            rlControl.setVisibility(View.VISIBLE);
            Animation bottomUp = AnimationUtils.loadAnimation(context,
                    AnimRes.bottom_up);
            bottomUp.setInterpolator(new LinearInterpolator());
            bottomUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Once the panel is up, scrolls the selected tab's list to the played row and
                    // redraws it.
                    if (selectedTabIndex != -1) {
                        Fragment fragment = getChildFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.view_pager + ":" + selectedTabIndex);
                        if (fragment != null) {
                            MusicListFragment frag = (((MusicListFragment) fragment));
                            final RecyclerView recyclerView = frag.recyclerView;
                            if (recyclerView != null) {
                                try {
                                    recyclerView.scrollToPosition(position);
                                    frag.adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rlControl.setAnimation(bottomUp);
        }
        previousIndex = track.getTrackNumber();
        SongAdapter adapter = getFolderAdapter(selectedTabIndex);
        adapter.notifyDataSetChanged();
        // Starting from 0 makes the seek posted through pausePlayer go to the start of the new
        // track.
        currentPosition = 0;
        startPlaybackUpdates(track);
        mp.play();
    }

    /**
     * FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". A page that
     * has not been created yet is not found, and null is returned.
     */
    public final SongAdapter getFolderAdapter(int index) {
        Fragment page = getChildFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.view_pager + ":" + index);
        if (page != null) {
            Log.d("AASS", "page != null Page YES Found");
            return (((MusicListFragment) page)).adapter;
        } else {
            Log.d("AASS", "page == null Page Not Found");
        }
        return null;
    }

    /**
     * Gives the same id addSong stored for the file's folder, e.g. "/sdcard/Music/a.mp3" hashes
     * "/sdcard/Music/Music".
     */
    public final int folderIdOf(String path) {
        File parentFile = new File(path).getParentFile();
        return folderId(parentFile.getAbsolutePath(), parentFile.getName());
    }

    /**
     * Posts the source setup to the main thread and starts a thread that polls the position once
     * per second while needRun is true. Each call replaces the previous thread, which then ends;
     * the current one stops when onDestroy clears needRun.
     */
    public final void startPlaybackUpdates(MediaTrack track) {
        // Runs later on the main thread and is skipped if the fragment has lost its activity by
        // then.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                mp.setSourceUri(track.getArtwork());
                mp.prepare();
                if (needRunMusic) {
                    pausePlayer();
                } else {
                    pausePlayer();
                }

                // Passes the track length and 30,000 ms to the controller, then redraws it.
                playMusicControllerView.setDurationRange(track.getDuration(), 30 * 1000L);
                playMusicControllerView.refresh();
            }
        });

        Thread poller = new Thread(new Runnable() {
            @Override
            public void run() {
                // When a later call replaces pollThread, this older thread fails the identity
                // check and exits on its next pass.
                while (needRun && Thread.currentThread() == pollThread) {
                    final Activity activity = getActivity();
                    if (activity == null) {
                        break;
                    }
                    // Called directly from this background thread, unlike the seek and text
                    // updates below.
                    playMusicControllerView.setPlayProgress(mp.getPosition());
                    // once playback reaches endTime, jump back to startTime
                    if (mp.getPosition() >= endTime) {
                        Log.i("TAG", "start : " + startTime);
                        // The activity was read once for this iteration; the loop ends once it is
                        // gone.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("TagSeek", "start : " + startTime);
                                mp.seekTo(startTime);
                            }
                        });
                    }
                    // Updates the elapsed-time label on every pass, whether or not a seek was
                    // posted.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvEend.setText(sdf.format(mp.getPosition()) + " - ");
                        }
                    });
                    try {
                        // Sets the once-per-second poll rate. An interrupt is only logged, and the
                        // loop goes on.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Assigned before start, so the new thread's first identity check already passes.
        pollThread = poller;
        poller.start();
    }

    @Override
    public void onSeekStartChanged(long startPosition) {
        // Shows the loop start as mm:ss, e.g. 10000 gives "00:10".
        startTime = startPosition;
        tvStime.setText(sdf.format(startPosition));
    }

    @Override
    public void onSeekEndChanged(long endPosition) {
        // Also copies the end into currentPosition, so a following pausePlayer resumes at the new
        // end bound.
        endTime = endPosition;
        currentPosition = endPosition;
        tvEend.setText(sdf.format(endPosition) + " - ");
    }

    @Override
    public void onSeekCompleted() {
        // Plays from endTime, e.g. 40 s. Within about one poll tick the position is at least
        // endTime, so the poller seeks back to startTime, e.g. 10 s.
        currentPosition = endTime;
        pausePlayer();
    }

    /**
     * Pauses and stores the player position, so pausePlayer can later resume from the same point.
     */
    private void readPlayerPosition() {
        mp.pause();
        currentPosition = mp.getPosition();
    }

    /**
     * Same branching as the fl_cross click handler, without the source check.
     */
    public void togglePlayback() {
        if (mp.isPlaying()) {
            readPlayerPosition();
        } else {
            pausePlayer();
        }
    }

    /**
     * Starts playback and then seeks to currentPosition. When called on the main thread,
     * runOnUiThread runs the seek at once.
     */
    public final void pausePlayer() {
        mp.play();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("TagSeek", "pauseTime : " + currentPosition);
                mp.seekTo(currentPosition);
            }
        });
    }

    @Override
    public void onPlayRequested() {
        // Controller play requests pause the player and store its position.
        readPlayerPosition();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (needInit) {
            mp = new AudioPlayer(context);
            needInit = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the position when the fragment stops while a track is playing.
        if (mp.isPlaying()) {
            readPlayerPosition();
        }
    }

    /**
     * Runs after the scan. With at least one folder it builds the tabs; otherwise it shows the
     * empty message and a toast. The loading view is hidden in both cases.
     */
    public void showTabs() {
        viewPager = view.findViewById(ViewIds.view_pager);
        if (folders != null && folders.size() > 0) {
            tvEmpty.setVisibility(View.GONE);
            tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), context);
            // Keeps the pages next to the current one alive, so the tag lookup in getFolderAdapter
            // can find them.
            viewPager.setOffscreenPageLimit(1);
            viewPager.setAdapter(tabPagerAdapter);
            tabLayout = view.findViewById(ViewIds.tl_tabs);
            tabLayout.setupWithViewPager(viewPager);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tab.setCustomView(tabPagerAdapter.createTabView(i));
            }
            // Starts on the first folder's tab.
            tabLayout.getTabAt(0).select();
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
            Toast.makeText(context, getString(StringIds.no_audio), Toast.LENGTH_SHORT).show();
        }
        Log.e("GetIndex", "offLoading");
        rlLoading.setVisibility(View.GONE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Builds fresh folders and map, so each scan's folder grouping starts empty, while songs keeps
     * its earlier entries.
     */
    public List scanLocalMusic() {
        folders = new ConcurrentHashMap<>();
        map = new ConcurrentHashMap<>();
        String[] cursor_cols = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.IS_MUSIC,
                MediaStore.Audio.Media.ALBUM_ID
        };
        List tempAudioList = new ArrayList();
        try {
            Uri uri;
            // From Android Q on, the external volume URI comes from getContentUri; older releases
            // use the fixed constant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                uri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            } else {
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            // Only rows whose MIME type is audio/mpeg are returned, sorted by title key; addSong
            // then applies its own extension check.
            String where = "mime_type = ? ";

            String[] projections = new String[]{"audio/mpeg"};
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor_ptr = contentResolver.query(uri,
                    cursor_cols, where, projections,
                    MediaStore.Audio.Media.TITLE_KEY);
            // An empty result closes the cursor and returns null. folders and map are already
            // empty maps at this point, so the task's key lists come out empty.
            if (cursor_ptr.getCount() == 0) {
                cursor_ptr.close();
                return null;
            }
            while (cursor_ptr.moveToNext()) {
                int id = cursor_ptr.getInt(cursor_ptr
                        .getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                String mTitle = cursor_ptr.getString(cursor_ptr
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                String mArtist = cursor_ptr
                        .getString(cursor_ptr
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                // Each track's playable URI is the external audio content URI with the row id
                // appended.
                Uri mSongUri = ContentUris.withAppendedId(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        id);
                long mDuration = cursor_ptr.getInt(cursor_ptr
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                long file_size = cursor_ptr.getLong(cursor_ptr
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));

                final int is_music = cursor_ptr.getInt(cursor_ptr.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));
                final long albumId = cursor_ptr.getLong(cursor_ptr.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, albumId);
                // the album art uri is built but not stored
                albumArtUri.toString();
                final String mData = cursor_ptr.getString(cursor_ptr.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                Log.e("dddddddddddd", "kkkkkk_t  : " + mTitle);
                Log.e("dddddddddddd", "kkkkkk_D  : " + mDuration);
                Log.e("dddddddddddd", "kkkkkk_S  : " + file_size);
                // Tracks of 5000 ms or less are skipped, so a 5.0 s clip is left out and a 5.1 s
                // one is kept.
                if (mDuration > 5000) {
                    addSong(is_music, true, mTitle, mArtist, mSongUri, id, mDuration, mData);
                }
            }
            Log.e("getAllAudio", "close");
            cursor_ptr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception in the query or loop is only logged. The method then returns a copy of
        // whatever songs already holds.
        tempAudioList.addAll(songs);
        return tempAudioList;
    }

    public void hideControlPanel() {
        rlControl.setVisibility(View.GONE);
    }

    public void showControlPanel() {
        rlControl.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the highlight on the row at selectedItemIndex in the selected tab, when that row is
     * on screen.
     */
    public void clearSelection() {

        if (selectedTabIndex != -1) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.view_pager + ":" + selectedTabIndex);
            if (fragment != null) {
                MusicListFragment frag = ((MusicListFragment) fragment);

                if (frag.recyclerView.getLayoutManager() == null) {
                    return;
                }
                if (selectedItemIndex != -1) {
                    final RecyclerView recyclerView = frag.recyclerView;
                    if (recyclerView != null) {
                        // RecyclerView children are only the attached rows, so the adapter
                        // position is made relative to the first visible one. For example, row 12
                        // with first visible 9 is child 3.
                        final View viewById = recyclerView.getChildAt(selectedItemIndex - ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
                        // A row scrolled off screen has no child view, and nothing is cleared.
                        if (viewById == null) {
                            Log.d("UUU", "IN IF v == null");
                            return;
                        }
                        try {
                            viewById.findViewById(ViewIds.iv_glow).setSelected(false);
                            viewById.findViewById(ViewIds.ll_title).setSelected(false);
                            viewById.findViewById(ViewIds.tv_time).setSelected(false);
                            viewById.findViewById(ViewIds.iv_glow).clearAnimation();
                        } catch (Exception e) {
                            Log.d("LocalMusic", "E : " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the panel and drops the selection whenever the fragment pauses. Exceptions, such
        // as views not yet created, are only logged.
        try {
            rlControl.setVisibility(View.GONE);
            clearSelection();
            selectedTabIndex = -1;
            selectedItemIndex = -1;
            previousIndex = -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends every polling loop on its next check before the player is released.
        needRun = false;
        try {
            if (mp != null)
                mp.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "isVisibleToUser : " + isVisibleToUser);
        // When the page becomes hidden while playing, it pauses, saves the position and resets the
        // selection as onPause does. mp is checked because this can run before onStart creates it.
        if (!isVisibleToUser) {
            try {
                if (mp != null && mp.isPlaying()) {
                    readPlayerPosition();
                    rlControl.setVisibility(View.GONE);
                    clearSelection();
                    selectedTabIndex = -1;
                    selectedItemIndex = -1;
                    previousIndex = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
