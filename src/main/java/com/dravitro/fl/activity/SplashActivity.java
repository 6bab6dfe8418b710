/*
 * Splash screen that decides where the app goes at launch: reopening an existing task, resuming an
 * in-room game, downloading an update APK, showing an upgrade prompt, or logging in. onCreate may
 * return early; otherwise initView either starts the APK download or runs handleVersionLogic.
 * handleVersionLogic leads to the presenter's version check, whose handleVersion callback shows
 * UpgradeDialog or calls login. login starts NettyService when a stored session exists, and the
 * session result comes back through onSessionLoginSuccess, which routes to a game reconnection
 * screen, home, or the login page. Shared state is apkUrl, mUpgradeDialog and the main-thread
 * mHandler.
 */
package com.dravitro.fl.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.utils.UpgradeUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.ui.CocosActivity;
import com.dravitro.fl.common.ui.X5WebActivity;
import com.dravitro.fl.common.ui.dialog.UpgradeDialog;
import com.dravitro.fl.common.util.ActivityStack;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.preference.UserInfoPrefrence;
import com.dravitro.fl.response.LoginResponse;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.util.APKDownLoadUtil;
import com.dravitro.fl.util.Constant;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.fl.util.StatusBarUtil;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.module.home.iView.ISplashView;
import com.dravitro.module.home.presenter.SplashPresenter;
import com.dravitro.module.message.business.LoginBusiness;
import com.dravitro.nettylib.NettyService;
import com.dravitro.nettylib.constant.NetworkConfig;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.SessionLoginManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Map;

/**
 * Registers itself with SessionLoginManager in handleVersionLogic and unregisters in onDestroy;
 * onNetError and handleVersion are the ISplashView callbacks handed to SplashPresenter.
 */
public class SplashActivity extends BaseActivity implements SessionLoginManager.SessionLoginListener,ISplashView {

	private static final String TAG = "SplashActivity";

	private LinearLayout mTipLayout;
	private Button mRetryBtn;
	private TextView mTipText;
	private Button mDownloadBtn;
	private SplashPresenter presenter;
	/**
	 * Download callbacks and delayed navigation are posted here so every view update and finish
	 * call runs on the main thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());  //运行在主线程的Handler
	private UpgradeDialog mUpgradeDialog;
	/**
	 * Set from the intent extra in initView or from the url passed to handleVersion; read by the
	 * download button and startDownloadApk.
	 */
	private String apkUrl;
	private ProgressBar mProgressBar;
	private TextView mProgressTextView;

	/**
	 * A non-empty apkUrl extra makes initView start the download at once, skipping the version
	 * check and login.
	 */
	public static void startActivity(Activity context, String apkUrl) {
		Intent intent = new Intent(context, SplashActivity.class);
		intent.putExtra("apkUrl", apkUrl);
		context.startActivity(intent);
	}

