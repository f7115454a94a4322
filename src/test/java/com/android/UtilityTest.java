package com.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.config.ConstantDefine;
import com.android.download.ImageDownload;
import com.android.httptask.DefaultHttpInfo;
import com.android.httptask.DefaultSecurityHttpInfo;
import com.android.httptask.HttpParams;
import com.android.httptask.HttpRequest;
import com.android.httptask.SecurityKey;
import com.android.util.ControlView;
import com.android.util.DateTools;
import com.android.util.ErrorCode;
import com.android.util.HtmlUtils;
import com.android.util.NotifiUtil;
import com.android.utilty.ParseXml;
import com.android.utilty.XmlDomTools;
import com.android.utilty.XmlParse;
import com.android.widget.CPagerView;
import com.android.widget.CScrollView;
import com.ralvaria.TestServer;
import com.ralvaria.activity.R;
import com.ralvaria.application.HouseApplication;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.SAXParserFactory;

/**
 * The library's helpers that no screen calls, each through its own API.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

	@Test
	public void networkHelpersReachTheServer() throws Exception {
		TestServer.get();
		Context context = RuntimeEnvironment.getApplication();
		String picture = ConstantDefine.getBasePicturePath() + "seed/personal.png";
		File saved = new File(context.getCacheDir(), "download/personal.png");
		// The saved copy is compared byte for byte with the same picture read straight from the
		// server, not with a fixed file.
		ImageDownload.getInstance(context).startDownload(picture, saved.getPath());
		try (InputStream in = new URL(picture).openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
		}

		// A new account valid for 30 more days, so the signed request below is accepted.
		String account = TestServer.addAccount(30);
		HttpParams params = new HttpParams();
		params.setAtition("doJsonLogin.action");
		params.setParametersName(new String[] { "account", "password" });
		params.setParametersValue(new Object[] { account, TestServer.PASSWORD });
		// DefaultHttpInfo builds the unsigned request: the action is appended to the base path,
		// and all parameters go as one JSON object in the form field params, as the decoded body
		// shows with TestServer.PASSWORD as the password.
		HttpPost plain = new DefaultHttpInfo().getHttpPost(params);
		assertEquals(ConstantDefine.getBasePath() + "doJsonLogin.action", plain.getURI().toString());
		assertEquals("params={\"account\":\"" + account + "\",\"password\":\"pw\"}",
				URLDecoder.decode(EntityUtils.toString(plain.getEntity()), "UTF-8"));
		// With a SecurityKey set, DefaultSecurityHttpInfo signs the same parameters, and the
		// reply's flag success shows the server accepts that signing.
		params.setKey(new SecurityKey(account, TestServer.PASSWORD, "uuid"));
		String reply = HttpRequest.httpRequestPost(new DefaultSecurityHttpInfo().getHttpPost(params));
		assertEquals("success", new JSONObject(reply).getString("flag"));
		// A GET for a picture path the server does not have comes back as JSON with isSuccess
		// false, not as an exception.
		assertEquals("false", new JSONObject(HttpRequest.httpRequestGet(new HttpGet(picture + ".gone"))).getString("isSuccess"));
		// A socket error without a message gives the network failure JSON.
		HttpPost broken = new HttpPost(plain.getURI());
		// The entity throws while it is being written, so the failure happens during the send,
		// after the connection is open.
		broken.setEntity(new StringEntity("params={}") {
			@Override
			public void writeTo(OutputStream out) throws IOException {
				throw new SocketException();
			}
		});
		assertEquals(ErrorCode.ERROR_CODE_NET, new JSONObject(HttpRequest.httpRequestPost(broken)).getString("ERROR_TYPE"));
		// A server that takes the connection and never answers gives the time-out failure.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			HttpPost stalled = new HttpPost("http://127.0.0.1:" + silent.getLocalPort() + "/doJsonLogin.action");
			// Run on its own thread so that a request which never returns fails the test after 30
			// seconds instead of hanging it.
			FutureTask<String> answer = new FutureTask<>(() -> HttpRequest.httpRequestPost(stalled));
			new Thread(answer).start();
			assertEquals(ErrorCode.ERROR_CODE_NET_TIME_OUT, new JSONObject(answer.get(30, TimeUnit.SECONDS)).getString("ERROR_TYPE"));
		}
	}

	@Test
	public void localHelpersWork() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// With music on, the notification carries the default sound, as the defaults check below
		// shows.
		HouseApplication.setMusic(true);
		NotifiUtil.notificationSystemUi(activity, "新房源", "王府井主卧出租");
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first notification is found under the tag houseNotifi with id 1; setMsgNotification
		// then posts under id 1 with no tag and uses the custom layout.
		Notification notification = shadowOf(manager).getNotification("houseNotifi", 1);
		assertEquals("新房源", notification.tickerText);
		assertEquals(Notification.DEFAULT_SOUND, notification.defaults);
		NotifiUtil.setMsgNotification(activity, "新房源", "东单两居");
		assertEquals(R.layout.notification_custom_builder, shadowOf(manager).getNotification(1).contentView.getLayoutId());

		// The title is HTML-escaped into an h3 heading ahead of the body, and the body is written
		// as given, into the file at HtmlUtils.path.
		HtmlUtils.writeHtmls("<p>正文</p>", "标题<1>");
		String html = new String(Files.readAllBytes(new File(HtmlUtils.path).toPath()), "UTF-8");
		assertTrue(html.contains("<h3>标题&lt;1&gt;</h3><p>正文</p>"));

		ParseXml handler = new ParseXml();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new ByteArrayInputStream("<a x=\"1\"><b>t</b><c/></a>".getBytes("UTF-8")), handler);
		// The same handler parses a second document as it did the first.
		factory.newSAXParser().parse(new ByteArrayInputStream("<a x=\"1\"><b>t</b><c/></a>".getBytes("UTF-8")), handler);
		// Three entries after two parses of the three-element document show that the second parse
		// replaced the list instead of adding to it.
		ArrayList<XmlParse> elements = handler.getXmlParseList();
		assertEquals(3, elements.size());
		// The root comes first with its attribute x and a child count of 2 (b and c), and b keeps
		// its text on its own entry.
		assertEquals("1", elements.get(0).getAttributeValue("x"));
		assertEquals(2, elements.get(0).getTarListLength());
		assertEquals("t", elements.get(1).getText());

		// Written under a path with a folder, the file is read back by the same tool.
		XmlDomTools xml = new XmlDomTools("config/house.xml", activity);
		assertTrue(xml.createXml("<a><b>t</b></a>"));
		assertArrayEquals(new String[] { "t" }, xml.getTextByTagName("b"));
		// 2026-12-14 is a Monday.
		assertEquals("星期一", DateTools.getDayOfWeek("2026-12-14", "yyyy-MM-dd", "星期"));

		// Copies the display width into the static WIDTH_SCREEN.
		ControlView.setDeviceMetrics(activity);
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, ControlView.WIDTH_SCREEN);

		CPagerView pager = new CPagerView(activity);
		pager.setId(R.id.housephotos);
		// Three plain pages, so setCurrentItem(2) has a last page to move to.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = new View(container.getContext());
				container.addView(page);
				return page;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		// A 200 by 400 scroll view holds a 100-high pager on top and a 1000-high filler below it,
		// so the content can scroll and a y under 100 falls on the pager.
		CScrollView scroll = new CScrollView(activity);
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.addView(pager, new LinearLayout.LayoutParams(200, 100));
		content.addView(new View(activity), new LinearLayout.LayoutParams(200, 1000));
		scroll.addView(content);
		activity.setContentView(scroll, new ViewGroup.LayoutParams(200, 400));
		// Measured and laid out by hand, so the views have their bounds before any touch is fed
		// in.
		scroll.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		scroll.layout(0, 0, 200, 400);
		pager.setCurrentItem(2);
		assertEquals(2, pager.getCurrentItem());
		// A vertical drag over the pager stays with it; below it the scroll view takes it.
		assertFalse(drag(scroll, 50));
		assertTrue(drag(scroll, 300));
		// Scrolled by 50, the pager shows from the top to 50 and keeps a drag at 30.
		scroll.scrollTo(0, 50);
		assertFalse(drag(scroll, 30));
	}

	/**
	 * Feeds a down at (100, y) and then a move 60 up, and returns whether the scroll view
	 * intercepts at the move; only the interception step runs, so no child handles the events.
	 */
	private static boolean drag(CScrollView scroll, float y) {
		long now = SystemClock.uptimeMillis();
		scroll.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, y, 0));
		return scroll.onInterceptTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, y - 60, 0));
	}
}
