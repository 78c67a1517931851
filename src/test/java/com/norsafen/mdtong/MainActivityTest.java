/*
 * Robolectric tests that drive MainActivity through its lifecycle against the stubbed web runtime,
 * scanner, pickers and downloader. They check which receivers it registers, which broadcasts,
 * dialogs and activity starts it produces, and which JS strings reach the web view. Most tests
 * launch, act on the activity or its controller, and then read either the web view's last
 * evaluated script or listeners added to the current web app. The @After hook tears the activity
 * down unless the test already did. Before that it waits for the status listener, so the teardown
 * does not race its background start.
 */
package com.norsafen.mdtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.CacheDoubleUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lzy.imagepicker.bean.ImageItem;
import com.norsafen.mdtong.receiver.WebappModeListener;
import com.norsafen.mdtong.receiver.XgPush;
import com.norsafen.mdtong.scan.ScannerInterface;
import com.norsafen.mdtong.wiget.App;

import io.dcloud.common.DHInterface.ISysEventListener.SysEventType;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.feature.internal.sdk.SDK;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	/**
	 * The shadow records sent broadcasts, started activities and registered receivers, and the
	 * tests read all three from it.
	 */
	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

	private void launch() {
		// This is set before setup, so it holds for everything the activity does while it is
		// created, started and resumed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// setup runs create, start, post-create and resume and makes the window visible, so each
		// test begins with a resumed activity.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	// The app-status listener comes 500 ms after onCreate, on another thread.
	private void awaitStatusListener() throws InterruptedException {
		// Polls up to 40 times at 50 ms, about 2 s, before the assert fails. Without the wait, the
		// assert could run before the other thread sets the field.
		for (int i = 0; i < 40 && activity.statusChangedListener == null; i++) {
			Thread.sleep(50);
		}
		assertNotNull(activity.statusChangedListener);
	}

	@After
	public void destroy() throws InterruptedException {
		// The badge test destroys each activity inside its own loop, so by the time this runs its
		// last activity is already gone and the teardown is skipped.
		if (!activity.isDestroyed()) {
			awaitStatusListener();
			controller.pause().stop().destroy();
		}
	}

	private WebView webView() {
		FrameLayout content = activity.findViewById(android.R.id.content);
		// The content frame's first child is the frame that WebappModeListener fills, and that
		// frame's first child is the web view it added. If the layout changes, every test that
		// calls this breaks.
		return (WebView) ((FrameLayout) content.getChildAt(0)).getChildAt(0);
	}

	private String lastJs() {
		// Returns null until the view has evaluated something. Tests evaluate an empty script to
		// reset it, so a later empty result means nothing new was sent.
		return shadowOf(webView()).getLastEvaluatedJavascript();
	}

	/** Records the args of each event of the type that reaches the current web app. */
	private static List<Object> listen(SysEventType type, boolean take) {
		List<Object> got = new ArrayList<>();
		// ArrayList.add always returns true, so the lambda reports the event as taken exactly when
		// take is set. The current web app must exist, so this works only after launch.
		SDK.obtainCurrentApp().registerSysEventListener((t, args) -> got.add(args) && take, type);
		return got;
	}

	@Test
	public void launchShowsTheFrameAndRegistersItsParts() throws InterruptedException {
		launch();

		assertNotNull(webView());
		assertNotNull(App.getInstance().rxDialogShapeLoading);
		// Both receivers are already registered when setup returns.
		assertTrue(app.hasReceiverForIntent(new Intent("android.intent.action.SCANRESULT")));
		assertTrue(app.hasReceiverForIntent(new Intent(Intent.ACTION_USER_PRESENT)));
		// get throws, and the test fails, when no broadcast with the scanner setting action was
		// sent.
		Intent opened = app.getBroadcastIntents().stream()
				.filter(i -> ScannerInterface.ACTION_SETTING.equals(i.getAction())).findFirst().get();
		// The stub scanner sends one broadcast per setting call, so the first one found is the
		// first setting sent, and it must be open.
		assertEquals("open", opened.getStringExtra("setting"));
		awaitStatusListener();
		// Runs main-looper work due within the next 10 s, so a delayed dialog would be showing by
		// now. With notifications left enabled, none of the dialogs shown is an AlertDialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
	}

	@Test
	public void storedBadgeCountReachesTheBadgeAndANonNumberChangesNothing() throws InterruptedException {
		ResolveInfo badgeReceiver = new ResolveInfo();
		badgeReceiver.activityInfo = new ActivityInfo();
		badgeReceiver.activityInfo.packageName = "launcher";
		Intent badge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		// The package manager now resolves the badge intent to a package, so a query for a
		// receiver of the badge action finds one.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(badge, badgeReceiver);

		// The first launch stores a non-number and the second stores 7. Each launch is destroyed
		// inside the loop, so the next one starts from a fresh activity.
		for (String stored : new String[]{"x", "7"}) {
			CacheDiskUtils.getInstance().put("badge", stored);
			launch();
			assertNotNull(webView());
			destroy();
		}
		List<Intent> sent = app.getBroadcastIntents().stream().filter(i -> badge.getAction().equals(i.getAction())).toList();
		// Two launches but only one badge broadcast shows that the launch with x sent none, and
		// the one sent carries the stored 7.
		assertEquals(1, sent.size());
		assertEquals(7, sent.get(0).getIntExtra("badge_count", 0));
	}

	@Test
	public void withNotificationsOffTheSettingDialogOpensTheChatChannelPage() {
		launch();
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications are turned off after launch but before the idle, so the check that runs
		// later on the looper sees them off and shows the dialog.
		shadowOf(notifications).setNotificationsEnabled(false);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The message is a custom view whose first child is a TextView with non-empty text.
		FrameLayout custom = dialog.findViewById(R.id.custom);
		assertTrue(((TextView) custom.getChildAt(0)).getText().length() > 0);
		assertEquals("以后再说", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// The negative button only closes the dialog and starts no settings page.
		assertNull(app.getNextStartedActivity());

		// Called again directly to get a fresh dialog, because the first one is closed.
		MainActivity.showSettingDialog(activity);
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("立即开启", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = app.getNextStartedActivity();
		// The positive button opens the notification settings of channel chat for this app's
		// package.
		assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, settings.getAction());
		assertEquals("chat", settings.getStringExtra(Settings.EXTRA_CHANNEL_ID));
		assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
	}

	@Test
	public void finishedDownloadCreatesTheUserImageAndCachesIt() throws Exception {
		// Aria reads "Content-Length" and "Content-Range" in exactly that case, so the headers are written by hand.
		byte[] body = new byte[256 * 1024];
		// Port 0 picks a free port, bound to loopback only, with a backlog of 5.
		ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			// Serves connection after connection. Once the socket is closed, accept throws, the
			// IOException is swallowed, and the loop ends.
			while (!server.isClosed()) {
				try (Socket socket = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					int from = 0;
					// Reads header lines up to the blank line. A Range header sets the offset,
					// e.g. Range: bytes=1000- gives from = 1000.
					for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
						if (line.startsWith("Range: bytes=")) {
							from = Integer.parseInt(line.replaceAll("\\D*(\\d+)-.*", "$1"));
						}
					}
					// Always answers 206 with the rest of the body. From 1000 of 262144 bytes it
					// sends Content-Length 261144 and Content-Range bytes 1000-262143/262144.
					socket.getOutputStream().write(("HTTP/1.1 206 Partial Content\r\nContent-Length: " + (body.length - from)
							+ "\r\nContent-Range: bytes " + from + "-" + (body.length - 1) + "/" + body.length + "\r\n\r\n").getBytes());
					socket.getOutputStream().write(body, from, body.length - from);
				} catch (IOException e) {
					// closed
				}
			}
		}).start();
		// Granted before launch, so they already hold when the activity first checks them.
		app.grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.READ_EXTERNAL_STORAGE,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		launch();
		// The extend field 42 names the file that is expected under Cache/User on external
		// storage.
		File image = new File(Environment.getExternalStorageDirectory(), "Cache/User/42.jpg");
		// The cache dir reports 1024 total, free and available blocks, so a free-space check there
		// passes for the 256 KB body.
		ShadowStatFs.registerStats(activity.getCacheDir(), 1024, 1024, 1024);

		// The extend field 42 is the only link between this download and the expected 42.jpg.
		Aria.download(activity).load("http://127.0.0.1:" + server.getLocalPort() + "/u.jpg")
				.setFilePath(new File(activity.getCacheDir(), "u.jpg").getPath()).setExtendField("42").create();
		// Waits up to 100 rounds of 100 ms, about 10 s. Each round idles the main looper, so
		// callbacks posted from the download thread run.
		for (int i = 0; i < 100 && !image.exists(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Closing the socket makes the blocked accept throw, which ends the server thread.
		server.close();
		assertTrue(image.exists());
		// The double cache must hold the same File under the key userid.
		assertEquals(image, CacheDoubleUtils.getInstance().getSerializable("userid"));
	}

	@Test
	public void webAppStartsInTheFrameWithTheLoadingDialogUntilItsPageHasFinished() {
		launch();
		WebView view = webView();
		assertSame(view, XgPush.mIWebView.obtainWebview());
		// The dialog is showing because init(true) shows it when the page starts, and the page has
		// not finished yet.
		assertTrue(App.getInstance().rxDialogShapeLoading.isShowing());

		// The finish callback is fired by hand, because Robolectric's web view loads no pages by
		// itself.
		shadowOf(view).getWebViewClient().onPageFinished(view, view.getUrl());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(App.getInstance().rxDialogShapeLoading.isShowing());

		// A second init returns early while the app runs, so the frame still holds a single view.
		WebappModeListener.init(true);
		assertEquals(1, ((FrameLayout) view.getParent()).getChildCount());
	}

	@Test
	public void keysGoToTheWebAppListenersOfTheirTypeOnly() {
		launch();
		// The down listener takes the event, which makes onKeyDown return true. The up listener
		// must not see the down key.
		List<Object> downs = listen(SysEventType.onKeyDown, true);
		List<Object> ups = listen(SysEventType.onKeyUp, false);

		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		// The args arrive as an Object array whose first item is the key code.
		assertEquals(KeyEvent.KEYCODE_A, ((Object[]) downs.get(0))[0]);
		assertTrue(ups.isEmpty());
	}

	@Test
	public void newIntentIsForwardedUnlessItsFlagsAreExactly0x10600000() {
		launch();
		List<Object> intents = listen(SysEventType.onNewIntent, false);

		// An intent with exactly this flag value never reaches the runtime.
		controller.newIntent(new Intent().setFlags(0x10600000));
		assertTrue(intents.isEmpty());
		Intent other = new Intent().setFlags(0x10000000);
		controller.newIntent(other);
		// Intent does not override equals, so this passes only when the very same Intent object is
		// forwarded.
		assertEquals(List.of(other), intents);
	}

	@Test
	public void destroyStopsTheWebAppAndClosesTheScanner() throws InterruptedException {
		launch();
		awaitStatusListener();
		// destroy must remove this stored callbackId.
		SPUtils.getInstance().put("callbackId", "cb");

		controller.pause().stop().destroy();
		assertNull(SDK.obtainCurrentApp());
		assertFalse(app.hasReceiverForIntent(new Intent("android.intent.action.SCANRESULT")));
		assertFalse(app.hasReceiverForIntent(new Intent(Intent.ACTION_USER_PRESENT)));
		assertFalse(SPUtils.getInstance().contains("callbackId"));
		// The last broadcast is the scanner's lockScanKey setting, so that call comes after every
		// other scanner setting.
		Intent last = app.getBroadcastIntents().get(app.getBroadcastIntents().size() - 1);
		assertEquals("lockScanKey", last.getStringExtra("setting"));
	}

	@Test
	public void scanReachesTheWebAppTrimmedAndAnEmptyOneIsDropped() {
		launch();
		Intent scan = new Intent("android.intent.action.SCANRESULT");

		// The value, made of spaces, a"b\c, a newline and a space, is trimmed to a"b\c. Gson then
		// escapes the quote and the backslash before sending.
		activity.sendBroadcast(scan.putExtra("value", "  a\"b\\c\n "));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("transmitScanReceive(\"a\\\"b\\\\c\")", lastJs());
		// putExtra replaces the value on the same intent. An empty value sends nothing, so the
		// last script is still the earlier one.
		activity.sendBroadcast(scan.putExtra("value", ""));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("transmitScanReceive(\"a\\\"b\\\\c\")", lastJs());
	}

	@Test
	public void backgroundAndForegroundReachTheWebAppAndAPickerResultSkipsOneChange() throws InterruptedException {
		launch();
		awaitStatusListener();

		// Going to the background sends 0, and returning to the foreground sends 1.
		controller.pause().stop();
		assertEquals("transmitSwitch(\"0\")", lastJs());
		controller.restart().resume();
		assertEquals("transmitSwitch(\"1\")", lastJs());

		// After a result with request code 23 and a reset of the last script, the next stop sends
		// nothing.
		activity.onActivityResult(23, 0, null);
		webView().evaluateJavascript("", null);
		controller.pause().stop();
		assertEquals("", lastJs());
		// A result with request code 110 does not hold back the next change, and the return still
		// sends 1.
		activity.onActivityResult(110, 0, null);
		controller.restart().resume();
		assertEquals("transmitSwitch(\"1\")", lastJs());
	}

	@Test
	public void unlockBringsMainActivityToTheFront() {
		launch();

		activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = app.getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// The started intent must carry exactly FLAG_ACTIVITY_NEW_TASK, as MdReceiver sets it, and
		// no other flag.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
	}

	/** A noisy JPEG well over Luban's 30 KB floor. */
	private static String image(String name) throws IOException {
		BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		// The seed comes from the name, so a given name gives the same image on every run.
		Random random = new Random(name.hashCode());
		for (int i = 0; i < 300 * 300; i++) {
			// Random pixels keep JPEG from shrinking the image much, so the source stays large.
			image.setRGB(i % 300, i / 300, random.nextInt());
		}
		File file = new File(PathUtils.getExternalStoragePath(), name);
		ImageIO.write(image, "jpg", file);
		return file.getPath();
	}

	private static Intent album(String... paths) {
		// This is the key Matisse.obtainPathResult reads, so the activity sees these paths as an
		// album pick.
		return new Intent().putStringArrayListExtra("extra_result_selection_path", new ArrayList<>(List.of(paths)));
	}

	@Test
	public void albumPickIsCompressedAndAnsweredInOneCallback() throws IOException {
		launch();
		// callbackId2 holds the JS callback that the album result must answer.
		SPUtils.getInstance().put("callbackId2", "cb2");
		String[] paths = {image("1.jpg"), image("2.jpg"), image("3.jpg")};

		activity.onActivityResult(101, Activity.RESULT_OK, album(paths));
		shadowOf(Looper.getMainLooper()).idle();
		String js = lastJs();
		// A single callbackFromNative call carries all three files.
		assertTrue(js.startsWith("plus.bridge.callbackFromNative(\"cb2\","));
		String target = new File(PathUtils.getExternalStoragePath(), "Cache/Image").getPath();
		for (int i = 0; i < 3; i++) {
			// Splits on filePath\":\", the key as it appears escaped inside a JSON string nested
			// in JS. Each value is taken up to the next backslash, which starts the escaped
			// closing quote. Piece i + 1 belongs to the i-th file.
			String compressed = js.split("filePath\\\\\":\\\\\"")[i + 1].split("\\\\")[0];
			assertTrue(compressed.startsWith(target));
			// Each compressed copy lands under Cache/Image and is smaller than its noisy source.
			assertTrue(new File(compressed).length() < new File(paths[i]).length());
		}
		String log = FileIOUtils.readFile2String(PathUtils.getExternalStoragePath() + "/示例应用_log2.txt");
		// The log file under external storage must record the web view's URL.
		assertTrue(log.contains("相册发送图片mIWebView：" + webView().getUrl()));
	}

	@Test
	public void eachPickerAnswersItsCallbackAndEveryResultReachesTheRuntime() throws IOException {
		launch();
		// The seven onActivityResult calls below must each reach the runtime's listeners, as the
		// final count checks.
		List<Object> results = listen(SysEventType.onActivityResult, false);
		String path = image("a.jpg");

		// With the original flag set, the source path itself is sent uncompressed, and it is
		// already there without idling the looper.
		activity.onActivityResult(101, Activity.RESULT_OK, album(path).putExtra("extra_result_original_enable", true));
		assertTrue(lastJs().contains("filePath\\\":\\\"" + path));
		SPUtils.getInstance().put("callbackId3", "cb3");
		// Request 102 answers callbackId3 with status 1 and the position extra as its message.
		activity.onActivityResult(102, Activity.RESULT_OK, new Intent().putExtra("position", "here"));
		assertTrue(lastJs().contains("\"cb3\",{status:1,message:\"here\""));
		SPUtils.getInstance().put("callbackId4", "cb4");
		// Request 103 answers callbackId4 with the paths as a JSON array string.
		activity.onActivityResult(103, Activity.RESULT_OK, album(path));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(lastJs().contains("\"cb4\",{status:1,message:\"[\\\"" + path + "\\\"]\""));
		// Request 23 with a Uri list goes to transmitSelectFiles instead of a callback.
		activity.onActivityResult(23, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
				"extra_result_selection", new ArrayList<>(List.of(Uri.fromFile(new File(path))))));
		assertTrue(lastJs().startsWith("transmitSelectFiles(") && lastJs().contains(path));
		webView().evaluateJavascript("", null);
		// A canceled result for request 23 sends nothing.
		activity.onActivityResult(23, Activity.RESULT_CANCELED, null);
		assertEquals("", lastJs());

		// A separate view for mineWebView shows which field the result of request 100 is sent to.
		XgPush.mineWebView = new IWebview(activity, new WebView(activity));
		SPUtils.getInstance().put("callbackId", "cb");
		ImageItem item = new ImageItem();
		item.path = path;
		Intent picked = new Intent().putExtra("extra_result_items", new ArrayList<>(List.of(item)));
		// With RESULT_OK, request 100 sends nothing. Only result code 1004 answers callbackId.
		activity.onActivityResult(100, Activity.RESULT_OK, picked);
		assertNull(shadowOf(XgPush.mineWebView.obtainWebview()).getLastEvaluatedJavascript());
		activity.onActivityResult(100, 1004, picked);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(XgPush.mineWebView.obtainWebview()).getLastEvaluatedJavascript().startsWith("plus.bridge.callbackFromNative(\"cb\","));
		assertEquals(7, results.size());
	}
}
