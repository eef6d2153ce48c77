/*
 * Provides a fragment base that holds back its first data load until the fragment both has a view
 * and is reported visible through the user-visible hint. onViewCreated and setUserVisibleHint
 * share the flags. Whichever of the two runs last, with a view present and the hint true, calls
 * loadInitialData once and then onVisibilityChanged(true). resetState runs on create and destroy:
 * it re-arms that one-time load and forgets the cached view.
 */
package app.category;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseLazyFragment extends Fragment {
    public boolean needsInit;
    public boolean reuseView;
    public View cachedView;
    /**
     * True once onVisibilityChanged(true) has been reported, so onVisibilityChanged(false) is only
     * sent after a visible state.
     */
    public boolean visibleLoaded;

    public void onVisibilityChanged(boolean visible) {

    }

    /**
     * 懒加载的方式实现数据加载
     */
    public void loadInitialData() {

    }

    public final void resetState() {
        // 重置所有的变量控制
        needsInit = true;
        visibleLoaded = false;
        cachedView = null;
        reuseView = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 控制UI显示的方法，一般不需要重写此方法
     * 此次重写是为了初始赋值给cachedView
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // 在这里统一处理cachedView的赋值，第一次直接赋值，之后不需要賦值
        if(cachedView == null) {
            // Only the first view after resetState is cached; later views skip the load and the
            // visibility report here.
            cachedView = view;
            if (getUserVisibleHint()) {
                if (needsInit) {
                    loadInitialData();
                    needsInit = false;
                }
                onVisibilityChanged(true);
                visibleLoaded = true;
            }
        }
        // reuseView 为 true 时使用缓存的View
        super.onViewCreated(reuseView ? cachedView : view, savedInstanceState);
    }

    /**
     * 是此fragment 可见、不可见的标志
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before any view exists the hint is only stored, and onViewCreated reads it later through
        // getUserVisibleHint.
        if (cachedView != null) {
            //第一次初始化数据
            if (needsInit && isVisibleToUser) {
                loadInitialData();
                needsInit = false;
            }
            //设置是否可见
            if (isVisibleToUser) {
                onVisibilityChanged(true);
                visibleLoaded = true;
            } else if (visibleLoaded) {
                visibleLoaded = false;
                onVisibilityChanged(false);
            }
        }
    }
}
