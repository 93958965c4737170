package com.bravalio.platform.android.helpcenter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.XinydInterface;
import com.bravalio.platform.android.config.XinydNetwork;
import com.bravalio.platform.android.helpcenter.adapter.HelpCenterSearchResultAdapter;
import com.bravalio.platform.android.helpcenter.model.HelpDocument;
import com.bravalio.platform.android.helper.widget.FragmentMenuListView;
import com.bravalio.platform.android.helper.widget.GameHelperMainLayout;
import com.bravalio.platform.android.helper.widget.GameHelperSearchButton;
import com.bravalio.platform.android.helper.widget.GameHelperSearchEditText;
import com.bravalio.platform.android.helper.widget.GameHelperTabTextView;
import com.bravalio.platform.android.helper.widget.GameHelperTitleTextView;
import com.bravalio.platform.android.utils.XinydPictureUtils;
import com.bravalio.platform.android.utils.XinydUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Help center screen. Started with the extra "url": when it is set the document tree is posted
 * for there, otherwise it comes from the platform's get_help_system. Both answer
 * {"error_code": 0, "data": <root menu document>}. The screen shows a title bar with a back
 * button, the tabs of GameHelpCenter, a search row and one HelpCenterFragment per document;
 * search hits are listed over the fragment. Closing reports onFinished, a failed load onError.
 */
public class GameHelpCenterActivity extends FragmentActivity implements GameHelperSearchEditText.onGameHelperSearchListener {
	/**
	 * These ids are what the RelativeLayout BELOW rules and the fragment replace look views up by,
	 * so they must stay distinct within this view tree.
	 */
	private static final int TITLE_LAYOUT_ID = 1;
	private static final int TAB_SCROLL_ID = 2;
	private static final int SEARCH_LAYOUT_ID = 3;
	private static final int FRAGMENT_CONTAINER_ID = 4;

