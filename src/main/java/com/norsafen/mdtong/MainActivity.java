/*
 * Runs a web app inside one activity and bridges device features to its JavaScript. onCreate wraps
 * the EntryProxy runtime in a FrameLayout and prepares the loading dialog, launcher badge,
 * hardware scanner, unlock receiver and Aria registration. It then schedules a
 * foreground/background listener after 500 ms and a notification prompt after 10 s. Key, menu,
 * configuration, intent and most lifecycle events go to mEntryProxy, so it must exist before they
 * arrive. Picker results become ImageFile JSON, some compressed by Luban first, and reach
 * JavaScript through callback ids stored in SPUtils and web views held by XgPush.
 */
package com.norsafen.mdtong;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.jzvd.JZVideoPlayer;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.CacheDoubleUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NotificationUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.ess.filepicker.SelectOptions;
import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.imagepicker.bean.ImageItem;
import com.norsafen.mdtong.bean.ImageFile;
import com.norsafen.mdtong.receiver.MdReceiver;
import com.norsafen.mdtong.receiver.WebappModeListener;
import com.norsafen.mdtong.receiver.XgPush;
import com.norsafen.mdtong.scan.ScannerInterface;
import com.norsafen.mdtong.wiget.App;
import com.mob.pushsdk.MobPushReceiver;
import com.vondear.rxui.view.dialog.RxDialogShapeLoading;
import com.zhihu.matisse.Matisse;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.util.JSUtil;
import io.dcloud.feature.internal.sdk.SDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.leolin.shortcutbadger.ShortcutBadger;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MainActivity extends FragmentActivity
		 {
	
	
	//扫描
	private static final String RES_ACTION = "android.intent.action.SCANRESULT";
	/**
	 * Created and opened by initScanner from onCreate; finishScanner and onDestroy call into it
	 * without a null check, so they rely on that having run.
	 */
	ScannerInterface scanner;	
	BroadcastReceiver scanReceiver;	
	IntentFilter intentFilter;	
	Utils.OnAppStatusChangedListener statusChangedListener;
	/**
	 * Null until onCreate builds the web runtime; most lifecycle, key, menu and result overrides
	 * below forward to it, and only onConfigurationChanged checks it for null first.
	 */
	EntryProxy mEntryProxy = null;
	/**
	 * Request codes compared in onActivityResult; the nine listed there clear isActivie when their
	 * result returns, while REQUEST_CODE_SCAN_ONE is not among them.
	 */
	final int REQUEST_CEMERA = 1;
	final int REQUEST_VIDEO = 2;
	final int REQUEST_CODE_CHOOSE = 23;//文件
	final int REQUEST_FILE = 1001;
	final int REQUEST_PIC = 1002;
	final int REQUEST_CODE_SELECT = 100;
	final int REQUEST_CODE_SELECT2 = 101;
	final int REQUEST_CODE_LOCATION = 102;
	final int REQUEST_CODE_SELECT3 = 103;
	//扫一扫
	final int REQUEST_CODE_SCAN_ONE = 104;

	private Context context;
	private MobPushReceiver mobPushReceiver;
	private MdReceiver bootCompletedReceiver;
	/**
	 * Gate for the foreground/background listener built in onCreate: while false, the next switch
	 * event skips XgPush.transmitSwitch and then resets the flag to true.
	 */
	private boolean isActivie = true;//定义标识是否可以切换后台

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
			//取消状态栏黑色区域，显示内容到刘海区
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			//允许使用刘海区，默认情况
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
			getWindow().setAttributes(lp);
		}

		// Hides the system bars in full screen; setLoading later re-applies a different bar setup
		// when the loading dialog is cancelled.
		ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .fullScreen(true)
                .keyboardEnable(true)
                .init();

		// mEntryProxy starts null on each new instance, so this block runs on every onCreate: the
		// runtime is created in WEBAPP mode around a fresh FrameLayout, which then becomes the
		// whole content view, and context is set before setLoading and the badge code use it.
		if(mEntryProxy == null){
			FrameLayout frameLayout = new FrameLayout(this);
			mEntryProxy = EntryProxy.init(this, new WebappModeListener(this, frameLayout));
			mEntryProxy.onCreate(this,savedInstanceState, SDK.IntegratedMode.WEBAPP, null);
			this.setContentView(frameLayout);
			context = this;
			setLoading();
			// Restores the launcher badge from the disk cache key "badge", defaulting to "0"; a
			// non-numeric cached value is logged and the badge is left untouched.
			String badge = CacheDiskUtils.getInstance().getString("badge", "0");
			try {
				ShortcutBadger.applyCount(context, Integer.parseInt(badge));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			initCustomPushNotificationBuilder(this.getApplicationContext());
			initScanner();
			// Listens for ACTION_USER_PRESENT; onDestroy unregisters this receiver only when it is
			// non-null.
			bootCompletedReceiver = new MdReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_USER_PRESENT);
			registerReceiver(bootCompletedReceiver, filter);
			// Registers for Aria download events, which arrive in taskComplete and running;
			// unRegister in onDestroy is the matching call.
			Aria.download(this).register();
		}

		// Builds and registers the app foreground/background listener on a single background
		// thread 500 ms after onCreate; the task returns nothing, and its success, cancel and
		// failure callbacks are empty.
		ThreadUtils.executeBySingleWithDelay(new ThreadUtils.Task<String>() {
			@Override
			public String doInBackground() {
				statusChangedListener = new Utils.OnAppStatusChangedListener() {
					@Override
					public void onForeground(Activity activity) {
						// Only when isActivie is true is the switch reported, "1" on foreground
						// and "0" on background, with WebappModeListener re-initialised on
						// foreground; both handlers then set the flag back to true.
						if (isActivie){
							XgPush.transmitSwitch("1");
							WebappModeListener.init(true);
						}

						isActivie = true;
					}
					@Override
					public void onBackground(Activity activity) {
						if (isActivie){
							XgPush.transmitSwitch("0");
						}
						isActivie = true;
					}
				};
				AppUtils.registerAppStatusChangedListener(statusChangedListener);
				// onDestroy may have run within the 500 ms, before there was a listener to remove.
				if (isDestroyed()) {
					AppUtils.unregisterAppStatusChangedListener(statusChangedListener);
				}
				return null;
			}
			@Override
			public void onSuccess(String result) {

			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onFail(Throwable t) {

			}
		}, 500, TimeUnit.MILLISECONDS);


		// Ten seconds after onCreate, on the UI thread, offers the notification settings dialog
		// when notifications are off; any exception from building or showing it is only logged.
		ThreadUtils.runOnUiThreadDelayed(new Runnable() {
			@Override
			public void run() {
				boolean notificationsEnabled = NotificationUtils.areNotificationsEnabled();
				if (!notificationsEnabled){
					try {
						showSettingDialog(context);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, 10000);


	}

	/**
	 * Chooses a settings screen by API level: 26 and up opens the settings of the "chat" channel,
	 * 21 to 25 the app's notification settings via package and uid extras, older releases the app
	 * details page. FLAG_ACTIVITY_NEW_TASK lets it start from a context that is not an activity.
	 */
	private static void gotoSet(Context mContext) {
		Intent intent = new Intent();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
			intent.putExtra(Settings.EXTRA_CHANNEL_ID, "chat");
			intent.putExtra(Settings.EXTRA_APP_PACKAGE, mContext.getPackageName());
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
			intent.putExtra("app_package", mContext.getPackageName());
			intent.putExtra("app_uid", mContext.getApplicationInfo().uid);
		} else {
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * Shows a dialog with the dialog_popview layout as its zero-padding view; the negative button
	 * only cancels, the positive one cancels and then calls gotoSet.
	 */
	public static void showSettingDialog(final Context mContext) {
		View popview = LayoutInflater.from(mContext).inflate(R.layout.dialog_popview, null);
		AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Light_Dialog_Alert)
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						gotoSet(mContext);
					}
				})
				.create();
		alertDialog.setView(popview,0,0,0,0);
		alertDialog.show();

		// getButton only returns the buttons after show() has created them, so the colours are
		// applied after the dialog is shown.
		Button nbutton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		nbutton.setTextColor(Color.GRAY);

		Button pbutton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		pbutton.setTextColor(ColorUtils.getColor(R.color.theme));

	}


	/**
	 * Stores a shape-loading dialog on the App singleton for other code to show; when it is
	 * cancelled, the bars are reset to a hidden navigation bar and a status bar that is white with
	 * dark icons where dark icons are supported and theme-coloured otherwise.
	 */
	private void setLoading() {
		App.getInstance().rxDialogShapeLoading = new RxDialogShapeLoading(this);
		App.getInstance().rxDialogShapeLoading.setContentView(R.layout.dialog_shape_loading);
		App.getInstance().rxDialogShapeLoading.setLoadingText("努力加载中...");
		App.getInstance().rxDialogShapeLoading.setOnCancelListener(dialog -> {
					ImmersionBar.with(this)
							.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
							.statusBarColor(ImmersionBar.isSupportStatusBarDarkFont() ? R.color.ffffff : R.color.theme)
							.statusBarDarkFont(ImmersionBar.isSupportStatusBarDarkFont())
							.fullScreen(true)
							.keyboardEnable(true)
							.init();
				}
		);
	}
	//扫描//////////////////////
	
		private class ScannerResultReceiver extends BroadcastReceiver	{
			/**
			 * Accepts only RES_ACTION broadcasts; a non-empty "value" extra is trimmed and passed
			 * to XgPush.transmitScanReceive, while an empty one is dropped.
			 */
			public void onReceive(Context context, Intent intent){
				
				if(intent.getAction().equals(RES_ACTION)){
					String scanResult = intent.getStringExtra("value");
					if(!scanResult.isEmpty()){
						XgPush.transmitScanReceive(scanResult.trim());
					}
					
				}	
				
			}
		}
	
	/**
	 * Opens and configures the scanner, then registers ScannerResultReceiver for RES_ACTION;
	 * finishScanner undoes that registration.
	 */
	private void initScanner()
	{
		//打开扫描功能
		this.scanner = new ScannerInterface(this);
		this.scanner.open();
		//开启提示音
		this.scanner.enablePlayBeep(true);
		//禁用失败提示音
		this.scanner.enableFailurePlayBeep(false);
		//启用成功提示轻震动
		this.scanner.enablePlayVibrate(true);
		this.scanner.enableAddKeyValue(0);
		this.scanner.timeOutSet(2);
		//关闭提示灯
		this.scanner.lightSet(false);
		//enablePower 为true时，天线一直带电工作
		this.scanner.enablePower(true);
		//连扫模块设定
		this.scanner.setMaxMultireadCount(5);
		
		//启用禁用扫描头
		this.scanner.lockScanKey();
		
		this.scanner.setOutputMode(1);
		//注册监听广播
		this.intentFilter = new IntentFilter(RES_ACTION);
		this.scanReceiver = new ScannerResultReceiver();
		this.registerReceiver(this.scanReceiver, this.intentFilter);
		
		
		}
	
		/**
		 * Stops scanning, unregisters the result receiver and turns continuous scanning off; it
		 * runs once, from onDestroy, and a second unregisterReceiver for the same receiver would
		 * throw.
		 */
		private void finishScanner()
	{
			this.scanner.scan_stop();
			this.unregisterReceiver(this.scanReceiver);
			this.scanner.continceScan(false);
			}



	private void createNotificationChannel(){
		NotificationManager notificationManager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
		//删除所有的旧channel
		while(notificationManager.getNotificationChannels().size()>0) {
			notificationManager.getNotificationChannels().remove(0);
			String id = notificationManager.getNotificationChannels().get(0).getId();
			notificationManager.deleteNotificationChannel(id);
		}
		List<NotificationChannel> channels = notificationManager.getNotificationChannels();
		Iterator<NotificationChannel> iterator = channels.iterator();
		while(iterator.hasNext()) {
			NotificationChannel channel = iterator.next();
			if (channel.getId().contains("xg-channle-id-")) {
				iterator.remove();
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onNewIntent(android.content.Intent)
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Intents whose flags are exactly 0x10600000 are not passed to the web runtime, while any
		// other flag value is forwarded; setIntent runs in both cases, so getIntent returns the
		// newest intent.
		if(intent.getFlags() != 0x10600000){
			mEntryProxy.onNewIntent(this, intent);
		}
		setIntent(intent);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The video player resumes before the runtime; onPause follows the same order.
		JZVideoPlayer.goOnPlayOnResume();
		mEntryProxy.onResume(this);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Teardown order: app status listener, runtime stop, scanner and its receiver, the stored
		// "callbackId", the Aria registration, then super, with the unlock receiver unregistered
		// last.
		AppUtils.unregisterAppStatusChangedListener(statusChangedListener);
		mEntryProxy.onStop(this);
		finishScanner();
		scanner.lockScanKey();
		// Drops the JS callback id that the REQUEST_CODE_SELECT result path reads.
		SPUtils.getInstance().remove("callbackId");
		Aria.download(this).unRegister();
		super.onDestroy();
		if (bootCompletedReceiver != null) {
			this.unregisterReceiver(bootCompletedReceiver);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		JZVideoPlayer.goOnPlayOnPause();
		mEntryProxy.onPause(this);
	}
	
	protected void running(DownloadTask task){
		
		int p = task.getPercent();
		String speed = task.getConvertSpeed();
		Long speed_Temp = task.getSpeed();
	}
	
	/**
	 * Only a task with a non-empty extend field is handled: its value names a .jpg under
	 * Cache/User on external storage, e.g. "42" gives <external>/Cache/User/42.jpg. Once that file
	 * exists or has been created, the File object is cached under "userid" for 10 seconds.
	 */
	void taskComplete(DownloadTask task){
		String extendField = task.getExtendField();
		if (!TextUtils.isEmpty(extendField)){
			String headerDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Cache/User/" +extendField+ ".jpg";
			CacheDoubleUtils cacheDoubleUtils = CacheDoubleUtils.getInstance();
			File headerFile = FileUtils.getFileByPath(headerDir);
			if (FileUtils.createOrExistsFile(headerDir)){
				cacheDoubleUtils.put("userid",headerFile,10);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The web runtime alone decides whether the options menu is shown.
		return mEntryProxy.onActivityExecute(this,ISysEventListener.SysEventType.onCreateOptionMenu, menu);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The runtime sees the key first, and only keys it leaves unhandled reach the default
		// handling; onKeyUp and onKeyLongPress follow the same pattern.
		boolean handled = mEntryProxy.onActivityExecute(this,ISysEventListener.SysEventType.onKeyDown, new Object[]{keyCode,event});
		if(!handled){
			return super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// For every key except volume up and down, the video player gets the key first; when
		// backPress reports it handled it, the method returns false and the runtime never sees the
		// key up.
		if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
			if (JZVideoPlayer.backPress()) {
				return false;
			}
		}
		boolean handled = mEntryProxy.onActivityExecute(this,ISysEventListener.SysEventType.onKeyUp,new Object[]{keyCode,event});
		if(!handled){
			return super.onKeyUp(keyCode, event);
		}
		return handled;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyLongPress(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		boolean handled = mEntryProxy.onActivityExecute(this,ISysEventListener.SysEventType.onKeyLongPress,new Object[]{keyCode,event});
		if(!handled){
			return super.onKeyLongPress(keyCode, event);
		}
		return handled;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			// Orientation is read from the current resources rather than from newConfig; an
			// exception thrown before the super call skips it and is only logged.
			int orientation = this.getResources().getConfiguration().orientation;
			if( mEntryProxy != null ){
				mEntryProxy.onConfigurationChanged(this,orientation);
			}
			super.onConfigurationChanged(newConfig);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A result for any of the nine picker, camera, file or location codes clears isActivie;
		// any other code sets it to true.
		if(REQUEST_CEMERA == requestCode
				|| REQUEST_VIDEO == requestCode
				|| REQUEST_FILE == requestCode || REQUEST_PIC == requestCode  || REQUEST_CODE_CHOOSE == requestCode  || REQUEST_CODE_SELECT == requestCode
				||  REQUEST_CODE_SELECT2 == requestCode  || REQUEST_CODE_LOCATION == requestCode || REQUEST_CODE_SELECT3 == requestCode){
			isActivie = false;
		}else {
			isActivie = true;
		}

		// Location result: the "position" extra goes to the JS callback stored under "callbackId3"
		// in XgPush.mIWebView.
		if (requestCode == REQUEST_CODE_LOCATION && resultCode == Activity.RESULT_OK) {
			String callbackId = SPUtils.getInstance().getString("callbackId3");
			String position = data.getStringExtra("position");
			JSUtil.execCallback(XgPush.mIWebView, callbackId, position, JSUtil.OK, false);

		}


		// Matisse image selection answered through "callbackId2": with the original-image option
		// the picked files are reported as they are, otherwise they pass through Luban first.
		if (requestCode == REQUEST_CODE_SELECT2 && resultCode == Activity.RESULT_OK) {
			final String callbackId = SPUtils.getInstance().getString("callbackId2");


			List<String> paths = Matisse.obtainPathResult(data);
			boolean isOriginal = Matisse.obtainOriginalState(data);
			if (isOriginal) {
				List<ImageFile> imageFiles = new ArrayList<>();
				// An original file serves as its own thumbnail, so path and small path are equal;
				// guid is empty, type "1" and state "0", as in the compressed entries.
				for (String path : paths) {
					ImageFile imageFile = new ImageFile();
					imageFile.setFileExt(FileUtils.getFileExtension(path));
					imageFile.setFileGuid("");
					imageFile.setFileName(FileUtils.getFileName(path));
					imageFile.setFilePath(path);
					imageFile.setFileSize(FileUtils.getFileLength(path));
					imageFile.setFileSmall(path);
					imageFile.setFileType("1");
					imageFile.setState("0");

					imageFiles.add(imageFile);
				}
				String jsonStr = GsonUtils.toJson(imageFiles);
				JSUtil.execCallback(XgPush.mIWebView, callbackId, jsonStr, JSUtil.OK, false);

			} else {
				// Counts compressed files; the JS callback fires once, when the count equals the
				// number of selected paths. Example: 3 paths gives one callback, after the third
				// onSuccess. A failed compression answers the callback with an error instead.
				final int[] success = {0};
				List<ImageFile> imageFiles = new ArrayList<>();
				// Compressed copies go to the SelectOptions target directory; the filter excludes
				// empty paths and .gif files in any letter case from compression, and ignoreBy(30)
				// sets the size below which images are not compressed.
				Luban.with(this)
						.load(paths)  // 传人要压缩的图片列表
						.ignoreBy(30)  // 忽略不压缩图片的大小
						.setTargetDir(SelectOptions.getInstance().getTargetPath())  // 设置压缩后文件存储位置
						.filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))
						.setCompressListener(new OnCompressListener() { //设置回调
							@Override
							public void onStart() {
								// TODO 压缩开始前调用，可以在方法内启动 loading UI
							}
							@Override
							public void onSuccess(File file) {
								// TODO 压缩成功后调用，返回压缩后的图片文件

								success[0]++;
								ImageFile imageFile = new ImageFile();
								imageFile.setFileExt(FileUtils.getFileExtension(file));
								imageFile.setFileGuid("");
								imageFile.setFileName(FileUtils.getFileName(file));
								imageFile.setFilePath(file.getAbsolutePath());
								imageFile.setFileSize(FileUtils.getFileLength(file.getPath()));
								imageFile.setFileSmall(file.getAbsolutePath());
								imageFile.setFileType("1");
								imageFile.setState("0");

								imageFiles.add(imageFile);
								if (success[0] == paths.size()) {
									runOnUiThread(() -> {
										String jsonStr = GsonUtils.toJson(imageFiles);
										JSUtil.execCallback(XgPush.mIWebView, callbackId, jsonStr, JSUtil.OK, false);
									});
								}
							}
							@Override
							public void onError(Throwable e) {
								// TODO 当压缩过程出现问题时调用
								runOnUiThread(() -> JSUtil.execCallback(XgPush.mIWebView, callbackId, e.getMessage(), JSUtil.ERROR, false));
							}
						}).launch();    //启动压缩

			}

			// Runs without waiting for compression: it appends a timestamped line with the
			// mIWebView URL to a log file in external storage. When FileUtils.getSize reports the
			// file in MB, e.g. "1.2MB", the file is deleted and recreated empty first; at a size
			// such as "900KB" the line is simply appended.
			XgPush.mIWebView.getActivity().runOnUiThread(() -> {

				String absolutePath2 = PathUtils.getExternalStoragePath() + System.getProperty("file.separator") + "示例应用_log2.txt";
				String size1 = FileUtils.getSize(absolutePath2);
				if (size1.contains("MB")) {
					FileUtils.delete(absolutePath2);
				}
				FileUtils.createOrExistsFile(absolutePath2);
				FileIOUtils.writeFileFromString(absolutePath2, TimeUtils.getNowString() +"：相册发送图片mIWebView：" + XgPush.mIWebView.obtainUrl() + "\r\n", true);
			});
		}



		// Picker result with result code 1004: the ImageItem list from "extra_result_items" is
		// kept in images, and its paths are compressed as above. Here the answer goes to
		// XgPush.mineWebView under "callbackId", and the log line, naming both web views, is
		// written only after the last file.
		if (requestCode == REQUEST_CODE_SELECT && resultCode == 1004) {
			if (data != null) {
				images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
				if (images != null) {
				final List<String> paths = new ArrayList<>();
				for (ImageItem i : images){
					paths.add(i.path);
				}

				final int[] success = {0};
				List<ImageFile> imageFiles = new ArrayList<>();
				Luban.with(this)
					.load(paths)  // 传人要压缩的图片列表
					.ignoreBy(30)  // 忽略不压缩图片的大小
					.setTargetDir(SelectOptions.getInstance().getTargetPath())  // 设置压缩后文件存储位置
					.filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))
					.setCompressListener(new OnCompressListener() { //设置回调
						@Override
						public void onStart() {
							// TODO 压缩开始前调用，可以在方法内启动 loading UI
						}
						@Override
						public void onSuccess(File file) {
							// TODO 压缩成功后调用，返回压缩后的图片文件
							success[0]++;
							ImageFile imageFile = new ImageFile();
							imageFile.setFileExt(FileUtils.getFileExtension(file));
							imageFile.setFileGuid("");
							imageFile.setFileName(FileUtils.getFileName(file));
							imageFile.setFilePath(file.getAbsolutePath());
							imageFile.setFileSize(FileUtils.getLength(file));
							imageFile.setFileSmall(file.getAbsolutePath());
							imageFile.setFileType("1");
							imageFile.setState("0");

							imageFiles.add(imageFile);
							// Fires once, when the count of compressed files equals the number of
							// selected paths; e.g. 2 paths answer after the second onSuccess. The
							// callback runs on the thread that called onSuccess, not through
							// runOnUiThread.
							if (success[0] == paths.size()) {
								final String callbackId = SPUtils.getInstance().getString("callbackId");
								JSUtil.execCallback(XgPush.mineWebView, callbackId, GsonUtils.toJson(imageFiles), JSUtil.OK, false);

								XgPush.mIWebView.getActivity().runOnUiThread(() -> {

									String absolutePath2 = PathUtils.getExternalStoragePath() + System.getProperty("file.separator") + "示例应用_log2.txt";
									String size1 = FileUtils.getSize(absolutePath2);
									if (size1.contains("MB")) {
										FileUtils.delete(absolutePath2);
									}
									FileUtils.createOrExistsFile(absolutePath2);
									FileIOUtils.writeFileFromString(absolutePath2, TimeUtils.getNowString() +"：发送图片mIWebView：" + XgPush.mIWebView.obtainUrl() + "发送图片mineWebView：" + XgPush.mineWebView.obtainUrl() +"\r\n", true);
								});

							}
						}
						@Override
						public void onError(Throwable e) {
							// TODO 当压缩过程出现问题时调用
							JSUtil.execCallback(XgPush.mineWebView, SPUtils.getInstance().getString("callbackId"), e.getMessage(), JSUtil.ERROR, false);
						}
					}).launch();    //启动压缩

				}

			}
		}

		//相册选
		if (requestCode == REQUEST_CODE_SELECT3 && resultCode == Activity.RESULT_OK) {
			// Plain path selection: the chosen paths are returned uncompressed, as a JSON string
			// array, to the callback stored under "callbackId4".
			final String callbackId = SPUtils.getInstance().getString("callbackId4");
			List<String> paths = Matisse.obtainPathResult(data);
			runOnUiThread(() -> JSUtil.execCallback(XgPush.mIWebView, callbackId, GsonUtils.toJson(paths), JSUtil.OK, false));
		}

		//文件
		if(requestCode == REQUEST_CODE_CHOOSE   && data != null){
			ArrayList<Parcelable> selectedFiles = data.getParcelableArrayListExtra("extra_result_selection");
			XgPush.transmitSelectFiles(new Gson().toJson(selectedFiles));
		}
		// Every result, including those handled above, is also forwarded to the web runtime after
		// the native handling.
		mEntryProxy.onActivityExecute(this,ISysEventListener.SysEventType.onActivityResult,new Object[]{requestCode,resultCode,data});
	}


	/**
	 * Last item list returned for REQUEST_CODE_SELECT; null until such a result arrives.
	 */
	ArrayList<ImageItem> images = null;

	private void initCustomPushNotificationBuilder(Context context) {

	}

}
