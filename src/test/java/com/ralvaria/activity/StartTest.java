package com.ralvaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvaria.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void signInOpensTheTabs() {
		MainActivity main = AppHost.signIn("个人出租");
		System.out.println(AppHost.screen(main.getWindow().getDecorView()));
		assertEquals(5, main.getTabHost().getTabWidget().getTabCount());
		assertTrue(main.getLocalActivityManager().getActivity("tab0") instanceof MainHouseActivity);
	}
}