	@Override
	public void initStatusBar() {
		//状态栏透明和间距处理
		StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.view_need_offset));
		// setNavigationBarColor exists only from API 21, hence the guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.color_1E1F24));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created before the flag check because the early-return branch below already uses the
		// presenter.
		presenter = new SplashPresenter(this,mHandler,this);

		// A non-zero mask means an existing task was brought forward. With valid intent data it
		// hands off to openAPP or to /home/home, returning before setContentView, so no layout is
		// inflated.
		int flag = getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
		if (flag != 0) {
			if (presenter.isValidIntentData()) {
				if (ActivityStack.getInstance().appIsOpen()) {
					presenter.openAPP();
				}else {
					ARouter.getInstance().build(Uri.parse("/home/home")).navigation(this, new NavCallback() {
						@Override
						public void onArrival(Postcard postcard) {
							finish();
						}
					});
				}
				return;
			}
		}

		//初始化IM SDK
		LoginBusiness.initIM();
		// Must precede initView, whose findViewById calls need this layout.
		setContentView(R.layout.layout_splash);

		//游戏内唤起APP
		if(CocosActivity.isInRoom && ActivityStack.getInstance().isHasGameActivity()){
			presenter.openAPP();
			return;
		}

		initView();
	}

	private void initView() {
		mTipLayout = findViewById(R.id.tip_layout);
		mTipText = findViewById(R.id.tip_text);
		mDownloadBtn = findViewById(R.id.download);
		mRetryBtn = findViewById(R.id.retry);
		mProgressBar = findViewById(R.id.progressBar);
		mProgressTextView = findViewById(R.id.tv_progress);
		// Opens whatever apkUrl holds at click time with an external ACTION_VIEW handler.
		mDownloadBtn.setOnClickListener(view -> {
			Uri uri = Uri.parse(apkUrl);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		});
		// Retry hides the tip and reruns the CDN check, which leads back to handleVersion or
		// onNetError.
		mRetryBtn.setOnClickListener(view -> {
			mTipLayout.setVisibility(View.INVISIBLE);
			presenter.checkCDNVersion();
		});
		// Without the extra, valid intent data goes straight to the version logic; otherwise the
		// presenter handles the browser intent, and the version logic runs only if the app is not
		// already open.
		apkUrl = getIntent().getStringExtra("apkUrl");
		if (!TextUtils.isEmpty(apkUrl)) {
			startDownloadApk();
		}else {
			if (presenter.isValidIntentData()) {
				handleVersionLogic();
			}else {
				presenter.handleBrowserIntent();
				if (!ActivityStack.getInstance().appIsOpen()) {
					handleVersionLogic();
				}
			}
		}
	}



	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 根据审核状态决定直接登录或者获取版本信息
	 */
	private void handleVersionLogic() {
		// Shuts down any current client and registers this activity before login() can start
		// NettyService, so this activity is listening when session results are delivered.
		NettyClient.getInstance().shutDown();
		SessionLoginManager.getInstance().registerListener(this);
		NettyClient.getInstance().setContext(App.getContext());
		LoginBusiness.registerLoginListener();
		// When true, login happens immediately; otherwise the CDN check is posted to the main
		// handler with a 2 ms delay.
		if (UpgradeUtil.isNotShenHeVersion()) {
			login();
		}else {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					presenter.checkCDNVersion();
				}
			},2);
		}
	}

	@Override
	public void onNetError() {
		showRetryLayout();
	}

	/**
	 * Shared by onNetError and download failure; it hides the download button and offers retry
	 * instead.
	 */
	private void showRetryLayout() {
		mTipText.setText("网络连接错误，请重试");
		mDownloadBtn.setVisibility(View.GONE);
		mRetryBtn.setVisibility(View.VISIBLE);
		mTipLayout.setVisibility(View.VISIBLE);
	}


	/**
	 * 处理接口返回的版本信息
	 * @param lowestVersion
	 * @param latestVersion
	 */
	@Override
	public void handleVersion(String lowestVersion, String latestVersion, String CDNLatestVersion,  String url) {
		// Kept so the download button and startDownloadApk use the URL from this response.
		apkUrl = url;
		String currentVersion = Constant.getVersionName();
		if (NetworkConfig.DEV) {
			currentVersion = currentVersion.substring(0, 5);
		}
		//如果当前版本跟请求到的最新版本一致，认为是审核版本
		if (currentVersion.equals(latestVersion)) {
			LoginManager.setShenheStatus(true);
		} else {
			PreferencesUtil.putString("LAST_NOT_SHENHE_VERSION", currentVersion);
		}
		// The dot-free strings serve only the emptiness checks, the dialog text and the
		// ignored-version comparison; ordering uses compareVersion on the dotted strings.
		String lowestVersionNo = lowestVersion.replaceAll("\\.", "");
		String currentVersionNo = currentVersion.replaceAll("\\.", "");
		String CDNLatestVersionNo = CDNLatestVersion.replaceAll("\\.", "");
		//进行版本号比较
		if (!TextUtils.isEmpty(lowestVersionNo)  && !TextUtils.isEmpty(CDNLatestVersionNo)
				&& !TextUtils.isEmpty(currentVersionNo) && compareVersion(CDNLatestVersion, currentVersion) > 0) {
			//当前版本如果小于最低版本
			if (compareVersion(lowestVersion, currentVersion) > 0) {
				showUpgradeDialog(true, CDNLatestVersionNo);
			} else {
				//检查是否之前已经忽略这个版本
				String localVersion = PreferencesUtil.getString("ignoreUpgradeVersion");
				if (!TextUtils.isEmpty(localVersion) && CDNLatestVersionNo.compareTo(localVersion) <= 0) {
					//已忽略直接登录
					login();
				} else {
					showUpgradeDialog(false, CDNLatestVersionNo);
				}
			}
		} else {
			//无需更新，尝试登录
			login();
		}
	}


	/**
	 * Compares dot-separated parts numerically from left to right, treating missing parts as 0,
	 * and returns -1, 0 or 1; "1.10" vs "1.9" gives 1 because 10 > 9, and "2.0" vs "2" gives 0.
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? versionPart(pa[i]) : 0;
			int y = i < pb.length ? versionPart(pb[i]) : 0;
			if (x != y) return x < y ? -1 : 1;
		}
		return 0;
	}

	/**
	 * Strips every non-digit, so "3-beta" yields 3 and "rc" yields 0; a digit run too long for an
	 * int makes parseInt throw NumberFormatException.
	 */
	private static int versionPart(String s) {
		String d = s.replaceAll("\\D", "");
		return d.isEmpty() ? 0 : Integer.parseInt(d);
	}

	/**
	 * 弹窗提示升级
	 *
	 * @param forceUpgrade
	 * @param latestVersionNo
	 */
	private void showUpgradeDialog(final boolean forceUpgrade, String latestVersionNo) {
		// The dialog is built once, so forceUpgrade and the version text take effect only on the
		// first call; later calls reshow the same instance.
		if (mUpgradeDialog == null) {
			mUpgradeDialog = new UpgradeDialog(this, forceUpgrade, latestVersionNo, new UpgradeDialog.UpgradeDialogCallBack() {
				@Override
				public void onConfirm() {
					//申请存储权限
					RxPermissions rxPermissions = new RxPermissions(SplashActivity.this);
					// A granted permission starts the download; a denied one shows a toast, then
					// finishes when forced or logs in otherwise.
					rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
						@Override
						public void onSubscribe(Disposable d) {

						}

						@Override
						public void onNext(Boolean granted) {
							if (granted) {
								startDownloadApk();
							} else {
								Toast.makeText(App.getContext(), "请在设置中开启应用的存储权限", Toast.LENGTH_SHORT).show();
								if (forceUpgrade) {
									//强制更新，未获得权限，直接退出应用
									finish();
								} else {
									//非强制更新，未获得权限，直接登录
									login();
								}
							}
						}

						@Override
						public void onError(Throwable e) {

						}

						@Override
						public void onComplete() {

						}
					});
				}

				@Override
				public void onCancel() {
					if (forceUpgrade) {
						//强制更新，点击取消，直接退出应用
						finish();
					} else {
						//非强制更新，点击取消，直接登录
						login();
					}
				}
			});
		}
		mUpgradeDialog.show();
	}

	private void startDownloadApk() {
		// Without a URL nothing happens, and the progress views stay hidden.
		if (TextUtils.isEmpty(apkUrl)) {
			return;
		}
		mProgressBar.setVisibility(View.VISIBLE);
		mProgressTextView.setVisibility(View.VISIBLE);
		// Listener callbacks are posted to mHandler before touching views, so they may arrive on
		// any thread.
		APKDownLoadUtil.getInstance().downLoad(apkUrl, new APKDownLoadUtil.DownLoadListener() {
			@Override
			public void downLoadSuccess(File file) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(App.getContext(), "下载成功", Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}

			@Override
			public void downLoadFail(int responseCode) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Response code 1001 gets the network message; every other code gets the
						// generic failure text.
						if (responseCode == 1001) {
							Toast.makeText(App.getContext(), "更新失败，请检查网络连接", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(App.getContext(), "更新失败", Toast.LENGTH_SHORT).show();
						}
						// Resets the progress and shows the retry layout; pressing retry reruns
						// the CDN check rather than the download.
						mProgressBar.setVisibility(View.INVISIBLE);
						mProgressBar.setProgress(0);
						mProgressTextView.setVisibility(View.INVISIBLE);
						showRetryLayout();
					}
				});

			}

			@Override
			public void downLoadedSize(int currentSize, int wholeSize) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Percentage from the byte counts, e.g. 512 of 2048 gives 0.25, shown as
						// 25.
						float percent = (float) currentSize / wholeSize;
						int value = (int) (percent * 100);
						mProgressBar.setProgress(value);
						mProgressTextView.setText("检查最新版本..." + value + "%");
					}
				});

			}

			@Override
			public void downloadPause() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(App.getContext(), "下载暂停", Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void downLoadCancel() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Dismisses any LoadingDialog before leaving the splash screen.
						LoadingDialog.dismissDialog();
						Toast.makeText(App.getContext(), "取消下载", Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}
		});
	}


	/**
	 * 本地有session时登录IM并启动长连接服务，否则跳转登录页
	 */
	private void login() {
		// Both the session ID and the user ID must be stored; then IM login and NettyService
		// start, and the outcome arrives through the session listener. Otherwise the login page
		// opens after 500 ms and this activity finishes.
		if (!StringUtil.isEmpty(UserInfoPrefrence.getClientSessionID(App.getContext())) &&
				!StringUtil.isEmpty(UserInfoPrefrence.getUserID(App.getContext()))) {
			LoginBusiness.loginIM();
			Intent nettyIntent = new Intent(getApplication(), NettyService.class);
			startService(nettyIntent);
		} else {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ARouter.getInstance().build("/login/login").navigation();
					finish();
				}
			}, 500);
		}
	}

	@Override
	public void onSessionLoginSuccess(String result) {
		// While the upgrade dialog is visible, the result is dropped and the client shut down, so
		// navigation cannot leave the dialog.
		if (mUpgradeDialog != null && mUpgradeDialog.isShowing()){
			NettyClient.getInstance().shutDown();
			return;
		}
		final LoginResponse response = mGson.fromJson(result, LoginResponse.class);
		// A code of 1 is success; any other code goes to onLoginFailed with the parsed response.
		if (response.code == 1) {
			onLoginSuccess(response);
		} else {
			onLoginFailed(response);
		}
	}

	@Override
	public void onSessionLoginFailed(int retCode) {
		// Passes null, which onLoginFailed treats as no action, so the splash screen stays open.
		onLoginFailed(null);
	}

	/**
	 * Checks run in a fixed order, and the first match navigates and returns: gaming room, PK,
	 * tournament status, award, new user, the presenter's URL type, and finally home.
	 */
	private void onLoginSuccess(final LoginResponse response) {
		CrashReport.setUserId(response.userInfo.userid);
		UserInfo userInfo = UserInfo.getUserInfoByLoginResponse(response);
		LoginManager.getInstance().setCurUserInfo(userInfo);


		if(response.gamingRoomInfo != null){
			final String gameType = response.gamingRoomInfo.gameType;
			if (!TextUtils.isEmpty(gameType)) {
				String gameCategory = response.gamingRoomInfo.gameCategory;
				//新游戏房间重连，通过webGame打开
				if("3".equals(response.gamingRoomInfo.roomType) && (gameCategory != null && "2".equals(gameCategory))){
					ARouter.getInstance().build(Uri.parse("/home/home")).navigation(this, new NavCallback() {
						@Override
						public void onArrival(Postcard postcard) {
							String url = NetworkConfig.getSmallGameUrl(response.gamingRoomInfo.gameType);
							String startParams = GameBridge.getReloadParamsJson(response.gamingRoomInfo.gameType,response.gamingRoomInfo.roomid, response.gamingRoomInfo.serverid, response.gamingRoomInfo.roomType);
							ARouter.getInstance().build("/game/webGame")
									.withString("url", url)
									.withString("startParams", startParams)
									.withString("gameType", gameType)
									.navigation();
							finish();
						}
					});
					return;
				}
				//如果是老游戏继续走老逻辑
				if (!gameType.startsWith("s-")) {
					GameBridge.setReloadParams(response.gamingRoomInfo.gameType, response.gamingRoomInfo.roomid, response.gamingRoomInfo.serverid, response.gamingRoomInfo.roomType);
					Intent intent = new Intent(SplashActivity.this, CocosActivity.class);
					startActivity(intent);
					finish();
					return;
				}else {
					ARouter.getInstance().build(Uri.parse("/home/home")).navigation(this, new NavCallback() {
						@Override
						public void onArrival(Postcard postcard) {
							Intent intent = new Intent(SplashActivity.this, X5WebActivity.class);
							intent.putExtra("url", response.gamingRoomInfo.gameAddress);
							intent.putExtra("appAction", "reload");
							startActivity(intent);
							finish();
						}
					});
					return;
				}
			}
		}
		if (response.pkInfo != null) {
			final String gameType = response.pkInfo.gameType;
			if (!TextUtils.isEmpty(gameType)) {
				String gameCategory = response.pkInfo.gameCategory;
				//新游戏重连，通过webGame打开
				if(gameCategory != null && "2".equals(gameCategory)){
					ARouter.getInstance().build(Uri.parse("/home/home")).navigation(this, new NavCallback() {
						@Override
						public void onArrival(Postcard postcard) {
							String url = NetworkConfig.getSmallGameUrl(response.pkInfo.gameType);
							String startParams = GameBridge.getPKReloadParamsJson(response.pkInfo.gameType, response.pkInfo.pkid);
							ARouter.getInstance().build("/game/webGame")
									.withString("url", url)
									.withString("startParams", startParams)
									.withString("gameType", gameType)
									.navigation();
							finish();
						}
					});
					return;
				}
				//如果是老游戏继续走老逻辑
				GameBridge.setPKReloadParams(response.pkInfo.gameType, response.pkInfo.pkid);
				Intent intent = new Intent(SplashActivity.this, CocosActivity.class);
				startActivity(intent);
				finish();
				return;
			}
		}
		if(response.userSysStatus != null && response.userSysStatus.userSysStatusData != null){
			// Only status type 1 with a non-empty gameType triggers a tournament reload in
			// CocosActivity.
			if (response.userSysStatus.statusType == 1) { //比赛信息
				LoginResponse.UserSysStatusData userSysStatusData = response.userSysStatus.userSysStatusData;
				if (!TextUtils.isEmpty(response.userSysStatus.userSysStatusData.gameType)) {
					GameBridge.setTournamentReloadParams(userSysStatusData.gameType, userSysStatusData.tournamentInfoId, response.userSysStatus.statusType, userSysStatusData.ruleInfo);
					Intent intent = new Intent(SplashActivity.this, CocosActivity.class);
					startActivity(intent);
					finish();
					return;
				}
			}
		}
		if (response.awardInfo != null) {
			if (!TextUtils.isEmpty(response.awardInfo.gameType)) {
				// Award info with a gameType sets match reload params and opens CocosActivity.
				GameBridge.setReloadPipeiParams(response.awardInfo.gameType,response.awardInfo.ruleInfo,response.awardInfo.activityid);
				Intent intent = new Intent(SplashActivity.this, CocosActivity.class);
				startActivity(intent);
				finish();
				return;
			}
		}
		// For isNew "2", inviteCode is set to the user ID and stored again; bindAgentResult
		// becomes JSON (empty when null), URL-encoded into the bindAgentInfo query of the home
		// route.
		if (!TextUtils.isEmpty(response.isNew) && response.isNew.equals("2")) {
			userInfo.inviteCode = userInfo.userid;
			LoginManager.getInstance().setCurUserInfo(userInfo);
			String jsonStr = response.bindAgentResult == null?"":mGson.toJson(response.bindAgentResult,Map.class);
			ARouter.getInstance().build(Uri.parse("/home/home?bindAgentInfo=" + Uri.encode(jsonStr))).navigation(this, new NavCallback() {
				@Override
				public void onArrival(Postcard postcard) {
					finish();
				}
			});
			return;
		}else {
			// The presenter's URL type picks the route: replayGame opens CocosActivity; joinRoom
			// and pkjoinroom leave the presenter's check request to continue, keeping this
			// activity open; anything else goes home.
			if ("replayGame".equals(presenter.getUrlType())) {
				Intent intent = new Intent(SplashActivity.this, CocosActivity.class);
				startActivity(intent);
				finish();
				return;
			}else if("joinRoom".equals(presenter.getUrlType())){
				presenter.requestJoinGameCheck();
				return;
			}else if ("pkjoinroom".equals(presenter.getUrlType())) {
				presenter.requestJoinChallengeCheck();
				return;
			}else {
				ARouter.getInstance().build(Uri.parse("/home/home")).navigation(this, new NavCallback() {
					@Override
					public void onArrival(Postcard postcard) {
						finish();
					}
				});
			}
		}
	}

	private void onLoginFailed(final LoginResponse response) {
		// Only a non-null response leads to the login page; a null one does nothing.
		if (response != null) {
			ARouter.getInstance().build("/login/login").navigation();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Matches the registration in handleVersionLogic, and a dialog still showing is dismissed
		// and cleared.
		SessionLoginManager.getInstance().unregisterListener(this);
		if (mUpgradeDialog != null && mUpgradeDialog.isShowing()) {
			mUpgradeDialog.dismiss();
			mUpgradeDialog = null;
		}
	}
	@Override
	public boolean isFitsSystemWindows() {
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			// The browser intent is handled only when no result is PERMISSION_DENIED; an empty
			// grantResults array counts as granted.
			case 101:
				boolean hasPermission = true;
				for (int grantResult : grantResults) {
					if (grantResult == PackageManager.PERMISSION_DENIED) {
						hasPermission = false;
						break;
					}
				}
				if (hasPermission) {
					presenter.handleBrowserIntent();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//无论结果如何都重新处理浏览器唤起的数据
		presenter.handleBrowserIntent();
	}
}
