package com.ralvaria.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * The tab screen after sign-in: nearby houses ("tab0"), search, publish, favourites and the
 * personal page, each an activity of its own.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity {

	/**
	 * The home tab's dot that tells of new pushed houses; the home tab shows and hides it.
	 */
	public View dianView;
	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_main);
		tabHost = getTabHost();
		// The home tab starts as soon as it is added, and it reads dianView in its initView.
		addTab("tab0", R.string.tab_loaction_text, R.drawable.tab_location, MainHouseActivity.class);
		addTab("tab1", R.string.tab_search_text, R.drawable.tab_search, SearchHouseActivity.class);
		addTab("tab2", R.string.tab_release_text, R.drawable.tab_release, NewHouseActivity.class);
		addTab("tab3", R.string.tab_favorites_text, R.drawable.tab_favorites, FavoritesHouseActivity.class);
		addTab("tab4", R.string.tab_person_text, R.drawable.tab_person, PesonpageActivity.class);
	}

	private void addTab(String tag, int text, int icon, Class<?> cls) {
		View tab = getLayoutInflater().inflate(R.layout.tab_item, null);
		((ImageView) tab.findViewById(R.id.tabitemimg)).setImageResource(icon);
		((TextView) tab.findViewById(R.id.tabitem_tv)).setText(text);
		// Only the first tab's dot is kept, so the home tab must stay first.
		if (dianView == null) {
			dianView = tab.findViewById(R.id.tabitemdianimg);
		}
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tab)
				.setContent(new Intent(this, cls)));
	}

	/**
	 * tag must be one of the tags added in onCreate, "tab0" to "tab4".
	 */
	public void setCurrentTab(String tag) {
		tabHost.setCurrentTabByTag(tag);
	}
}
