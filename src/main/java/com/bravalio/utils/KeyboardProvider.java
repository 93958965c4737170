package com.bravalio.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.List;

/**
 * Reports the height of the soft keyboard (IME) from the window insets, for windows that are not
 * resized for the keyboard (SOFT_INPUT_ADJUST_NOTHING, API 30 and up). The height is the IME
 * inset above the navigation bar, so it is negative while the keyboard is hidden and a
 * navigation bar is shown.
 */
@TargetApi(Build.VERSION_CODES.R)
public class KeyboardProvider {

    public interface KeyboardHeightListener {
        void onKeyboardHeightChanged(int height);
    }

    private final Activity mActivity;
    private KeyboardHeightListener mListener;
    /**
     * An Integer so null means nothing reported yet: the first height always goes out, even 0.
     */
    private Integer mLastHeight;

    public KeyboardProvider(Activity activity) {
        mActivity = activity;
    }

    /**
     * Starts watching the insets of the activity's decor view; call it on the UI thread.
     * The current height and every change of it (also during the keyboard's animation) reach
     * the listener once.
     */
    public KeyboardProvider init() {
        View decorView = mActivity.getWindow().getDecorView();
        decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                report(insets);
                // Handing the insets on keeps the decor view's own handling of them.
                return v.onApplyWindowInsets(insets);
            }
        });
        decorView.setWindowInsetsAnimationCallback(
                new WindowInsetsAnimation.Callback(WindowInsetsAnimation.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE) {
                    @Override
                    public WindowInsets onProgress(WindowInsets insets, List<WindowInsetsAnimation> runningAnimations) {
                        report(insets);
                        return insets;
                    }
                });
        // the current height arrives with the next insets pass
        decorView.requestApplyInsets();
        return this;
    }

    public void setKeyboardHeightListener(KeyboardHeightListener listener) {
        mListener = listener;
    }

    private void report(WindowInsets insets) {
        // Keyboard 200 over a navigation bar of 48 gives 152; hidden with that bar gives 0 - 48 =
        // -48.
        int height = insets.getInsets(WindowInsets.Type.ime()).bottom
                - insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
        // Unchanged heights, as on many animation frames, are not sent again.
        if (mLastHeight != null && mLastHeight == height) {
            return;
        }
        mLastHeight = height;
        // Heights before a listener is set are remembered but never re-sent; set the listener
        // before init to get the first one.
        if (mListener != null) {
            mListener.onKeyboardHeightChanged(height);
        }
    }
}
