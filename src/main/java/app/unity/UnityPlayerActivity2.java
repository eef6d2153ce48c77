/*
 * Base activity that hosts the one UnityPlayer kept on MyApplication and shared by every subclass
 * instance. onCreate creates that player if absent, points UnityPlayer.currentActivity at this
 * activity, inflates the subclass layout and registers as callback on its SurfaceView.
 * surfaceChanged and onResume then hand the Surface to Unity as display 0. The paused flag, set in
 * onPause and cleared in onResume, keeps surfaceChanged from resuming Unity while the activity is
 * paused. Input, configuration, intent, memory and focus events are forwarded to the player, and
 * subclasses supply the layout, view setup and a hook run after each resume.
 */
package app.unity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.example.imagebackgroundremove.app.MyApplication;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import app.res.ViewIds;

public abstract class UnityPlayerActivity2 extends AppCompatActivity implements IUnityPlayerLifecycleEvents, SurfaceHolder.Callback {
    public SurfaceView surfaceView;
    public boolean paused = false;
    public String unityArguments;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events go straight to Unity here; single down and up events take
        // normal dispatch and reach onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return MyApplication.getInstance().unityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MyApplication.getInstance().unityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("BaseActivityUnityPlayer", "onCreate call");

        // Rewrites the unity extra through filterUnityArgument before the player is created; by
        // default the value is put back unchanged.
        getIntent().putExtra("unity", filterUnityArgument(getIntent().getStringExtra("unity")));

        // The player is built only by the first activity to get here, with that activity as its
        // lifecycle listener; later activities reuse it.
        if (MyApplication.getInstance().unityPlayer == null) {
            MyApplication.getInstance().unityPlayer = new UnityPlayer(this, this);
        }
        UnityPlayer.currentActivity = this;

        Log.e("BaseActivityUnityPlayer", "After : " + UnityPlayer.currentActivity);

        // The layout from getLayoutId must contain a SurfaceView with id ViewIds.surfaceView,
        // since its holder is used right after the lookup.
        setContentView(getLayoutId());
        MyApplication.getInstance().unityPlayer.requestFocus();
        surfaceView = findViewById(ViewIds.surfaceView);

        Log.e("onResume", "adding Unity");
        surfaceView.getHolder().addCallback(this);

        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("BaseActivityUnityPlayer", "onDestroy");
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return MyApplication.getInstance().unityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here on key down and never forwarded to Unity; its key up still is, via
        // onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return MyApplication.getInstance().unityPlayer.injectEvent(event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        MyApplication.getInstance().unityPlayer.lowMemory();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        MyApplication.getInstance().unityPlayer.newIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.e("BaseActivityUnityPlayer", "onPause");

        MyApplication.getInstance().unityPlayer.pause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        Log.e("BaseActivityUnityPlayer", "onResume : " + this);
        Log.e("surfaceChanged", "onResume : " + this);
        // Reclaims currentActivity, which another activity's onCreate or onResume may have taken.
        UnityPlayer.currentActivity = this;
        MyApplication.getInstance().unityPlayer.resume();

        surfaceView.getHolder().addCallback(this);
        // Hand the current surface to Unity again when it is valid.
        Surface surface = surfaceView.getHolder().getSurface();
        // An already valid surface raises no fresh surfaceChanged, so it is bound here by hand
        // between a pause and a resume. A holder that has no Surface yet has nothing to bind.
        if (surface != null && surface.isValid()) {
            // Unity is paused, given the surface as display 0, then resumed, so it is running
            // again before onUnityResumed is called.
            MyApplication.getInstance().unityPlayer.pause();
            MyApplication.getInstance().unityPlayer.displayChanged(0, surfaceView.getHolder().getSurface());
            MyApplication.getInstance().unityPlayer.resume();
        }

        Log.e("surfaceChanged", "onResumeAfterSurfaceUpdate : " + this);
        Log.e("BaseActivityUnityPlayer", "onResumeAfterSurfaceUpdate : " + this);

        onUnityResumed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return MyApplication.getInstance().unityPlayer.injectEvent(event);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Lighter trim levels are ignored; only TRIM_MEMORY_RUNNING_CRITICAL is passed on as
        // lowMemory.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            MyApplication.getInstance().unityPlayer.lowMemory();
        }
    }

    @Override
    public void onUnityPlayerQuitted() {
        // Unity quitting ends the whole app process, not just this activity.
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onUnityPlayerUnloaded() {
        moveTaskToBack(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MyApplication.getInstance().unityPlayer.windowFocusChanged(hasFocus);
    }

    public abstract int getLayoutId();

    public abstract void setupViews();

    public abstract void onUnityResumed();

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        // While paused, a surface change is not sent to Unity; onResume binds a valid surface
        // itself once the activity returns.
        if (!paused) {
            Log.e("BaseActivityUnityPlayer", "surfaceChanged : ");
            Log.d("TagDefaultTheme", "Final->surfaceChanged");
            MyApplication.getInstance().unityPlayer.displayChanged(0, holder.getSurface());
            MyApplication.getInstance().unityPlayer.resume();
        }
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        Log.e("BaseActivityUnityPlayer", "surfaceDestroyed : " + this);
    }

    /**
     * Returns its input unchanged by default; subclasses may override it to change the unity
     * intent extra during onCreate.
     */
    public String filterUnityArgument(String unityArguments) {
        return unityArguments;
    }
}
