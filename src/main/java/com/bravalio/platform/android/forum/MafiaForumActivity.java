/*
 * Builds one signed URL from the intent extras, then shows it in a WebView wrapped in native
 * chrome built in code. buildPageUrl has to run before createView, since it sets mTitle.
 * createView has to run before loadUrl, since it creates mWebView and every view the WebView
 * callbacks update. Leaving goes through close or jumpTo. Both take
 * Constant.onCloseMafiaForumActivityListener out of its static field before calling it, so the
 * game's listener fires at most once per screen even if a second exit follows.
 */
package com.bravalio.platform.android.forum;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.XinydInterface;
import com.bravalio.platform.android.config.XinydNetwork;
import com.bravalio.platform.android.config.XinydRequestCode;
import com.bravalio.platform.android.forum.widget.GameForumBackButton;
import com.bravalio.platform.android.forum.widget.GameForumLoadingView;
import com.bravalio.platform.android.forum.widget.GameForumNextButton;
import com.bravalio.platform.android.forum.widget.GameForumNextButtonBgLayout;
import com.bravalio.platform.android.forum.widget.GameForumPrevButton;
import com.bravalio.platform.android.forum.widget.GameForumPrevButtonBgLayout;
import com.bravalio.platform.android.forum.widget.GameForumProgressLayout;
import com.bravalio.platform.android.forum.widget.GameForumRefreshButton;
import com.bravalio.platform.android.forum.widget.GameForumRefreshButtonBgLayout;
import com.bravalio.platform.android.forum.widget.GameForumTitleLayout;
import com.bravalio.platform.android.forum.widget.GameForumTitleTextView;
import com.bravalio.platform.android.utils.XinydPictureUtils;
import com.bravalio.platform.android.utils.XinydUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * In-game forum: a web page on Constant.platformURL inside the forum/widget chrome (title bar,
 * back button, prev / refresh / next bar, progress strip, loading overlay).
 *
 * Extras, both JSON object text:
 * - "config": "path" is the page path under Constant.platformURL (required), "title" the title
 *   bar text (optional; without it the page's own title is shown).
 * - "jsonParams": every field is added to the page's query, next to the SDK's signed common
 *   params (XinydNetwork.addParamToPayload). May be empty.
 * A config or jsonParams that cannot be used closes the screen at once.
 *
 * The page leaves the forum by calling window.XinydForum.jumpTo(jsonText) with a JSON object:
 * the game gets it through onJumpTo and the screen closes. The back button (or the back key)
 * closes the screen with onClosed. Either way the result is RESULT_CODE_MAFIA_FORUM.
 */
public class MafiaForumActivity extends Activity {

    /**
     * Created in createView; it stays null when the extras are unusable and the screen closes
     * before any view exists, which onDestroy checks.
     */
    private WebView mWebView;
    /**
     * Title from config; empty means onReceivedTitle shows the page's own title.
     */
    private String mTitle = "";
    private GameForumTitleTextView mTitleTextView;
    private GameForumPrevButtonBgLayout mPrevBgLayout;
    private GameForumNextButtonBgLayout mNextBgLayout;
    private GameForumProgressLayout mProgressLayout;
    /**
     * Child of mProgressLayout; its LinearLayout weight is the load progress out of the layout's
     * weight sum of 100.
     */
    private View mProgressView;
    private GameForumLoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be missing; buildPageUrl then returns null rather than throwing.
        String url = buildPageUrl(getIntent().getStringExtra("config"), getIntent().getStringExtra("jsonParams"));
        if (url == null) {
            // Closing here reports onClosed to the game even though no page was ever shown.
            close();
            return;
        }
        // Comes before loadUrl because createView is where mWebView is made.
        setContentView(createView());
        XinydUtils.logE("forum url: " + url);
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Frees the WebView's resources; it is null when onCreate closed before building the
            // views.
            mWebView.destroy();
        }
        super.onDestroy();
    }

    private String buildPageUrl(String config, String jsonParams) {
        try {
            // A null or malformed config throws here and ends in the catch, giving null.
            JSONObject configJson = new JSONObject(config);
            // optString gives an empty string for a missing path, which the check rejects.
            String path = configJson.optString("path");
            if (TextUtils.isEmpty(path)) {
                XinydUtils.logE("forum config has no path: " + config);
                return null;
            }
            // Set before createView reads it for the title bar.
            mTitle = configJson.optString("title");

            HashMap<String, String> params = new HashMap<String, String>();
            // Empty or missing jsonParams adds nothing; non-string values become their text, so
            // {"level":5} adds level=5.
            if (!TextUtils.isEmpty(jsonParams)) {
                JSONObject paramsJson = new JSONObject(jsonParams);
                Iterator<String> keys = paramsJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, paramsJson.optString(key));
                }
            }
            // Every key of the returned object, the game's and the SDK's, becomes a query
            // parameter below.
            JSONObject signedParams = XinydNetwork.addParamToPayload(params);

            // One leading slash is dropped, so "/bbs/list" and "bbs/list" both give
            // Constant.platformURL + "bbs/list".
            Uri.Builder builder = Uri.parse(Constant.platformURL + (path.startsWith("/") ? path.substring(1) : path)).buildUpon();
            Iterator<String> keys = signedParams.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // appendQueryParameter percent-encodes each value, so signed values keep their
                // exact text.
                builder.appendQueryParameter(key, signedParams.optString(key));
            }
            return builder.build().toString();
        } catch (Exception e) {
            XinydUtils.logE("forum config or jsonParams unusable: " + e.getMessage());
            return null;
        }
    }

    private View createView() {
        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(Color.BLACK);

        GameForumTitleLayout titleLayout = new GameForumTitleLayout(this);
        // The page's BELOW rule names this id, so it is assigned before the rules are built.
        titleLayout.setId(View.generateViewId());
        mTitleTextView = new GameForumTitleTextView(this);
        mTitleTextView.setText(mTitle);
        // 134 keeps its title content in the inner layout drawn over the bar image.
        if (titleLayout.linearLayout != null) {
            titleLayout.linearLayout.addView(mTitleTextView);
        } else {
            titleLayout.addView(mTitleTextView);
        }

        LinearLayout bottomBar = createBottomBar();

        // Takes the bottom bar's id, so createBottomBar has to run first.
        mProgressLayout = new GameForumProgressLayout(this, bottomBar.getId());
        mProgressLayout.setId(View.generateViewId());
        // With a weight sum of 100, a progress of 40 gives the coloured view 40% of the strip's
        // width.
        mProgressLayout.setWeightSum(100);
        mProgressView = new View(this);
        // Zero width and weight until the first onProgressChanged.
        mProgressView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0));
        mProgressLayout.addView(mProgressView);

        // The page and the loading overlay fill the space between the title bar and the
        // progress strip, so the back button and the bottom bar stay usable while loading.
        RelativeLayout.LayoutParams pageParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        pageParams.addRule(RelativeLayout.BELOW, titleLayout.getId());
        pageParams.addRule(RelativeLayout.ABOVE, mProgressLayout.getId());
        mWebView = createWebView();
        mLoadingView = new GameForumLoadingView(this);
        // Hidden until onPageStarted shows it.
        mLoadingView.setVisibility(View.GONE);

        // Two game ids get the bottom bar image and an orange strip; any other game gets no bar
        // background and a white strip.
        switch (Constant.gameID) {
            case 97:
            //黑帮
            case 93:
                bottomBar.setBackground(XinydPictureUtils.getDrawableFromResource(this, "mafia_bottom_background"));
                mProgressView.setBackgroundColor(Color.rgb(255, 175, 6));
                break;
            default:
                mProgressView.setBackgroundColor(Color.WHITE);
                break;
        }

        // Closes the screen rather than going back in the page's history; the prev button does
        // that.
        GameForumBackButton backButton = new GameForumBackButton(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // Children are drawn in add order, so the loading overlay, added after the WebView, covers
        // the page while it loads.
        root.addView(titleLayout);
        root.addView(mWebView, pageParams);
        root.addView(mProgressLayout);
        root.addView(bottomBar);
        // A copy of the page's params, so the overlay gets the same BELOW and ABOVE rules and the
        // same area.
        root.addView(mLoadingView, new RelativeLayout.LayoutParams(pageParams));
        // Added last so it is drawn over the title bar.
        root.addView(backButton);
        return root;
    }

    private LinearLayout createBottomBar() {
        LinearLayout bottomBar = new LinearLayout(this);
        // The id is set before returning because createView hands it to GameForumProgressLayout.
        bottomBar.setId(View.generateViewId());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBar.setLayoutParams(params);

        mPrevBgLayout = new GameForumPrevButtonBgLayout(this);
        mPrevBgLayout.addView(new GameForumPrevButton(this));
        mPrevBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing on the first page of the history.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });

        GameForumRefreshButtonBgLayout refreshBgLayout = new GameForumRefreshButtonBgLayout(this);
        refreshBgLayout.addView(new GameForumRefreshButton(this));
        refreshBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the current page; onPageStarted shows the loading overlay again.
                mWebView.reload();
            }
        });

        mNextBgLayout = new GameForumNextButtonBgLayout(this);
        mNextBgLayout.addView(new GameForumNextButton(this));
        mNextBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when there is no later page to go forward to.
                if (mWebView.canGoForward()) {
                    mWebView.goForward();
                }
            }
        });

        bottomBar.addView(mPrevBgLayout);
        bottomBar.addView(refreshBgLayout);
        bottomBar.addView(mNextBgLayout);
        return bottomBar;
    }

    private WebView createWebView() {
        WebView webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        // JavaScript lets the page reach the XinydForum bridge; DOM storage lets it keep web
        // storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Exposes ForumJsInterface as window.XinydForum; only its @JavascriptInterface method,
        // jumpTo, can be called from the page.
        webView.addJavascriptInterface(new ForumJsInterface(), "XinydForum");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mLoadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mLoadingView.setVisibility(View.GONE);
                // Refreshes prev and next for the page just loaded; doUpdateVisitedHistory also
                // covers history changes.
                updateNavigationState();
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                updateNavigationState();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mProgressView.getLayoutParams();
                // For example, newProgress 60 gives weight 60 of 100, so the strip is 60% filled.
                params.weight = newProgress;
                mProgressView.setLayoutParams(params);
                // INVISIBLE, not GONE: the page is laid out above the strip.
                mProgressLayout.setVisibility(newProgress < 100 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title from config wins; without one, each page's title replaces the last.
                if (TextUtils.isEmpty(mTitle)) {
                    mTitleTextView.setText(title);
                }
            }
        });
        return webView;
    }

    private void updateNavigationState() {
        // Runs on every finished load and history change, so the buttons follow the WebView's
        // history.
        mPrevBgLayout.setIsEnable(mWebView.canGoBack());
        mNextBgLayout.setIsEnable(mWebView.canGoForward());
    }

    private void close() {
        // Takes the listener and clears the static field first, so a second close (back key, then
        // button) does not call onClosed twice.
        XinydInterface.onCloseMafiaForumActivityListener listener = Constant.onCloseMafiaForumActivityListener;
        Constant.onCloseMafiaForumActivityListener = null;
        if (listener != null) {
            listener.onClosed();
        }
        // Both exits set the same result code; only the listener call tells them apart.
        setResult(XinydRequestCode.RESULT_CODE_MAFIA_FORUM);
        finish();
    }

    private void jumpTo(String jsonInfo) {
        try {
            // Only a JSON object passes: an array or plain text is ignored and the forum stays
            // open.
            new JSONObject(jsonInfo);
        } catch (JSONException e) {
            XinydUtils.logE("forum jumpTo ignored, not a JSON object: " + jsonInfo);
            return;
        }
        XinydInterface.onCloseMafiaForumActivityListener listener = Constant.onCloseMafiaForumActivityListener;
        Constant.onCloseMafiaForumActivityListener = null;
        if (listener != null) {
            // The game gets the page's text unchanged; the parse above only checked it.
            listener.onJumpTo(jsonInfo);
        }
        setResult(XinydRequestCode.RESULT_CODE_MAFIA_FORUM);
        finish();
    }

    /**
     * Called by the page as window.XinydForum.jumpTo(jsonText), on the WebView's own thread.
     */
    public class ForumJsInterface {
        @JavascriptInterface
        public void jumpTo(final String jsonInfo) {
            // Moved to the UI thread, where jumpTo calls the game's listener and finishes the
            // activity.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips a jumpTo that arrives once the screen is already closing.
                    if (!isFinishing()) {
                        MafiaForumActivity.this.jumpTo(jsonInfo);
                    }
                }
            });
        }
    }
}