	private XinydInterface.onCloseHelperActivityListener mListener;
	private HorizontalScrollView tabScrollView;
	private LinearLayout tabLayout;
	private LinearLayout searchLayout;
	private GameHelperSearchEditText searchEditText;
	private FrameLayout fragmentContainer;
	private ListView searchListView;
	private boolean isClosed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener is read once, when the screen is created, so changing
		// Constant.onCloseHelperActivityListener later does not redirect this screen's onFinished
		// or onError.
		mListener = Constant.onCloseHelperActivityListener;
		// GameHelpCenter keeps its state in statics, so it is cleared first; otherwise the tabs
		// and current document of an earlier screen would leak into this one.
		GameHelpCenter.clear();
		initView();
		loadRootDocument(getIntent().getStringExtra("url"));
	}

	private void initView() {
		RelativeLayout mainLayout = new GameHelperMainLayout(this);

		// Title bar with the back button at its left and the title filling the rest.
		LinearLayout titleLayout = new LinearLayout(this);
		titleLayout.setId(TITLE_LAYOUT_ID);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		ImageButton backButton = new ImageButton(this);
		LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		GameHelperTitleTextView titleTextView = new GameHelperTitleTextView(this);
		titleTextView.setText(XinydUtils.getMessage("help_system_title"));

		// Tabs scroll sideways under the title bar.
		tabScrollView = new HorizontalScrollView(this);
		tabScrollView.setId(TAB_SCROLL_ID);
		tabScrollView.setHorizontalScrollBarEnabled(false);
		RelativeLayout.LayoutParams tabParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tabParams.addRule(RelativeLayout.BELOW, TITLE_LAYOUT_ID);
		tabLayout = new LinearLayout(this);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		tabScrollView.addView(tabLayout);
		tabScrollView.setVisibility(View.GONE);

		// Search row under the tabs; when the tabs are GONE it follows their own BELOW rule up to
		// the title bar.
		searchLayout = new LinearLayout(this);
		searchLayout.setId(SEARCH_LAYOUT_ID);
		searchLayout.setOrientation(LinearLayout.HORIZONTAL);
		searchLayout.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		searchParams.addRule(RelativeLayout.BELOW, TAB_SCROLL_ID);
		searchEditText = new GameHelperSearchEditText(this, this);
		// Its onTextChanged(CharSequence, int, int, int) overrides TextView's own hook, so every
		// change reaches onTextChanged below without registering it as a TextWatcher.
		GameHelperSearchButton searchButton = new GameHelperSearchButton(this);

		// Body under the search row: the fragment's view, and the search hits laid over it.
		FrameLayout bodyLayout = new FrameLayout(this);
		RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		bodyParams.addRule(RelativeLayout.BELOW, SEARCH_LAYOUT_ID);
		fragmentContainer = new FrameLayout(this);
		fragmentContainer.setId(FRAGMENT_CONTAINER_ID);
		fragmentContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		searchListView = new FragmentMenuListView(this, true);
		// One line of query: a long hint or text scrolls instead of growing the row (this sets the
		// text again, so it comes once the hit list exists).
		searchEditText.setSingleLine(true);

		// Only games 93 and 97 get these sizes and backgrounds; every other game keeps the
		// defaults of the custom widgets.
		switch (Constant.gameID) {
		case 93:
		case 97:
		{
			titleParams.height = XinydUtils.getPXWidth(this, 135);
			titleLayout.setPadding(0, 0, XinydUtils.getPXWidth(this, 15), 0);
			titleLayout.setBackground(XinydPictureUtils.getDrawableFromResource(this, "mafia_document_title_background"));

			backParams.width = XinydUtils.getPXWidth(this, 105);
			backParams.height = XinydUtils.getPXWidth(this, 105);
			backParams.setMargins(XinydUtils.getPXWidth(this, 15), 0, XinydUtils.getPXWidth(this, 15), 0);
			backButton.setBackground(XinydPictureUtils.getDrawableFromResource(this, "mafia_document_back"));

			tabParams.height = XinydUtils.getPXWidth(this, 135);
			tabScrollView.setBackgroundColor(Color.TRANSPARENT);

			searchLayout.setPadding(0, XinydUtils.getPXWidth(this, 10), 0, XinydUtils.getPXWidth(this, 10));
		}
			break;
		}

		backButton.setLayoutParams(backParams);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search(searchEditText.getText().toString());
			}
		});

		titleLayout.addView(backButton);
		titleLayout.addView(titleTextView);
		titleLayout.setLayoutParams(titleParams);
		tabScrollView.setLayoutParams(tabParams);
		searchLayout.addView(searchEditText);
		searchLayout.addView(searchButton);
		searchLayout.setLayoutParams(searchParams);
		bodyLayout.addView(fragmentContainer);
		// The hit list is added after the fragment container, so the FrameLayout draws it on top
		// and it hides the fragment while visible.
		bodyLayout.addView(searchListView);
		bodyLayout.setLayoutParams(bodyParams);

		mainLayout.addView(titleLayout);
		mainLayout.addView(tabScrollView);
		mainLayout.addView(searchLayout);
		mainLayout.addView(bodyLayout);
		setContentView(mainLayout);
	}

	/**
	 * Loads the tree on a background thread; a reply that is not error_code 0 with a menu as data
	 * counts as a failed load.
	 */
	private void loadRootDocument(final String url) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					String result;
					if (TextUtils.isEmpty(url)) {
						result = XinydNetwork.makeRequest(Constant.platformURL, params, "get_help_system");
					} else {
						result = XinydNetwork.makePostRequest(url, params);
					}
					XinydUtils.logE("get_help_system: " + result);
					JSONObject resultJson = new JSONObject(result);
					// A reply without error_code counts as -1, so it is treated as a failure like
					// any nonzero code.
					if (resultJson.optInt("error_code", -1) != 0) {
						throw new IllegalStateException("get_help_system error: " + resultJson.optString("error_msg", ""));
					}
					// A missing "data" object makes getJSONObject throw, which ends up in
					// onLoadFailed like any other error.
					final HelpDocument root = new HelpDocument(resultJson.getJSONObject("data"), null, 0);
					if (!root.isMenu()) {
						throw new IllegalStateException("get_help_system: root is not a menu");
					}
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// The reply can arrive after the screen was closed and GameHelpCenter
							// cleared; then it is dropped instead of refilling the static state.
							if (!isClosed) {
								GameHelpCenter.rootDocument = root;
								loadDocumentObject(root);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					XinydUtils.logE("HelpCenter: load failed " + e.getMessage());
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// onLoadFailed checks isClosed too, so a screen the user already
							// closed never reports onError after onFinished.
							onLoadFailed();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Shows doc, a menu entry or a search hit, and makes it the current document.
	 */
	public void loadDocumentObject(HelpDocument doc) {
		XinydUtils.logE("HelpCenter: loadDocumentObject " + doc.getTitle());
		searchListView.setVisibility(View.GONE);
		GameHelpCenter.setCurDocument(doc);
		// The tabs are the menus of the parent, so the current tab is the document's place among
		// them; an article is not among them and selects none.
		HelpDocument parent = doc.getParent();
		// indexOf gives -1 for a document that is not in the parent's menu list, so an article
		// selects no tab. The root has no parent and also selects none.
		GameHelpCenter.setCurTab(parent == null ? -1 : parent.getMenu().getMenuList().indexOf(doc));
		showCurDocument();
	}

	private void showCurDocument() {
		HelpDocument doc = GameHelpCenter.getCurDocument();
		// updateTabs reads the current document, so it must run after setCurDocument.
		updateTabs();
		// Tabs and search belong to menu pages; an article gets the whole body.
		searchLayout.setVisibility(doc.isMenu() ? View.VISIBLE : View.GONE);
		getSupportFragmentManager().beginTransaction().replace(FRAGMENT_CONTAINER_ID, new HelpCenterFragment(doc)).commit();
	}

	private void updateTabs() {
		tabLayout.removeAllViews();
		ArrayList<String> tabList = GameHelpCenter.getTabList();
		for (int i = 0; i < tabList.size(); i++) {
			final int position = i;
			GameHelperTabTextView tab = new GameHelperTabTextView(this);
			tab.managerTextView(i == GameHelpCenter.getCurTab(), tabList.get(i));
			tab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tab click picks a document by its position in the tab list and goes
					// straight to showCurDocument, without loadDocumentObject.
					GameHelpCenter.setCurDocument(position);
					GameHelpCenter.setCurTab(position);
					searchListView.setVisibility(View.GONE);
					showCurDocument();
				}
			});
			tabLayout.addView(tab);
		}
		boolean showTabs = !tabList.isEmpty() && GameHelpCenter.getCurDocument().isMenu();
		tabScrollView.setVisibility(showTabs ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onTextChanged(CharSequence s) {
		search(s.toString());
	}

	/**
	 * Lists every document under the root whose title holds text (case ignored); empty text
	 * hides the list.
	 */
	private void search(String text) {
		// Text that is only spaces hides the hits. A null root means the tree has not loaded yet,
		// so there is nothing to search.
		if (TextUtils.isEmpty(text.trim()) || GameHelpCenter.rootDocument == null) {
			searchListView.setVisibility(View.GONE);
			return;
		}
		ArrayList<HelpDocument> result = new ArrayList<HelpDocument>();
		// Lowercasing with Locale.ROOT on both sides keeps the match independent of the device
		// language's case rules.
		collectSearchResult(GameHelpCenter.rootDocument, text.trim().toLowerCase(Locale.ROOT), result);
		XinydUtils.logE("HelpCenter: search " + text + " found " + result.size());
		searchListView.setAdapter(new HelpCenterSearchResultAdapter(this, result));
		searchListView.setVisibility(View.VISIBLE);
	}

	private void collectSearchResult(HelpDocument menuDocument, String key, ArrayList<HelpDocument> result) {
		// The walk is depth-first and excludes the root itself. A menu whose title matches is
		// listed and is also searched below, so hits keep tree order.
		for (HelpDocument doc : menuDocument.getMenu().getList()) {
			if (doc.getTitle().toLowerCase(Locale.ROOT).contains(key)) {
				result.add(doc);
			}
			if (doc.isMenu()) {
				collectSearchResult(doc, key, result);
			}
		}
	}

	/**
	 * Back closes the search hits first, then climbs to the parent document, and closes the
	 * screen at the root.
	 */
	private void goBack() {
		// The order matters. Visible hits are closed first, the root closes the screen, and any
		// other document climbs one level to its parent.
		if (searchListView.getVisibility() == View.VISIBLE) {
			searchListView.setVisibility(View.GONE);
		} else if (GameHelpCenter.isRoot()) {
			close();
		} else {
			loadDocumentObject(GameHelpCenter.getCurDocument().getParent());
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so the system back key follows the same steps as
		// the on-screen back button. The screen only finishes through close or onLoadFailed.
		goBack();
	}

	private void close() {
		// isClosed makes closing happen once, so the listener gets exactly one of onFinished or
		// onError.
		if (isClosed) {
			return;
		}
		isClosed = true;
		GameHelpCenter.clear();
		if (mListener != null) {
			mListener.onFinished();
		}
		finish();
	}

	private void onLoadFailed() {
		if (isClosed) {
			return;
		}
		isClosed = true;
		GameHelpCenter.clear();
		if (mListener != null) {
			mListener.onError();
		}
		finish();
	}
}
