/*
 * Bridges a Cocos2d-x Lua game to the app's account, reward, task, lottery, skin and settlement
 * services, and to ad-video and reward dialogs. Static methods receive a Lua function id, store it
 * in mFuncIDMap under a fixed key and start a request or ad; the matching callback on this
 * instance builds a JSON string and passes it to doFuncWithGame, which invokes that Lua function
 * on the GL thread and usually releases it. The static mThis is the instance every static entry
 * point works through. Running gold and ticket totals, the tip flags and the last parsed round are
 * shared by all flows and echoed back to Lua. Settlement runs in stages: request, server reply,
 * game-over dialog, an optional double-reward request, then a final totals push to the stored
 * callback.
 */
package com.pelraria.busniess.snake.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.branch.RewardDialogHelper;
import android.support.branch.RewardVideoHelper;
import android.support.branch.client.listener.ItemAddListener;
import android.support.branch.client.listener.ItemRemoveListener;
import android.text.TextUtils;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.facebook.stetho.common.LogUtil;
import com.google.gson.GsonBuilder;
import com.leshu.snake.R;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.analytics.page.PageNameResolver;
import com.pelraria.business.analytics.event.EventTracker;
import com.pelraria.business.analytics.report.GameDataUploader;
import com.pelraria.business.analytics.report.PageDurationLogger;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.lifecycle.ActivityHelper;
import com.pelraria.business.app.manager.AppNotifier;
import com.pelraria.business.common.toast.ToastUtils;
import com.pelraria.business.common.toast.manager.ToastManager;
import com.pelraria.business.common.view.dialog.LoadingDialog;
import com.pelraria.business.common.view.dialog.LoadingDialogFactory;
import com.pelraria.business.indulge.IndulgeManager;
import com.pelraria.business.indulge.LoadingDialogHost;
import com.pelraria.business.update.manager.UpdateManager;
import com.pelraria.busniess.login.view.activity.LoginPigActivity;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.snake.bean.AchievementInfo;
import com.pelraria.busniess.snake.bean.CultivateInfo;
import com.pelraria.busniess.snake.bean.DuanInfo;
import com.pelraria.busniess.snake.bean.GameInfo;
import com.pelraria.busniess.snake.bean.LotteryInfo;
import com.pelraria.busniess.snake.bean.PlayerInfo;
import com.pelraria.busniess.snake.bean.RewardInfo;
import com.pelraria.busniess.snake.bean.SettleInfo;
import com.pelraria.busniess.snake.bean.SignInfo;
import com.pelraria.busniess.snake.bean.SkinInfo;
import com.pelraria.busniess.snake.bean.TaskInfo;
import com.pelraria.busniess.snake.bean.TeamInfo;
import com.pelraria.busniess.snake.bean.UserInfo;
import com.pelraria.busniess.snake.request.CultivateRequest;
import com.pelraria.busniess.snake.request.DuanInfoRequest;
import com.pelraria.busniess.snake.request.LotteryRequest;
import com.pelraria.busniess.snake.request.PlayerInfoRequest;
import com.pelraria.busniess.snake.request.SettleRequest;
import com.pelraria.busniess.snake.request.SignRequest;
import com.pelraria.busniess.snake.request.SkinRequest;
import com.pelraria.busniess.snake.request.TaskRequest;
import com.pelraria.busniess.snake.request.TeamSettleRequest;
import com.pelraria.busniess.snake.request.UserInfoRequest;
import com.pelraria.common.view.widget.dialog.GetDoubleTicketGoldDialog;
import com.pelraria.common.view.widget.dialog.GetTicketGoldDialog;
import com.pelraria.common.view.widget.dialog.SiginInDialog;
import com.pelraria.common.view.widget.dialog.TaskAchievementDialog;
import com.pelraria.common.view.widget.dialog.reward.RewardInfo2;
import com.pelraria.lib.common.utils.JsonUtil;
import com.pelraria.lib.common.utils.MainHandler;
import com.pelraria.lib.common.util.NetUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Implements one callback interface per request object, so each request reports back to this
 * activity, and Observer so AppNotifier events reach update().
 */
public class AppActivity extends Cocos2dxActivity implements LoadingDialogHost,
		CultivateRequest.CultivateCallback,
		DuanInfoRequest.DuanCallback,
		LotteryRequest.LotteryCallback,
		PlayerInfoRequest.PlayerInfoCallback,
		SettleRequest.SettleCallback,
		SignRequest.SignCallback,
		SkinRequest.SkinCallback,
		TaskRequest.TaskCallback,
		TeamSettleRequest.TeamSettleCallback,
		UserInfoRequest.UserInfoCallback,
		Observer {
	/**
	 * Set by initData only while it is null and cleared in onDestroy only if it still points at
	 * this instance, so the first root instance keeps it.
	 */
	private static AppActivity mThis;

	/**
	 * Cash-out page address taken from user info; cashOut does nothing while it is empty.
	 */
	private String mCashUrl;
	private UserInfoRequest mUserInfoModel;
	/**
	 * Running totals mirrored to Lua; success replaces them, balanceSuccess resets them and
	 * updateGoldOrTicket adds deltas, which are negative for purchases.
	 */
	private int mTotalGold = 0;
	private int mTotalBalance = 0;
	/**
	 * Invite tickets from the last successful settlement, sent as invite_ticket by
	 * updateSettleByType; each fallback path sets it back to 0 before pushing.
	 */
	private int mInviteTicket = 0;
	/**
	 * Time of the last full or balance refresh of the totals; updateTotal measures the age of the
	 * local totals from here.
	 */
	private long mTime;
	/**
	 * 1800000 ms is 30 minutes; once the totals are that old, updateTotal fetches them again
	 * instead of adding deltas locally.
	 */
	private int mTimeOut = 1800000;
	private SignRequest mSignInfoModel;
	private SettleRequest mSettleInfoModel;
	/**
	 * 0 means not yet signed in today; sign() uses it to choose between signing directly and
	 * opening the sign dialog.
	 */
	private int mIsSign;
	private SiginInDialog.Builder mBuilder;
	private TaskAchievementDialog.Builder mTaskBuilder;
	private TaskRequest mTaskAchievementModel;
	/**
	 * mType and mTaskNum record the last task acted on, so doTaskSuccess and the later
	 * double-reward calls refer to the same task.
	 */
	private int mType;
	private boolean mDailyTips;
	private boolean mAchievementTips;
	private boolean mSignTips;
	/**
	 * mIsShow and mSurplusTimes hold the new-user reward state; they come from user info or a
	 * settlement and are echoed in each settlement push.
	 */
	private boolean mIsShow;
	private int mSurplusTimes;
	private boolean mNewUserTaskTips;
	private int mTaskNum;
	/**
	 * Guard raised on a task tap and lowered two seconds later, so repeated taps within that
	 * window start no second doTask.
	 */
	private boolean mIsLoadingData;

	/**
	 * Each constant is a key into mFuncIDMap naming one Lua callback slot; the callbacks look them
	 * up by these keys, so a value must match what the static entry point stored.
	 */
	private static final String USER_INFO = "userInfo";
	private static final String SETTLE = "settle";
	private static final String ENDLESS_PLAY_AGAIN = "endlessPlayAgain";
	private static final String SETTLE_ENDLESS = "settleEndless";
	private static final String END_LESS = "endLess";
	private static final String REVIVE = "revive";
	private static final String SETTLE_REDPACKET = "settleRedPacket";
	private static final String SETTLE_DOUBLE = "settleDouble";
	private static final String PLAY_AGAIN = "playAgain";
	private static final String SETTLE_PRO = "settlePro";
	private static final String PLAY_AGAIN_SETTLE_PRO = "playAgainSettlePro";
	private static final String VS_TICKET = "vsTicket";
	private static final String GET_GAME_TYPE = "getGameType";
	private static final String SKIN_LIST = "skinList";
	private static final String CHANGE_SKIN = "changeSkin";
	private static final String CULTIVATE_LIST = "cultivateList";
	private static final String LOTTERY_TURN = "lotteryTurn";
	private static final String LOTTERY_INDEX = "lotteryIndex";
	private static final String LOTTERY_FREE_TURN = "lotteryFreeTurn";
	private static final String LOTTERY_ADD_TIME = "lotteryAddTime";
	private static final String LOTTERY_SUPER_BOX = "lotterySuperBox";
	private static final String BUY_SKIN = "buySkin";
	private static final String UPDATE_CULTIVATE = "updateCultivate";
	private static final String NEW_USER_TASK_LIST = "newUserTaskList";
	private static final String DO_NEW_USER_TASK = "doNewUserTask";
	private static final String PROP_MATCH = "propMatch";
	private static final String LEVEL = "level";
	private static final String DUAN_SETTLE = "dunaSettle";
	private static final String EXIT_GAME = "exitGame";
	private static final String MATCH = "match";
	private static final String TEAM = "team";
	private static final String TEAM_SETTLE = "teamSettle";
	private static final String TEAM_PLAY_AGAIN = "teamPlayAgain";

	/**
	 * One Lua function id per key; a later put under the same key replaces the earlier id.
	 */
	private Map<String, Integer> mFuncIDMap;
	/**
	 * Request code for UserCenterActivity; onActivityResult reacts only to this code together with
	 * result 101.
	 */
	private int mResultCode = 100;

	private LoadingDialog mProgressDialog;//等待dialog
	/**
	 * Day chosen in the sign dialog; the sign callbacks mark it signed or doubled and refresh its
	 * row, and the history sign uses its date.
	 */
	private SignInfo.DataBean.InfoBean mCurrentInfoBean;
	private SkinRequest mSkinModel;
	private CultivateRequest mCultivateModel;
	/**
	 * mCultivateType and mSkinNum are stored before an ad video is shown, so the ad callback in
	 * showAdVideo can issue the upgrade or purchase afterwards.
	 */
	private String mCultivateType;
	private Integer mSkinNum;
	private LotteryRequest mLotteryModel;
	private PlayerInfoRequest mRobotModel;
	/**
	 * Selects which Lua key playerInfoSuccess answers: 0 for MATCH, 1 for TEAM, 2 for PROP_MATCH;
	 * -1 until a match is requested.
	 */
	private int mCurrentRobot = -1;
	private TeamSettleRequest mTeamModel;
	private DuanInfoRequest mDuanInfoModel;
	/**
	 * Last round parsed from the settlement JSON; the game-over windows read its score, rank, time
	 * and kills.
	 */
	private GameInfo mGameInfo;
	/**
	 * Last successful team settlement; the team result dialog checks it before posting the team
	 * totals.
	 */
	private TeamInfo mTeamInfo;

	/**
	 * ActivityHelper.addActivity runs before super.onCreate, and virtual buttons are switched off
	 * before the engine sets up its view.
	 */
	@SuppressLint("InvalidWakeLockTag")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityHelper.addActivity(this);
		setEnableVirtualButton(false);
		super.onCreate(savedInstanceState);

		// The wake lock is only created here; onResume acquires it and onPause releases it, and a
		// failure leaves it null, so both of those steps are skipped.
		try {
			powerManager = (PowerManager) getSystemService(POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
		} catch (Exception e) {
		}

		// A non-root instance stops here, so it gets no cutout mode, observer, update check or
		// request objects of its own.
		if (!isTaskRoot()) {
			return;
		}

		// From API 28 the window may draw into the short-edge display cutout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);
		}
		// Registers for AppNotifier events; onDestroy removes the registration.
		AppNotifier.getInstance().addObserver(this);
		UpdateManager.getInstance().checkUpdate(this);
		initData();
		// Starts page-duration timing, which uploadOnlineLog reads on pause.
		mEnterTime = System.currentTimeMillis();
	}

	/**
	 * Posts the IndulgeManager check to the UI thread, since the static entry point may be called
	 * from another thread.
	 */
	public static void startIndulge() {
		mThis.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IndulgeManager.getInstance().check();
			}
		});
	}

	public static void isFighting(int isFighting) {
		IndulgeManager.fighting = isFighting;
	}

	/**
	 * initData only fills fields that are still null, so here it keeps the existing request
	 * objects before refreshing user info and the cultivate list.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		initData();
		mUserInfoModel.getUserInfo(mThis, true);
		mCultivateModel.requestList(mThis);
	}

	/**
	 * One-shot flag: startActivity resets it after using the alternate transition, while finish
	 * reads it without resetting it.
	 */
	public boolean needCustomAnim = false;

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		if (needCustomAnim) {
			overridePendingTransition(R.anim.slide_in_right_nomove,
					R.anim.slide_out_left);
			needCustomAnim = false;
		} else {
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
	}

	/**
	 * Pending toasts are cancelled before the activity finishes, and the exit transition is chosen
	 * by the same flag as startActivity.
	 */
	@Override
	public void finish() {
		ToastManager.cancel();
		super.finish();
		if (needCustomAnim) {
			overridePendingTransition(R.anim.slide_in_right_nomove,
					R.anim.slide_in_right_nomove);
		} else {
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}

	}

	/**
	 * Idempotent lazy setup of the request objects and the callback map; calling it again replaces
	 * nothing.
	 */
	private void initData() {
		if (mThis == null) {
			mThis = this;
		}
		if (mUserInfoModel == null) {
			mUserInfoModel = new UserInfoRequest();
		}
		if (mSignInfoModel == null) {
			mSignInfoModel = new SignRequest();
		}
		if (mSettleInfoModel == null) {
			mSettleInfoModel = new SettleRequest();
		}
		if (mTaskAchievementModel == null) {
			mTaskAchievementModel = new TaskRequest();
		}
		if (mSkinModel == null) {
			mSkinModel = new SkinRequest();
		}
		if (mCultivateModel == null) {
			mCultivateModel = new CultivateRequest();
		}
		if (mLotteryModel == null) {
			mLotteryModel = new LotteryRequest();
		}
		if (mRobotModel == null) {
			mRobotModel = new PlayerInfoRequest();
		}
		if (mTeamModel == null) {
			mTeamModel = new TeamSettleRequest();
		}
		if (mDuanInfoModel == null) {
			mDuanInfoModel = new DuanInfoRequest();
		}
		if (mFuncIDMap == null) {
			mFuncIDMap = new HashMap<>();
		}
	}

	/**
	 * Handles a full user-info reply: it resets the refresh time, applies the minimum balance,
	 * copies tip and new-user state, then pushes one JSON object to the USER_INFO callback.
	 */
	@Override
	public void success(UserInfo userInfo) {
		if (isDestroy()) {
			return;
		}
		if (null != userInfo) {
			if (userInfo.getCode() == 0) {
				if (userInfo.getData() != null) {
					// Skin values stay 0 when the reply carries no current skin.
					int mSkinId = 0;
					float mSkinSpeed = 0;
					float mSkinExtraGold = 0;
					mTime = System.currentTimeMillis();
					AccountManager mAccountManager = AccountManager.getInstance(mThis);
					UserInfo.DataBean data = userInfo.getData();
					if (data != null) {
						mCashUrl = data.getCash_url();
						// The floor applies only when AppConfig.minBalance is positive; with
						// minBalance 500 and a balance of 120, mTotalBalance becomes 500.
						if (AppConfig.minBalance > 0 && data.getBalance() < AppConfig.minBalance) {
							mTotalBalance = AppConfig.minBalance;
						} else {
							mTotalBalance = data.getBalance();
						}
						mTotalGold = data.getGold();
						mDailyTips = data.isDaily_tips();
						mAchievementTips = data.isAchievement_tips();
						mSignTips = data.isSign_tips();
						UserInfo.DataBean.SkinInfo mSkinInfo = data.getCurrent_skin();
						if (mSkinInfo != null) {
							mSkinId = mSkinInfo.getSkin_num();
							mSkinSpeed = mSkinInfo.getIncrease_length();
							mSkinExtraGold = mSkinInfo.getIncrease_gold();
						}
						UserInfo.DataBean.NewUserReward mNewUserReward = data.getNew_user_reward();
						if (mNewUserReward != null) {
							mIsShow = mNewUserReward.isIs_show();
							mSurplusTimes = mNewUserReward.getSurplus_times();
						}
						boolean isShow = false;
						UserInfo.DataBean.NewUserTask mNewUserTask = data.getNew_user_task();
						if (mNewUserTask != null) {
							isShow = mNewUserTask.isIs_show();
							mNewUserTaskTips = mNewUserTask.isTips();
						}
						// The nickname has backslashes doubled before quotes are escaped; in the
						// other order the backslash added for each quote would be doubled again.
						// Example: a"b\ becomes a\"b\\.
						String info = "{\"header\":\"" + mAccountManager.getAvatarUrl()
								+ "\",\"nickname\":\"" + mAccountManager.getNickname().replaceAll("\\\\", "\\\\\\\\")
										.replace("\"", "\\\"")
								+ "\",\"gold\":" + mTotalGold
								+ ",\"ticket\":" + mTotalBalance
								+ ",\"skin_num\":" + mSkinId
								+ ",\"increase_length\":" + mSkinSpeed
								+ ",\"increase_gold\":" + mSkinExtraGold
								+ ",\"daily_tips\":" + mDailyTips
								+ ",\"achievement_tips\":" + mAchievementTips
								+ ",\"sign_tips\":" + mSignTips
								+ ",\"o_scene_num\":" + data.getO_scene_num()
								+ ",\"invite_num\":" + data.getInvite_num()
								+ ",\"invite_ticket\":" + data.getInvite_ticket()
								+ ",\"is_new\":" + data.isIs_new()
								+ ",\"is_show\":" + mIsShow
								+ ",\"surplus_times\":" + mSurplusTimes
								+ ",\"new_user_task_is_show\":" + isShow
								+ ",\"new_user_task_tips\":" + mNewUserTaskTips + "}";
						// false keeps the USER_INFO callback registered, so later
						// updateGoldOrTicket pushes reach the same Lua function.
						doFuncWithGame(USER_INFO, info, false);
						mIsSign = data.getIs_sign();
					}
				}
			}
		}
	}

	/**
	 * Zeroing the totals before adding makes them equal the server values exactly; unlike success,
	 * no minimum balance is applied here.
	 */
	@Override
	public void balanceSuccess(UserInfo userInfo) {
		if (isDestroy()) {
			return;
		}
		if (null != userInfo) {
			if (userInfo.getCode() == 0) {
				if (userInfo.getData() != null) {
					mTotalGold = 0;
					mTotalBalance = 0;
					mTime = System.currentTimeMillis();
					updateGoldOrTicket(userInfo.getData().getGold(), userInfo.getData().getBalance());
				}
			}
		}
	}

	@Override
	public void gameTypeSuccess(String info) {
		if (isDestroy()) {
			return;
		}
		doFuncWithGame(GET_GAME_TYPE, info, true);
	}

	/**
	 * On failure a fixed payload with code -1 is sent, so the GET_GAME_TYPE callback still runs
	 * and is released.
	 */
	@Override
	public void gameTypeFail() {
		if (isDestroy()) {
			return;
		}
		String info = "{\"code\": -1," +
				"\"message\": \"网络异常\"," +
				"\"data\": {}}";
		doFuncWithGame(GET_GAME_TYPE, info, true);
	}

	/**
	 * The wake lock and its PowerManager are set in onCreate and stay null if creation failed.
	 */
	PowerManager.WakeLock wakeLock = null;
	PowerManager powerManager = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dismissLoadingDialog skips a destroyed screen, so a showing dialog is dismissed here.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// Clears each request object that initData created; for a non-root instance these are null
		// and skipped.
		if (mUserInfoModel != null) {
			mUserInfoModel.clear();
		}
		if (mSignInfoModel != null) {
			mSignInfoModel.clear();
		}
		if (mSettleInfoModel != null) {
			mSettleInfoModel.clear();
		}
		if (mTaskAchievementModel != null) {
			mTaskAchievementModel.clear();
		}
		if (mSkinModel != null) {
			mSkinModel.clear();
		}
		if (mCultivateModel != null) {
			mCultivateModel.clear();
		}
		if (mLotteryModel != null) {
			mLotteryModel.clear();
		}
		if (mRobotModel != null) {
			mRobotModel.clear();
		}
		if (mTeamModel != null) {
			mTeamModel.clear();
		}
		if (mDuanInfoModel != null) {
			mDuanInfoModel.clear();
		}
		// A null info skips the Lua call in doFuncWithGame but still releases the function, which
		// frees USER_INFO and CULTIVATE_LIST, the two callbacks pushed with release turned off.
		if (mFuncIDMap != null) {
			doFuncWithGame(USER_INFO, null, true);
			doFuncWithGame(CULTIVATE_LIST, null, true);
		}
		AppNotifier.getInstance().deleteObserver(this);
		Glide.with(getApplicationContext()).onLowMemory();
		// The static reference is cleared only if it still points at this instance, so a destroyed
		// second instance leaves the first one reachable.
		if (mThis == this) {
			mThis = null;
		}
		ActivityHelper.removeActivity(this);
	}

	/**
	 * Acquires the wake lock while visible and restarts page timing; exceptions from the lock are
	 * swallowed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (wakeLock != null) {
				wakeLock.acquire();
			}
		} catch (Exception e) {
		}
		mEnterTime = System.currentTimeMillis();
	}

	/**
	 * Releases the wake lock, then logs the time spent since onResume or onCreate.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (wakeLock != null) {
				wakeLock.release();
			}
		} catch (Exception e) {
		}
		uploadOnlineLog();
	}

	/**
	 * Zero until onCreate or onResume sets it; uploadOnlineLog skips logging while it is zero.
	 */
	private long mEnterTime = 0;

	protected long getEnterTime() {
		return mEnterTime;
	}

	protected String getPageId() {
		String className = getClass().getSimpleName();
		return PageNameResolver.resolve(this, className);
	}

	/**
	 * Returns the literal text "null", not a null reference.
	 */
	protected String getPageUrl() {
		return "null";
	}

	/**
	 * Empty or "null" page ids are logged as "other", and visits shorter than one second are
	 * dropped: a stay of 800 ms logs nothing, one of 4200 ms logs 4200.
	 */
	protected void uploadOnlineLog() {
		String pageId = getPageId();
		if (TextUtils.isEmpty(pageId) || "null".equals(pageId)) {
			pageId = "other";
		}
		long enterTime = getEnterTime();
		if (enterTime > 0) {
			long duration = System.currentTimeMillis() - enterTime;
			if (duration >= 1000) {
				PageDurationLogger.logDuration(pageId,
						getPageUrl(), duration);
			}
		}
	}

	/**
	 * Builds the sign dialog from the reply. Type 1 plays ad "rewardvideofch", which leads to a
	 * history sign; type 2 plays "rewardvideoch", which leads to signDouble; type 3 signs at once.
	 * Other types only record the chosen day.
	 */
	@Override
	public void getSignInfoSuccess(SignInfo info) {
		if (isDestroy()) {
			return;
		}
		if (null != info && info.getCode() == 0 && info.getData() != null
				&& info.getData().getInfo() != null) {
			mBuilder = new SiginInDialog.Builder(this)
					.setData(info.getData().getInfo())
					.setListener(new SiginInDialog.SignInListener() {
						@Override
						public void onDaySelected(SignInfo.DataBean.InfoBean bean) {
							mCurrentInfoBean = bean;
							switch (mCurrentInfoBean.getSignType()) {
							case 1:
								EventTracker.track("1000011", "page",
										"tanchishezx", "", "2", "click");
								showAdVideo("rewardvideofch");
								break;
							case 2:
								EventTracker.track("1000011", "page",
										"tanchishezx", "", "1", "click");
								showAdVideo("rewardvideoch");
								break;
							case 3:
								EventTracker.track("1000011", "page",
										"tanchishezx", "", "3", "click");
								mSignInfoModel.sign(AppActivity.this);
								break;
							}
						}
					});
			mBuilder.show();
		}
	}

	/**
	 * mIsSign becomes 1 before the reply is checked. Totals are updated before showAdWindow
	 * because that dialog reads mTotalBalance or mTotalGold for its total; removing the dialog
	 * with type 0 leads to signDouble.
	 */
	@Override
	public void signSuccess(SignInfo info) {
		if (isDestroy()) {
			return;
		}
		mIsSign = 1;
		if (null != info && info.getCode() == 0 && info.getData() != null) {
			if (mBuilder != null && mCurrentInfoBean != null) {
				mCurrentInfoBean.setIs_sign(1);
				mBuilder.refreshItem(mCurrentInfoBean.getDay());
			}
			mSignTips = info.getData().isSign_tips();
			updateTotal(info.getData().getGold(), info.getData().getTicket());
			showAdWindow(info.getData().getTicket(), info.getData().getGold(),
					"bigcheckin");
		}
	}

	/**
	 * Same bookkeeping as signSuccess but without the reward dialog; the chosen day is marked
	 * signed.
	 */
	@Override
	public void signHistorySuccess(SignInfo info) {
		if (isDestroy()) {
			return;
		}
		if (null != info && info.getCode() == 0 && info.getData() != null) {
			if (mBuilder != null && mCurrentInfoBean != null) {
				mCurrentInfoBean.setIs_sign(1);
				mBuilder.refreshItem(mCurrentInfoBean.getDay());
			}
			mSignTips = info.getData().isSign_tips();
			updateTotal(info.getData().getGold(), info.getData().getTicket());
		}
	}

	/**
	 * Marks the chosen day as doubled instead of signed and adds the extra reward to the totals.
	 */
	@Override
	public void signDoubleSuccess(SignInfo info) {
		if (isDestroy()) {
			return;
		}
		if (null != info && info.getCode() == 0
				&& info.getData() != null) {
			if (mBuilder != null && mCurrentInfoBean != null) {
				mCurrentInfoBean.setIs_double(1);
				mBuilder.refreshItem(mCurrentInfoBean.getDay());
			}
			mSignTips = info.getData().isSign_tips();
			updateTotal(info.getData().getGold(), info.getData().getTicket());
		}
	}

	/**
	 * Example: with mTime at 10:00, a reward at 10:20 is added locally, while one at 10:31 (31 min
	 * ≥ 30) triggers a full refetch, and the server's new totals replace the local ones.
	 */
	private void updateTotal(int gold, int ticket) {
		long time = System.currentTimeMillis() - mTime;
		if (time >= mTimeOut) {
			mUserInfoModel.getUserInfo(this);
		} else {
			updateGoldOrTicket(gold, ticket);
		}
	}

	/**
	 * Adds the deltas and pushes a partial user JSON to USER_INFO without releasing it. Example:
	 * gold 1000 with delta 50 sends "gold":1050; a purchase passes negative deltas.
	 */
	private void updateGoldOrTicket(int gold, int ticket) {
		mTotalGold = mTotalGold + gold;
		mTotalBalance = mTotalBalance + ticket;
		AccountManager mAccountManager = AccountManager.getInstance(mThis);
		String updateGold = "{\"ticket\":" + mTotalBalance
				+ ",\"gold\":" + mTotalGold + ",\"daily_tips\":"
				+ mDailyTips + ",\"achievement_tips\":" + mAchievementTips
				+ ",\"sign_tips\":" + mSignTips
				+ ",\"header\":\"" + mAccountManager.getAvatarUrl() + "\"}";
		doFuncWithGame(USER_INFO, updateGold, false);
	}

	public static void updateGoldAndTicket(int gold, int ticket) {
		mThis.updateGoldOrTicket(gold, ticket);
	}

	/**
	 * Not signed (0) signs directly; any other value loads sign info, which opens the dialog in
	 * getSignInfoSuccess.
	 */
	public static void sign() {
		if (null != mThis && !mThis.isDestroy()) {
			if (mThis.mIsSign == 0) {
				mThis.mSignInfoModel.sign(mThis);
			} else {
				mThis.mSignInfoModel.getSignInfo(mThis);
			}
		}
	}

	/**
	 * Builds the task dialog on the UI thread, then requests both lists; dailyListSuccess and
	 * achievementListSuccess fill the dialog when the replies arrive.
	 */
	public static void achievement() {
		if (null != mThis && !mThis.isDestroy()) {
			mThis.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mThis.mTaskBuilder = new TaskAchievementDialog.Builder(mThis)
							.setListener(new TaskAchievementDialog.TaskActionListener()
							{
								@Override
								public void onTaskAction(int type, int taskNum,
										String name, String value) {
									// The reset to false is posted before the flag is raised, but
									// it runs two seconds later, so taps in between are ignored.
									if (mThis != null && !mThis.mIsLoadingData) {
										MainHandler.getInstance().postDelayed(new Runnable() {
											@Override
											public void run() {
												if (mThis != null) {
													mThis.mIsLoadingData = false;
												}
											}
										}, 2000);
										mThis.mIsLoadingData = true;
										mThis.mType = type;
										mThis.mTaskNum = taskNum;
										mThis.mTaskAchievementModel.doTask(type, taskNum, mThis);
										EventTracker.track(name, "entry", "tanchishezx", "", value, "click");
									}
								}
							})
							.build();
					mThis.mTaskBuilder.show();
					mThis.mTaskAchievementModel.getDailyList(mThis);
					mThis.mTaskAchievementModel.getAchievementList(mThis);
				}
			});
		}
	}

	/**
	 * Relies on mTaskBuilder from achievement(); this list is requested only from achievement() or
	 * doTaskSuccess, both after the dialog exists.
	 */
	@Override
	public void dailyListSuccess(TaskInfo info) {
		if (isDestroy()) {
			return;
		}
		if (null != info && info.getCode() == 0) {
			TaskInfo.DataBean dailyData = info.getData();
			if (dailyData != null) {
				mTaskBuilder.setTaskData(dailyData);
			}
		}
	}

	/**
	 * An empty or missing achievement list leaves the dialog unchanged.
	 */
	@Override
	public void achievementListSuccess(AchievementInfo info) {
		if (isDestroy()) {
			return;
		}
		if (null != info && info.getCode() == 0) {
			if (null != info.getData()) {
				AchievementInfo.DataBean achievementData = info.getData();
				if (achievementData != null) {
					List<AchievementInfo.DataBean.Achievement> datas = achievementData.getAchievement_list();
					if (null != datas && datas.size() > 0) {
						if (mTaskBuilder != null) {
							mTaskBuilder.setAchievementData(datas);
						}
					}
				}
			}
		}
	}

	/**
	 * Applies the reward, then reloads the list for the task kind: mType 3 reloads achievements,
	 * any other value reloads the daily list.
	 */
	@Override
	public void doTaskSuccess(RewardInfo info) {
		if (isDestroy()) {
			return;
		}
		if (null != info && info.getCode() == 0 && info.getData() != null) {
			mDailyTips = info.getData().isDaily_tips();
			mAchievementTips = info.getData().isAchievement_tips();
			updateTotal(info.getData().getGold(), info.getData().getTicket());
			if (mType == 3) {
				mTaskAchievementModel.getAchievementList(this);
			} else {
				mTaskAchievementModel.getDailyList(this);
			}
			// is_double 1 offers doubling: confirm type 1 plays "rewardvideotask" and type 3 plays
			// "rewardvideocj", and both lead to doDoubleTask with the stored mType and mTaskNum;
			// otherwise a plain reward dialog is shown.
			if (info.getData().getIs_double() == 1) {
				new GetDoubleTicketGoldDialog.Builder(mThis)
						.setListener(new GetDoubleTicketGoldDialog.OnConfirmListener() {
							@Override
							public void onConfirm(int type) {
								if (type == 1) {
									mThis.showAdVideo("rewardvideotask");
								} else if (type == 3) {
									mThis.showAdVideo("rewardvideocj");
								}
							}
						})
						.build(info.getData().getGold(),
								info.getData().getTicket(), mType)
						.show();
			} else {
				new GetTicketGoldDialog.Builder(mThis)
						.build(info.getData().getGold(),
								info.getData().getTicket()).show();
			}
		}
	}

	/**
	 * A nonzero code shows the server message and changes no totals.
	 */
	@Override
	public void doubleTaskSuccess(RewardInfo info) {
		if (isDestroy()) {
			return;
		}
		if (null != info) {
			if (info.getCode() == 0) {
				if (info.getData() != null) {
					updateTotal(info.getData().getGold(), info.getData().getTicket());
				}
			} else {
				String message = info.getMessage();
				if (!TextUtils.isEmpty(message)) {
					ToastUtils.show(message);
				}
			}
		}
	}

	/**
	 * The new-user task callbacks pass the server JSON through unchanged; each fail variant sends
	 * a fixed code -1 payload, so the Lua callback still runs and is released.
	 */
	@Override
	public void newUserTaskListSuccess(String info) {
		if (isDestroy()) {
			return;
		}
		doFuncWithGame(NEW_USER_TASK_LIST, info, true);
	}

	@Override
	public void newUserTaskListFail() {
		if (isDestroy()) {
			return;
		}
		String info = "{\"code\": -1," +
				"\"message\": \"网络异常\"," +
				"\"data\": {}}";
		doFuncWithGame(NEW_USER_TASK_LIST, info, true);
	}

	@Override
	public void doNewUserTaskSuccess(String info) {
		if (isDestroy()) {
			return;
		}
		doFuncWithGame(DO_NEW_USER_TASK, info, true);
	}

	@Override
	public void doNewUserTaskFail() {
		if (isDestroy()) {
			return;
		}
		String info = "{\"code\": -1," +
				"\"message\": \"网络异常\"," +
				"\"data\": {}}";
		doFuncWithGame(DO_NEW_USER_TASK, info, true);
	}

	/**
	 * Vibrates for 30 ms through the system vibrator service.
	 */
	public static void showVibrator() {
		Vibrator vibrator = (Vibrator) mThis
				.getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(30);
	}

	/**
	 * Opens the user center with request code mResultCode (100) so onActivityResult can tell its
	 * result apart.
	 */
	public static void userCenter() {
		mThis.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(mThis, UserCenterActivity.class);
				mThis.startActivityForResult(intent, mThis.mResultCode);
			}
		});
	}


	/**
	 * Only request 100 returning result 101 triggers a user-info refresh; the base class is called
	 * either way.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (mResultCode == requestCode && resultCode == 101) {
			if (mUserInfoModel != null) {
				mUserInfoModel.getUserInfo(this);
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}


	/**
	 * With both totals at or below zero, as before the first fetch, the callback is stored and
	 * user info fetched. Otherwise the cached totals are pushed to the USER_INFO callback already
	 * stored, and this id is not recorded.
	 */
	public static void userInfo(int id) {
		if (mThis.mTotalGold <= 0 && mThis.mTotalBalance <= 0) {
			mThis.mFuncIDMap.put(USER_INFO, id);
			mThis.mUserInfoModel.getUserInfo(mThis, true);
		} else {
			mThis.updateGoldOrTicket(0, 0);
		}
	}

	public static void updateGold() {
		mThis.mUserInfoModel.getUserInfo(mThis, true);
	}

	/**
	 * Type 0 records a tracking event before the ad, type 1 shows the ad only, and other types
	 * start nothing. The ad result reaches REVIVE as {"result":type}.
	 */
	public static void revive(int id, int type) {
		mThis.mFuncIDMap.put(REVIVE, id);
		if(type == 0) {
			EventTracker.track("1000023", "entry",
					"tanchishezx", "", "1", "click");
			mThis.showAdVideo("rewardvideorevi");
		} else if(type == 1) {
			mThis.showAdVideo("rewardvideorevi");
		}
	}

	/**
	 * The ad result goes to SETTLE_DOUBLE, and on success a double settlement is also requested.
	 */
	public static void settleDouble(int id) {
		mThis.mFuncIDMap.put(SETTLE_DOUBLE, id);
		mThis.showAdVideo("rewardvideofini");
	}

	/**
	 * Stores the settle and play-again ids. Offline, or when the round JSON does not parse, it
	 * pushes the cached totals with zero invite tickets at once instead of contacting the server.
	 */
	public static void settle(String info, int id, int playId) {
		mThis.mFuncIDMap.put(SETTLE, id);
		mThis.mFuncIDMap.put(PLAY_AGAIN, playId);
		if (NetUtil.isNetworkAvailable(mThis)) {
			mThis.mGameInfo = JsonUtil.fromJson(info, GameInfo.class);
			if (null != mThis.mGameInfo) {
				mThis.mSettleInfoModel.requestSettle(mThis.mGameInfo, mThis);
			} else {
				mThis.mInviteTicket = 0;
				mThis.updateSettle();
			}
		} else {
			mThis.mInviteTicket = 0;
			mThis.updateSettle();
		}
	}

	/**
	 * Network is checked again at reply time. On success the game-over window ("popfight") opens
	 * first and the SETTLE callback is answered later from that window; ticket and invite ticket
	 * are added together, so 30 and 10 raise the balance by 40.
	 */
	@Override
	public void settleSuccess(SettleInfo settleInfo) {
		if (isDestroy()) {
			return;
		}
		if (NetUtil.isNetworkAvailable(this)) {
			if (null != settleInfo && settleInfo.getCode() == 0
					&& settleInfo.getData() != null) {
				mDailyTips = settleInfo.getData().isDaily_tips();
				mAchievementTips = settleInfo.getData().isAchievement_tips();
				SettleInfo.DataBean.NewUserReward mNewUserReward = settleInfo.getData().getNew_user_reward();
				if (mNewUserReward != null) {
					mIsShow = mNewUserReward.isIs_show();
					mSurplusTimes = mNewUserReward.getSurplus_times();
				}
				mNewUserTaskTips = settleInfo.getData().isNew_user_task_tips();
				showGameOverWindow(settleInfo, mGameInfo, "popfight");
				mThis.mInviteTicket = settleInfo.getData().getInvite_ticket();
				updateTotal(settleInfo.getData().getGold(),
						settleInfo.getData().getTicket() + settleInfo.getData().getInvite_ticket());
				return;
			}
		}
		// Every unsuccessful reply falls through to the same cached-totals push as a failed
		// request.
		mThis.mInviteTicket = 0;
		updateSettle();
	}

	@Override
	public void settleFail() {
		if (isDestroy()) {
			return;
		}
		mThis.mInviteTicket = 0;
		updateSettle();
	}

	/**
	 * Endless-mode counterpart of settle, using the SETTLE_ENDLESS and ENDLESS_PLAY_AGAIN keys.
	 */
	public static void settleEndless(String info, int id, int palyId) {
		mThis.mFuncIDMap.put(SETTLE_ENDLESS, id);
		mThis.mFuncIDMap.put(ENDLESS_PLAY_AGAIN, palyId);
		if (NetUtil.isNetworkAvailable(mThis)) {
			mThis.mGameInfo = JsonUtil.fromJson(info, GameInfo.class);
			if (null != mThis.mGameInfo) {
				mThis.mSettleInfoModel.requestEndlessSettle(mThis.mGameInfo,
						mThis);
			} else {
				mThis.mInviteTicket = 0;
				mThis.updateSettleEndLess();
			}
		} else {
			mThis.mInviteTicket = 0;
			mThis.updateSettleEndLess();
		}
	}

	/**
	 * Same steps as settleSuccess, with the endless window ("popendless") showing the
	 * longest-length record.
	 */
	@Override
	public void settleEndlessSuccess(SettleInfo settleInfo) {
		if (isDestroy()) {
			return;
		}
		if (NetUtil.isNetworkAvailable(this)) {
			if (null != settleInfo && settleInfo.getCode() == 0
					&& settleInfo.getData() != null) {
				mDailyTips = settleInfo.getData().isDaily_tips();
				mAchievementTips = settleInfo.getData().isAchievement_tips();
				SettleInfo.DataBean.NewUserReward mNewUserReward = settleInfo.getData().getNew_user_reward();
				if (mNewUserReward != null) {
					mIsShow = mNewUserReward.isIs_show();
					mSurplusTimes = mNewUserReward.getSurplus_times();
				}
				mNewUserTaskTips = settleInfo.getData().isNew_user_task_tips();
				showEndLessGameOverWindow(settleInfo.getData().getTicket(),
						settleInfo.getData().getGold(),
						settleInfo.getData().isIs_new_most_length(),
						settleInfo.getData().getMostlength(), mGameInfo,
						"popendless");
				mThis.mInviteTicket = settleInfo.getData().getInvite_ticket();
				updateTotal(
						settleInfo.getData().getGold(),
						settleInfo.getData().getTicket()
								+ settleInfo.getData().getInvite_ticket());
				return;
			}
		}
		mThis.mInviteTicket = 0;
		updateSettleEndLess();
	}

	@Override
	public void settleEndlessFail() {
		if (isDestroy()) {
			return;
		}
		mThis.mInviteTicket = 0;
		updateSettleEndLess();
	}

	/**
	 * Makes no request; it only reports the current network state as a code 0 or code -1 payload.
	 */
	public static void endLess(int id) {
		mThis.mFuncIDMap.put(END_LESS, id);
		if (null != mThis) {
			if (NetUtil.isNetworkAvailable(mThis)) {
				mThis.doFuncWithGame(END_LESS, "{\"code\": 0," +
						"\"message\": \"\"," +
						"\"data\": {}}", true);
			} else {
				mThis.doFuncWithGame(END_LESS, "{\"code\": -1," +
						"\"message\": \"网络异常\"," +
						"\"data\": {}}", true);
			}
		}
	}

	/**
	 * Red-packet counterpart of settle, with a single callback key and no play-again id.
	 */
	public static void settleRedPacket(String info, int id) {
		mThis.mFuncIDMap.put(SETTLE_REDPACKET, id);
		if (NetUtil.isNetworkAvailable(mThis)) {
			mThis.mGameInfo = JsonUtil.fromJson(info, GameInfo.class);
			if (null != mThis.mGameInfo) {
				mThis.mSettleInfoModel.requestRedPacketSettle(
						mThis.mGameInfo, mThis);
			} else {
				mThis.mInviteTicket = 0;
				mThis.updateRedPacketSettle();
			}
		} else {
			mThis.mInviteTicket = 0;
			mThis.updateRedPacketSettle();
		}
	}

	/**
	 * Same steps as settleSuccess, with the red-packet window ("popred") showing the server's
	 * multiple.
	 */
	@Override
	public void settleRedPacketSuccess(SettleInfo settleInfo) {
		if (isDestroy()) {
			return;
		}
		if (NetUtil.isNetworkAvailable(this)) {
			if (null != settleInfo && settleInfo.getCode() == 0
					&& settleInfo.getData() != null) {
				mDailyTips = settleInfo.getData().isDaily_tips();
				mAchievementTips = settleInfo.getData().isAchievement_tips();
				SettleInfo.DataBean.NewUserReward mNewUserReward = settleInfo.getData().getNew_user_reward();
				if (mNewUserReward != null) {
					mIsShow = mNewUserReward.isIs_show();
					mSurplusTimes = mNewUserReward.getSurplus_times();
				}
				mNewUserTaskTips = settleInfo.getData().isNew_user_task_tips();
				showRedPacketGameOverWindow(settleInfo.getData().getTicket(),
						settleInfo.getData().getGold(),
						settleInfo.getData().getMultiple(), mGameInfo,
						"popred");
				mThis.mInviteTicket = settleInfo.getData().getInvite_ticket();
				updateTotal(
						settleInfo.getData().getGold(),
						settleInfo.getData().getTicket()
								+ settleInfo.getData().getInvite_ticket());
				return;
			}
		}
		mThis.mInviteTicket = 0;
		updateRedPacketSettle();
	}

	@Override
	public void settleRedPacketFail() {
		if (isDestroy()) {
			return;
		}
		mThis.mInviteTicket = 0;
		updateRedPacketSettle();
	}

	/**
	 * On every path the SETTLE_REDPACKET callback ends up with the current totals; only code 0
	 * with data adds the doubled reward first.
	 */
	@Override
	public void settleRedPacketDoubleSuccess(SettleInfo info) {
		if (isDestroy()) {
			return;
		}
		if (null != info) {
			if (info.getCode() == 0) {
				if (info.getData() != null) {
					updateTotal(info.getData().getGold(), info.getData().getTicket());
				}
			} else {
				String message = info.getMessage();
				if (!TextUtils.isEmpty(message)) {
					ToastUtils.show(message);
				}
			}
		}
		mThis.mInviteTicket = 0;
		updateRedPacketSettle();
	}

	/**
	 * The failure text is shown when present, then the cached totals are pushed.
	 */
	@Override
	public void settleRedPacketDoubleFail(String result) {
		if (isDestroy()) {
			return;
		}
		if(!TextUtils.isEmpty(result)) {
			ToastUtils.show(result);
		}
		mThis.mInviteTicket = 0;
		updateRedPacketSettle();
	}

	/**
	 * Double-settlement reply for the normal mode; it always finishes by answering SETTLE.
	 */
	@Override
	public void settleDoubleSuccess(SettleInfo info) {
		if (isDestroy()) {
			return;
		}
		if (null != info) {
			if (info.getCode() == 0) {
				if (info.getData() != null) {
					updateTotal(info.getData().getGold(), info.getData().getTicket());
				}
			} else {
				String message = info.getMessage();
				if (!TextUtils.isEmpty(message)) {
					ToastUtils.show(message);
				}
			}
		}
		mThis.mInviteTicket = 0;
		updateSettle();
	}

	@Override
	public void settleDoubleFail(String result) {
		if (isDestroy()) {
			return;
		}
		if(!TextUtils.isEmpty(result)) {
			ToastUtils.show(result);
		}
		mThis.mInviteTicket = 0;
		updateSettle();
	}

	/**
	 * Double-settlement reply for endless mode; it always finishes by answering SETTLE_ENDLESS.
	 */
	@Override
	public void settleEndlessDoubleSuccess(SettleInfo info) {
		if (isDestroy()) {
			return;
		}
		if (null != info) {
			if (info.getCode() == 0) {
				if (info.getData() != null) {
					updateTotal(info.getData().getGold(), info.getData().getTicket());
				}
			} else {
				String message = info.getMessage();
				if (!TextUtils.isEmpty(message)) {
					ToastUtils.show(message);
				}
			}
		}
		mThis.mInviteTicket = 0;
		updateSettleEndLess();
	}

	@Override
	public void settleEndlessDoubleFail(String result) {
		if (isDestroy()) {
			return;
		}
		if(!TextUtils.isEmpty(result)) {
			ToastUtils.show(result);
		}
		mThis.mInviteTicket = 0;
		updateSettleEndLess();
	}

	/**
	 * Prop-mode counterpart of settle with the SETTLE_PRO and PLAY_AGAIN_SETTLE_PRO keys; offline
	 * it pushes cached totals at once.
	 */
	public static void settlePro(String info, int proID, int playAgainId) {
		mThis.mFuncIDMap.put(SETTLE_PRO, proID);
		mThis.mFuncIDMap.put(PLAY_AGAIN_SETTLE_PRO, playAgainId);
		if (NetUtil.isNetworkAvailable(mThis)) {
			mThis.mGameInfo = JsonUtil.fromJson(info, GameInfo.class);
			if (null != mThis.mGameInfo) {
				mThis.mSettleInfoModel.requestPropSettle(mThis.mGameInfo,
						mThis);
			}
		} else {
			mThis.mInviteTicket = 0;
			mThis.updateSettlePro();
		}
	}

	/**
	 * Same steps as settleSuccess, using the "poptoolend" window, whose play-again action answers
	 * PLAY_AGAIN_SETTLE_PRO.
	 */
	@Override
	public void settlePropSuccess(SettleInfo settleInfo) {
		if (isDestroy()) {
			return;
		}
		if (NetUtil.isNetworkAvailable(this)) {
			if (null != settleInfo && settleInfo.getCode() == 0
					&& settleInfo.getData() != null) {
				mDailyTips = settleInfo.getData().isDaily_tips();
				mAchievementTips = settleInfo.getData().isAchievement_tips();
				SettleInfo.DataBean.NewUserReward mNewUserReward = settleInfo.getData().getNew_user_reward();
				if (mNewUserReward != null) {
					mIsShow = mNewUserReward.isIs_show();
					mSurplusTimes = mNewUserReward.getSurplus_times();
				}
				mNewUserTaskTips = settleInfo.getData().isNew_user_task_tips();
				showGameOverWindow(settleInfo, mGameInfo, "poptoolend");
				mThis.mInviteTicket = settleInfo.getData().getInvite_ticket();
				updateTotal(settleInfo.getData().getGold(),
						settleInfo.getData().getTicket()
								+ settleInfo.getData().getInvite_ticket());
				return;
			}
		}
		mThis.mInviteTicket = 0;
		updateSettlePro();
	}

	@Override
	public void settlePropFail() {
		if (isDestroy()) {
			return;
		}
		mThis.mInviteTicket = 0;
		updateSettlePro();
	}

	/**
	 * Shows a settlement dialog with the multiple; when an item is added with type 0 the doubled
	 * reward is counted, and any added type then answers SETTLE_PRO. Every other path answers
	 * SETTLE_PRO at once.
	 */
	@Override
	public void settlePropDoubleSuccess(final SettleInfo info) {
		if (isDestroy()) {
			return;
		}
		if (null != info) {
			if (info.getCode() == 0) {
				if (info.getData() != null) {
					new RewardDialogHelper().showSettlementDialog(mThis, new ItemAddListener() {
						@Override
						public void onItemAdded(int type) {
							if (type == 0) {
								updateTotal(info.getData().getGold(),
										info.getData().getTicket());
							}
							mThis.mInviteTicket = 0;
							updateSettlePro();
						}

						@Override
						public void onItemRemoved(int type) {

						}
					}, info.getData().getMultiple());
				} else {
					mThis.mInviteTicket = 0;
					updateSettlePro();
				}
			} else {
				String message = info.getMessage();
				if (!TextUtils.isEmpty(message)) {
					ToastUtils.show(message);
				}
				mThis.mInviteTicket = 0;
				updateSettlePro();
			}
		} else {
			mThis.mInviteTicket = 0;
			updateSettlePro();
		}
	}

	@Override
	public void settlePropDoubleFail() {
		if (isDestroy()) {
			return;
		}
		mThis.mInviteTicket = 0;
		updateSettlePro();
	}

	public void settleIsMaxSuccess(SettleInfo settleInfo) {
		if (isDestroy()) {
			return;
		}
	}

	/**
	 * Shows the confrontation reward dialog and adds the reward straight away. Add type 0 closes
	 * with a delayed SETTLE push; remove type 0 requests the double reward and other remove types
	 * close the same way. The early return leaves SETTLE for those later paths.
	 */
	@Override
	public void settleConfrontationRewardSuccess(SettleInfo info) {
		if (isDestroy()) {
			return;
		}
		if (null != info) {
			if (info.getCode() == 0) {
				if (info.getData() != null) {
					EventTracker.track("1000004", "page", "tanchishezx", "", "11", "show");
					RewardInfo2 rewardInfo2 = new RewardInfo2();
					rewardInfo2.amount = info.getData().getGold();
					rewardInfo2.subPosition = "subposition1";
					rewardInfo2.roundStats = new RewardInfo2.RoundStats(info.getData().getTicket());
					rewardInfo2.scene = "popfight";
					rewardInfo2.listener = new ItemAddListener() {
						@Override
						public void onItemAdded(int type) {
							if (type == 0) {
								delayUpdate("popfight");
							}
						}

						@Override
						public void onItemRemoved(int type) {
							if (type == 0) {
								mSettleInfoModel.requestConfrontationDoubleReward(mThis);
							} else {
								delayUpdate("popfight");
							}
						}
					};
					RewardDialogHelper.showDialogForNative(this, rewardInfo2);
					updateTotal(info.getData().getGold(), info.getData().getTicket());
					return;
				}
			} else {
				String message = info.getMessage();
				if (!TextUtils.isEmpty(message)) {
					ToastUtils.show(message);
				}
			}
		}
		mThis.mInviteTicket = 0;
		updateSettle();
	}

	@Override
	public void settleConfrontationRewardFail() {
		if (isDestroy()) {
			return;
		}
		mThis.mInviteTicket = 0;
		updateSettle();
	}

	/**
	 * Always ends by answering SETTLE, after adding the doubled reward when the reply succeeded.
	 */
	@Override
	public void settleConfrontationDoubleRewardSuccess(SettleInfo info) {
		if (isDestroy()) {
			return;
		}
		if (null != info) {
			if (info.getCode() == 0) {
				if (info.getData() != null) {
					updateTotal(info.getData().getGold(),
							info.getData().getTicket());
				}
			} else {
				String message = info.getMessage();
				if (!TextUtils.isEmpty(message)) {
					ToastUtils.show(message);
				}
			}
		}
		mThis.mInviteTicket = 0;
		updateSettle();
	}

	@Override
	public void settleConfrontationDoubleRewardFail() {
		if (isDestroy()) {
			return;
		}
		mThis.mInviteTicket = 0;
		updateSettle();
	}

	/**
	 * Requests the new-user reward; getNewRewardSuccess or getNewRewardFail answers VS_TICKET.
	 */
	public static void vsTicket(int id) {
		mThis.mFuncIDMap.put(VS_TICKET, id);
		mThis.mSettleInfoModel.requestNewReward(mThis);
	}

	public static void newUserTaskList(int id) {
		mThis.mFuncIDMap.put(NEW_USER_TASK_LIST, id);
		mThis.mTaskAchievementModel.getNewUserTaskList(mThis);
	}

	public static void doNewUserTask(int sceneId, String taskId, int id) {
		mThis.mFuncIDMap.put(DO_NEW_USER_TASK, id);
		mThis.mTaskAchievementModel.doNewUserTask(sceneId, taskId, mThis);
	}

	/**
	 * Passes the reward JSON through; the fail variant below sends a code -1 payload instead.
	 */
	@Override
	public void getNewRewardSuccess(String info) {
		if (isDestroy()) {
			return;
		}
		doFuncWithGame(VS_TICKET, info, true);
	}

	@Override
	public void getNewRewardFail() {
		if (isDestroy()) {
			return;
		}
		String info = "{\"code\": -1," +
				"\"message\": \"网络异常\"," +
				"\"data\": {}}";
		doFuncWithGame(VS_TICKET, info, true);
	}

	/**
	 * A positive ticket amount shows a ticket reward (type 2) against the balance; otherwise a
	 * gold reward (type 1) against gold.
	 */
	private void showAdWindow(int ticket, int gold, final String scene) {
		RewardInfo2 rewardInfo = new RewardInfo2();
		if (ticket > 0) {
			rewardInfo.type = 2;
			rewardInfo.amount = ticket;
			rewardInfo.total = mTotalBalance;
		} else {
			rewardInfo.type = 1;
			rewardInfo.amount = gold;
			rewardInfo.total = mTotalGold;
		}
		// Divides by 10000 and truncates to two decimals: a total of 12345 gives 1.23 and 9999
		// gives 0.99.
		rewardInfo.totalYuan = BigDecimal.valueOf(rewardInfo.total).divide(BigDecimal.valueOf(10000), 2, RoundingMode.DOWN).doubleValue();
		rewardInfo.scene = scene;
		rewardInfo.cancelable = true;
		// Only removal with type 0 acts: "bigcheckin" doubles the sign reward, and "poptask" and
		// "popcj" double the stored task.
		rewardInfo.listener = new ItemRemoveListener() {
			@Override
			public void onItemRemoved(int type) {
				if (type == 0) {
					if (scene.equals("bigcheckin")) {
						mSignInfoModel.signDouble(AppActivity.this);
					} else if (scene.equals("poptask")) {
						mTaskAchievementModel.doDoubleTask(mType, mTaskNum,
								AppActivity.this);
					} else if (scene.equals("popcj")) {
						mTaskAchievementModel.doDoubleTask(mType, mTaskNum,
								AppActivity.this);
					}
				}
			}
		};
		RewardDialogHelper.showDialogForNative(this, rewardInfo);
	}

	/**
	 * Builds the game-over dialog for the normal and prop modes from the reply and the parsed
	 * round; the scene selects which keys its actions answer.
	 */
	private void showGameOverWindow(SettleInfo settleInfo, GameInfo gameInfo,
			final String scene) {
		RewardInfo2 rewardInfo = new RewardInfo2();
		rewardInfo.amount = settleInfo.getData().getGold();
		rewardInfo.scene = scene;
		rewardInfo.cancelable = true;
		rewardInfo.totalYuan = BigDecimal.valueOf(rewardInfo.total).divide(BigDecimal.valueOf(10000), 2, RoundingMode.DOWN).doubleValue();
		RewardInfo2.RoundStats roundStats = new RewardInfo2.RoundStats(
				gameInfo.getScore(), gameInfo.getRank(),
				gameInfo.getSurvival_time(), gameInfo.getKillnum(), settleInfo
						.getData().getTicket());
		RewardInfo2.FightProgress fightProgress = new RewardInfo2.FightProgress();
		SettleInfo.DataBean.Reward rewardConfrontation = settleInfo.getData().getConfrontation_reward();
		// Without confrontation data the progress object keeps its defaults.
		if(rewardConfrontation != null) {
			fightProgress.setComplete(rewardConfrontation.isShow());
			fightProgress.setCurrent(rewardConfrontation.getCurrent());
			fightProgress.setTotal(rewardConfrontation.getNeed());
		}
		rewardInfo.setProgress(fightProgress);
		roundStats.setAgainHidden(settleInfo.getData().isRemove_again_scene());
		roundStats.setExtra(gameInfo.getDeadCount() + "");
		rewardInfo.roundStats = roundStats;
		// Add type 0 closes with a delayed totals push, type 1 plays again with the current
		// totals, and type 2 (popfight only) requests the confrontation reward. Remove type 0
		// requests the double settlement; other remove types show a failure toast and push the
		// totals.
		rewardInfo.listener = new ItemAddListener() {

			@Override
			public void onItemAdded(int type) {
				LogUtil.i("kim AppAcitivity showGameOverWindow:" + type);
				if (type == 0) {
					delayUpdate(scene);
				} else if (type == 1) {
					if (scene.equals("popfight")) {
						doFuncWithGame(PLAY_AGAIN,
								"{\"ticket\":" + mTotalBalance + ",\"gold\":"
										+ mTotalGold + "}", true);
					} else if (scene.equals("poptoolend")) {
						doFuncWithGame(PLAY_AGAIN_SETTLE_PRO,
								"{\"ticket\":" + mTotalBalance + ",\"gold\":"
										+ mTotalGold + "}", true);
					}
				} else if (type == 2) {
					if (scene.equals("popfight")) {
						mSettleInfoModel.requestConfrontationReward(mThis);
					}
				}
			}

			@Override
			public void onItemRemoved(int type) {
				if (type == 0) {
					if (scene.equals("popfight")) {
						mSettleInfoModel.requestSettleDouble(mThis);
					} else if (scene.equals("poptoolend")) {
						mSettleInfoModel.requestPropDoubleSettle(mThis);
					}
				} else {
					ToastUtils.show(getString(R.string.settle_fail));
					delayUpdate(scene);
				}
			}
		};
		RewardDialogHelper.showDialogForNative(this, rewardInfo);
	}

	/**
	 * Endless game-over dialog that adds the record and length stats; play again answers
	 * ENDLESS_PLAY_AGAIN, and remove type 0 requests the endless double.
	 */
	private void showEndLessGameOverWindow(int ticket, int gold,
			boolean newMost, int mostLength, GameInfo gameInfo,
			final String scene) {
		RewardInfo2 rewardInfo = new RewardInfo2();
		rewardInfo.amount = gold;
		rewardInfo.scene = scene;
		rewardInfo.cancelable = true;
		rewardInfo.totalYuan = BigDecimal.valueOf(rewardInfo.total).divide(BigDecimal.valueOf(10000), 2, RoundingMode.DOWN).doubleValue();
		RewardInfo2.RoundStats roundStats = new RewardInfo2.RoundStats(
				gameInfo.getScore(), gameInfo.getRank(),
				gameInfo.getSurvival_time(), gameInfo.getKillnum(), ticket);
		roundStats.setNewMost(newMost);
		roundStats.setMostLength(mostLength);
		roundStats.setLength(gameInfo.getLength());
		roundStats.setExtra(gameInfo.getResurrection() + "");
		rewardInfo.roundStats = roundStats;
		rewardInfo.listener = new ItemAddListener() {
			@Override
			public void onItemAdded(int type) {
				LogUtil.i("kim AppAcitivity showEndLessGameOverWindow:" + type);
				if (type == 0) {
					delayUpdate(scene);
				} else if (type == 1) {
					if (scene.equals("popendless")) {
						doFuncWithGame(ENDLESS_PLAY_AGAIN,
								"{\"ticket\":" + mTotalBalance + ",\"gold\":"
										+ mTotalGold + "}", true);
					}
				}
			}

			@Override
			public void onItemRemoved(int type) {
				if (type == 0) {
					if (scene.equals("popendless")) {
						mSettleInfoModel.requestEndlessSettleDouble(mThis);
					}
				} else {
					ToastUtils.show(getString(R.string.settle_fail));
					delayUpdate(scene);
				}
			}
		};
		RewardDialogHelper.showDialogForNative(this, rewardInfo);
	}

	/**
	 * Red-packet game-over dialog; the multiple is shown as text after the number (for example 3
	 * followed by the fixed suffix), and remove type 0 requests the red-packet double.
	 */
	private void showRedPacketGameOverWindow(int ticket, int gold, int times,
			GameInfo gameInfo, final String scene) {
		RewardInfo2 rewardInfo = new RewardInfo2();
		rewardInfo.amount = gold;
		rewardInfo.total = mTotalBalance;
		rewardInfo.scene = scene;
		rewardInfo.multipleText = times + "倍领取";
		rewardInfo.cancelable = true;
		rewardInfo.totalYuan = BigDecimal.valueOf(rewardInfo.total).divide(BigDecimal.valueOf(10000), 2, RoundingMode.DOWN).doubleValue();
		RewardInfo2.RoundStats roundStats = new RewardInfo2.RoundStats(
				gameInfo.getScore(), gameInfo.getRank(),
				gameInfo.getSurvival_time(), gameInfo.getKillnum(), ticket);
		roundStats.setMultiple(times);
		rewardInfo.roundStats = roundStats;
		rewardInfo.listener = new ItemAddListener() {
			@Override
			public void onItemAdded(int type) {
				if (type == 0) {
					delayUpdate(scene);
				}
			}

			@Override
			public void onItemRemoved(int type) {
				if (type == 0) {
					if (scene.equals("popred")) {
						mSettleInfoModel.requestRedPacketSettleDouble(mThis);
					}
				} else {
					ToastUtils.show(getString(R.string.settle_fail));
					delayUpdate(scene);
				}
			}
		};
		RewardDialogHelper.showDialogForNative(this, rewardInfo);
	}

	/**
	 * Team game-over dialog in round mode 1. Add types 0 and 2 post the TEAM_SETTLE push after 500
	 * ms when mTeamInfo holds a successful reply, type 3 only tracks, and type 1 plays again. Any
	 * Throwable is reported to the crash reporter instead of being rethrown.
	 */
	private void showAssembleTeamGameOverWindow(int ticket, int gold, GameInfo gameInfo,
												  final String scene) {
		RewardInfo2 rewardInfo = new RewardInfo2();
		rewardInfo.amount = gold;
		rewardInfo.scene = scene;
		rewardInfo.cancelable = true;
		RewardInfo2.RoundStats roundStats = new RewardInfo2.RoundStats(
				gameInfo.getScore(), gameInfo.getRank(),
				gameInfo.getSurvival_time(), gameInfo.getKillnum(), ticket);
		roundStats.setMode(1);
		roundStats.setExtra(gameInfo.getResurrection() + "");
		rewardInfo.roundStats = roundStats;
		rewardInfo.listener = new ItemAddListener() {
			@Override
			public void onItemAdded(int type) {
				try {
					if (type == 0) {
						EventTracker.track("1000058", "entry",
								"tanchishezx", "", "", "close");
						if (mTeamInfo != null && mTeamInfo.getCode() == 0 && mTeamInfo.getData() != null) {
							MainHandler.getInstance().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (mTeamInfo != null ) {
										updateTeamSettle();
									}
								}
							}, 500);
						}
					} else if (type == 2) {
						EventTracker.track("1000058", "entry",
								"tanchishezx", "", "", "click");
						if (mTeamInfo != null && mTeamInfo.getCode() == 0 && mTeamInfo.getData() != null) {
							MainHandler.getInstance().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (mTeamInfo != null ) {
										updateTeamSettle();
									}
								}
							}, 500);
						}
					} else if (type == 3) {
						EventTracker.track("1000058", "entry",
								"tanchishezx", "", "", "show");
					} else if (type == 1) {
						EventTracker.track("1000058", "entry",
								"tanchishezx", "", "3", "click");
						doFuncWithGame(TEAM_PLAY_AGAIN,
								"{\"ticket\":" + mTotalBalance + ",\"gold\":"
										+ mTotalGold + "}", true);
					}
				} catch (Throwable e) {
					CrashReport.postCatchedException(e);
				}
			}

			@Override
			public void onItemRemoved(int type) {

			}
		};
		RewardDialogHelper.showDialogForNative(this, rewardInfo);
	}

	/**
	 * Waits 500 ms, then maps the scene to its totals push; scenes other than these four do
	 * nothing.
	 */
	private void delayUpdate(final String scene) {
		MainHandler.getInstance().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (scene.equals("popfight")) {
					updateSettle();
				} else if (scene.equals("popendless")) {
					updateSettleEndLess();
				} else if(scene.equals("popred")) {
					updateRedPacketSettle();
				} else if(scene.equals("poptoolend")) {
					updateSettlePro();
				}
			}
		}, 500);
	}

	private void updateSettle() {
		updateSettleByType(SETTLE);
	}

	private void updateTeamSettle() {
		updateSettleByType(TEAM_SETTLE);
	}

	private void updateSettleEndLess() {
		updateSettleByType(SETTLE_ENDLESS);
	}

	private void updateRedPacketSettle() {
		updateSettleByType(SETTLE_REDPACKET);
	}

	private void updateSettlePro() {
		updateSettleByType(SETTLE_PRO);
	}

	/**
	 * Example: balance 120, gold 3000, invite 10, isShow true, 2 left and no tips gives
	 * {"ticket":120,"gold":3000,"invite_ticket":10,"is_show":true,"surplus_times":2,"new_user_task_tips":false};
	 * the callback is then released.
	 */
	private void updateSettleByType(String funcName) {
		String info = "{\"ticket\":" + mTotalBalance + ",\"gold\":"
				+ mTotalGold + ",\"invite_ticket\":" + mInviteTicket
				+ ",\"is_show\":" + mIsShow
				+ ",\"surplus_times\":" + mSurplusTimes
				+ ",\"new_user_task_tips\":" + mNewUserTaskTips + "}";
		doFuncWithGame(funcName, info, true);
	}

	/**
	 * One listener handles every ad scene, and type 0 means the video succeeded. Revive scenes
	 * report the type either way, "rewardvideofini" also requests the double on success,
	 * "rewardvideochj" sends an error payload on failure, and the two task scenes double the
	 * stored task whatever the type.
	 */
	private void showAdVideo(final String scene) {
		RewardInfo2 rewardInfo = new RewardInfo2();
		rewardInfo.scene = scene;
		rewardInfo.listener = new ItemRemoveListener() {
			@Override
			public void onItemRemoved(int type) {
				if (scene.equals("rewardvideofch")) {
					if (type == 0) {
						if (mCurrentInfoBean != null) {
							mSignInfoModel.getSignHistory(AppActivity.this,
									mCurrentInfoBean.getDate());
						}
					} else {
						ToastUtils.show(getString(R.string.sign_history_fail));
					}
				} else if (scene.equals("rewardvideoch")) {
					if (type == 0) {
						mSignInfoModel.signDouble(AppActivity.this);
					} else {
						ToastUtils.show(R.string.get_fail);
					}
				} else if(scene.equals("rewardvideorevi")) {
					if (type != 0) {
						ToastUtils.show(getString(R.string.revive_fail));
					}
					doFuncWithGame(REVIVE, "{\"result\":"+type+"}", true);
				} else if (scene.equals("rewardvideoend")) {
					if (type != 0) {
						ToastUtils.show(getString(R.string.revive_fail));
					}
					doFuncWithGame(REVIVE, "{\"result\":"+type+"}", true);
				} else if (scene.equals("rewardvideofini")) {
					if (type == 0) {
						mSettleInfoModel.requestSettleDouble(mThis);
					} else {
						ToastUtils.show(getString(R.string.settle_fail));
					}
					doFuncWithGame(SETTLE_DOUBLE, "{\"result\":"+type+"}", true);
				} else if (scene.equals("rewardvideoup")) {
					if (type == 0) {
						if (mThis != null && !TextUtils.isEmpty(mThis.mCultivateType)) {
							mCultivateModel.requestUpdate(mThis, mThis.mCultivateType);
						}
					} else {
						ToastUtils.show(getString(R.string.update_fail));
					}
				} else if(scene.equals("rewardvideosksh")) {
					if (type == 0) {
						if (mThis != null && mThis.mSkinNum != null) {
							mSkinModel.buySkin(mThis, mThis.mSkinNum);
						}
					} else {
						ToastUtils.show(getString(R.string.get_fail));
					}
				} else if (scene.equals("rewardvideochjq")) {
					if (type == 0 && mThis != null
							&& mThis.mLotteryModel != null) {
						mThis.mLotteryModel.requestAddTime(mThis);
					} else {
						ToastUtils.show(getString(R.string.get_ticket_fail));
					}
				} else if (scene.equals("rewardvideochj")) {
					if (type == 0 && mThis != null
							&& mThis.mLotteryModel != null) {
						mThis.mLotteryModel.requestFreeTurn(mThis);
					} else {
						doFuncWithGame(LOTTERY_FREE_TURN, "{\"code\": -1," +
								"\"message\": \"网络异常\"," +
								"\"data\": {}}", true);
						ToastUtils.show(getString(R.string.lottery_fail));
					}
				} else if (scene.equals("rewardvideotask")) {
					mTaskAchievementModel.doDoubleTask(mType, mTaskNum, AppActivity.this);
				} else if (scene.equals("rewardvideocj")) {
					mTaskAchievementModel.doDoubleTask(mType, mTaskNum, AppActivity.this);
				}
			}
		};
		RewardVideoHelper.showRewardVideoForNative(this, rewardInfo);
	}

	// Hands the result to the Lua callback registered under funcName; releases the callback when isNeedKill is set.
	private void doFuncWithGame(final String funcName, final String info,
			final boolean isNeedKill) {
		// The lookup runs when the runnable executes on the GL thread, not when it is posted, so
		// it uses whichever id is stored under the key at that moment.
		AppActivity.this.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				if (null != mFuncIDMap && funcName != null
						&& mFuncIDMap.containsKey(funcName)) {
					Integer functionID = mFuncIDMap.get(funcName);
					// A null or empty info skips the Lua call but does not block the release
					// below; onDestroy uses this to free callbacks.
					if (info != null && !info.equals("") && functionID != null) {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
								functionID, info);
					}
					if (isNeedKill && functionID != null) {
						if (null != mFuncIDMap
								&& funcName != null
								&& mFuncIDMap.containsKey(funcName)) {
							Cocos2dxLuaJavaBridge.releaseLuaFunction(functionID);
							mFuncIDMap.remove(funcName);
						}
					}
				}
			}
		});
	}

	public static void uploadGameData(String info) {
		GameDataUploader.upload(info);
	}

	/**
	 * isDestroyed exists only from API 17, so earlier versions check isFinishing alone.
	 */
	public boolean isDestroy() {
		return isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed());
	}

	/**
	 * Empty name records a show event; any other name records a click carrying that name.
	 */
	public static void mainPage(String name) {
		if (TextUtils.isEmpty(name)) {
			EventTracker.track("1000004", "page",
					"tanchishezx", "", "", "show");
		} else {
			EventTracker.track("1000004", "page",
					"tanchishezx", "", name, "click");
		}
	}

	public static void matchPage() {
		EventTracker.track("1000005", "entry",
				"tanchishezx", "", "", "show");
	}

	public static void fightPage() {
		EventTracker.track("1000006", "page",
				"tanchishezx", "", "", "show");
	}

	public static void settlePage(String name) {
		if (TextUtils.isEmpty(name)) {
			EventTracker.track("1000008", "page",
					"tanchishezx", "", "", "show");
		} else {
			EventTracker.track("1000008", "page",
					"tanchishezx", "", name, "click");
		}
	}

	/**
	 * Type 0 records show, 1 records click, and other values record nothing.
	 */
	public static void retryPage(int type) {
		if (type == 0) {
			EventTracker.track("1000009", "page",
					"tanchishezx", "", "", "show");
		} else if(type == 1){
			EventTracker.track("1000009", "page",
					"tanchishezx", "", "", "click");
		}
	}

	/**
	 * Types 0, 1 and 2 record show, click and close; other values record nothing.
	 */
	public static void skinPage(int type) {
		if (type == 0) {
			EventTracker.track("1000015", "page",
					"tanchishezx", "", "", "show");
		} else if(type == 1){
			EventTracker.track("1000015", "page",
					"tanchishezx", "", "", "click");
		} else if(type == 2){
			EventTracker.track("1000015", "page",
					"tanchishezx", "", "", "close");
		}
	}

	public static void revivePage() {
		EventTracker.track("1000023", "entry",
				"tanchishezx", "", "", "show");
	}

	/**
	 * The value is sent only with the click event (type 2).
	 */
	public static void lotteryPage(int type, String value) {
		if (type == 0) {
			EventTracker.track("1000048", "page",
					"tanchishezx", "", "", "show");
		} else if(type == 1) {
			EventTracker.track("1000048", "page",
					"tanchishezx", "", "", "close");
		} else if(type == 2) {
			EventTracker.track("1000048", "page",
					"tanchishezx", "", value, "click");
		}

	}

	/**
	 * Forwards the six fields to EventTracker unchanged.
	 */
	public static void uploadDot(String eventCode, String groupName,
			String pageId, String moduleId, String desc, String vast) {
		EventTracker.track(eventCode, groupName, pageId,
				moduleId, desc, vast);
	}

	public static void ranking() {
	}

	@Override
	public void skinListSuccess(String info) {
		if (isDestroy()) {
			return;
		}
		doFuncWithGame(SKIN_LIST, info, true);
	}

	@Override
	public void changeSkinSuccess(String info) {
		if (isDestroy()) {
			return;
		}
		doFuncWithGame(CHANGE_SKIN, info, true);
	}

	/**
	 * Forwards the purchase JSON, then subtracts what was spent: consume_gold 200 gives
	 * updateTotal(-200, 0).
	 */
	@Override
	public void buySkinSuccess(String info, SkinInfo skinInfo) {
		if (isDestroy()) {
			return;
		}
		doFuncWithGame(BUY_SKIN, info, true);
		if (skinInfo != null && skinInfo.getCode() == 0 && skinInfo.getData() != null) {
			mAchievementTips = skinInfo.getData().isAchievement_tips();
			mNewUserTaskTips = skinInfo.getData().isNew_user_task_tips();
			updateTotal(-skinInfo.getData().getConsume_gold(),
					-skinInfo.getData().getConsume_ticket());
		}
	}

	/**
	 * Pushed without release, so the CULTIVATE_LIST callback keeps receiving lists until onDestroy
	 * frees it.
	 */
	@Override
	public void cultivateListSuccess(String info) {
		if (isDestroy()) {
			return;
		}
		doFuncWithGame(CULTIVATE_LIST, info, false);
	}

	/**
	 * Forwards the upgrade JSON, then subtracts the gold and tickets it consumed from the totals.
	 */
	@Override
	public void cultivateUpdateSuccess(String info, CultivateInfo cultivateInfo) {
		if (isDestroy()) {
			return;
		}
		doFuncWithGame(UPDATE_CULTIVATE, info, true);
		if (cultivateInfo != null && cultivateInfo.getCode() == 0 && cultivateInfo.getData() != null) {
			updateTotal(-cultivateInfo.getData().getConsume_gold(),
					-cultivateInfo.getData().getConsume_ticket());
		}
	}

	@Override
	public void cultivateFail() {
		if (isDestroy()) {
			return;
		}
		ToastUtils.show(getString(R.string.update_fail));
	}

	@Override
	public void lotteryIndexSuccess(String info) {
		if (isDestroy()) {
			return;
		}
		doFuncWithGame(LOTTERY_INDEX, info, true);
	}

	@Override
	public void lotteryIndexFail() {
		if (isDestroy()) {
			return;
		}
		String info = "{\"code\": -1," +
				"\"message\": \"网络异常\"," +
				"\"data\": {}}";
		doFuncWithGame(LOTTERY_INDEX, info, true);
	}

	/**
	 * The JSON is forwarded first, then parsed again only to refresh the new-user task tip flag.
	 */
	@Override
	public void lotteryTurnSuccess(String info) {
		if (isDestroy()) {
			return;
		}
		doFuncWithGame(LOTTERY_TURN, info, true);
		LotteryInfo lotteryInfo = JsonUtil.fromJson(info, LotteryInfo.class);
		if (lotteryInfo != null && lotteryInfo.getCode() == 0 && lotteryInfo.getData() != null) {
			mNewUserTaskTips = lotteryInfo.getData().isNew_user_task_tips();
		}
	}

	@Override
	public void lotteryTurnFail() {
		if (isDestroy()) {
			return;
		}
		String info = "{\"code\": -1," +
				"\"message\": \"网络异常\"," +
				"\"data\": {}}";
		doFuncWithGame(LOTTERY_TURN, info, true);
	}

	@Override
	public void lotteryFreeTurnSuccess(String info) {
		if (isDestroy()) {
			return;
		}
		doFuncWithGame(LOTTERY_FREE_TURN, info, true);
		LotteryInfo lotteryInfo = JsonUtil.fromJson(info, LotteryInfo.class);
		if (lotteryInfo != null && lotteryInfo.getCode() == 0 && lotteryInfo.getData() != null) {
			mNewUserTaskTips = lotteryInfo.getData().isNew_user_task_tips();
		}
	}

	@Override
	public void lotteryAddTimeSuccess(String info) {
		if (isDestroy()) {
			return;
		}
		doFuncWithGame(LOTTERY_ADD_TIME, info, true);
	}

	@Override
	public void lotterySuperBoxSuccess(String info) {
		if (isDestroy()) {
			return;
		}
		doFuncWithGame(LOTTERY_SUPER_BOX, info, true);
	}

	public static void skinList(int id) {
		mThis.mFuncIDMap.put(SKIN_LIST, id);
		mThis.mSkinModel.getSkinList(mThis);
	}

	public static void changeSkin(int id, int skinId) {
		mThis.mFuncIDMap.put(CHANGE_SKIN, id);
		mThis.mSkinModel.changeSkin(mThis, skinId);
	}

	public static void buySkin(int id, int skinId) {
		mThis.mFuncIDMap.put(BUY_SKIN, id);
		mThis.mSkinModel.buySkin(mThis, skinId);
	}

	public static void cultivateList(int id) {
		mThis.mFuncIDMap.put(CULTIVATE_LIST, id);
		mThis.mCultivateModel.requestList(mThis);
	}

	public static void updateCultivate(int id, String cultivateType) {
		mThis.mFuncIDMap.put(UPDATE_CULTIVATE, id);
		mThis.mCultivateModel.requestUpdate(mThis, cultivateType);
	}

	public static void lotteryIndex(int id) {
		mThis.mFuncIDMap.put(LOTTERY_INDEX, id);
		if (mThis != null && mThis.mLotteryModel != null) {
			mThis.mLotteryModel.requestIndex(mThis);
		}
	}

	public static void lotteryTurn(int id) {
		mThis.mFuncIDMap.put(LOTTERY_TURN, id);
		if (mThis != null && mThis.mLotteryModel != null) {
			mThis.mLotteryModel.requestTurn(mThis);
		}
	}

	/**
	 * Plays ad "rewardvideochj"; on success the free turn is requested, and on failure an error
	 * payload answers LOTTERY_FREE_TURN.
	 */
	public static void lotteryTurnFree(int id) {
		mThis.mFuncIDMap.put(LOTTERY_FREE_TURN, id);
		mThis.showAdVideo("rewardvideochj");
	}

	/**
	 * Plays ad "rewardvideochjq"; only success requests the added time, whose reply answers
	 * LOTTERY_ADD_TIME.
	 */
	public static void lotteryAddTime(int id) {
		mThis.mFuncIDMap.put(LOTTERY_ADD_TIME, id);
		mThis.showAdVideo("rewardvideochjq");
	}

	public static void lotterySuperBox(int id) {
		mThis.mFuncIDMap.put(LOTTERY_SUPER_BOX, id);
		if (mThis != null && mThis.mLotteryModel != null) {
			mThis.mLotteryModel.requestSuperBox(mThis);
		}
	}

	/**
	 * Registers under BUY_SKIN and plays ad "rewardvideosksh"; on success the ad buys mSkinNum,
	 * and buySkinSuccess answers the same key.
	 */
	public static void drawSkin(int id, int skinId) {
		mThis.mFuncIDMap.put(BUY_SKIN, id);
		mThis.mSkinNum = skinId;
		mThis.showAdVideo("rewardvideosksh");
	}

	/**
	 * Registers under UPDATE_CULTIVATE and plays ad "rewardvideoup"; on success the stored type is
	 * upgraded and cultivateUpdateSuccess answers.
	 */
	public static void strategyUpgrade(int id, String cultivateType) {
		if (mThis != null) {
			mThis.mFuncIDMap.put(UPDATE_CULTIVATE, id);
			mThis.mCultivateType = cultivateType;
			mThis.showAdVideo("rewardvideoup");
		}
	}

	/**
	 * Mode 0 passes 7 to requestPlayerInfo; team passes 5 with mode 1 and prop match passes 7 with
	 * mode 2.
	 */
	public static void match(int id) {
		if (null != mThis && !mThis.isDestroy()) {
			mThis.mFuncIDMap.put(MATCH, id);
			mThis.mCurrentRobot = 0;
			mThis.mRobotModel.requestPlayerInfo(mThis, 7);
		}
	}

	public static void team(int id) {
		if (null != mThis && !mThis.isDestroy()) {
			mThis.mFuncIDMap.put(TEAM, id);
			mThis.mCurrentRobot = 1;
			mThis.mRobotModel.requestPlayerInfo(mThis, 5);
		}
	}

	public static void propMatch(int id) {
		if (null != mThis && !mThis.isDestroy()) {
			mThis.mFuncIDMap.put(PROP_MATCH, id);
			mThis.mCurrentRobot = 2;
			mThis.mRobotModel.requestPlayerInfo(mThis, 7);
		}
	}

	public static void level(int id) {
		mThis.mFuncIDMap.put(LEVEL, id);
		mThis.mDuanInfoModel.requestIndex(mThis);
	}

	public static void dunaSettle(int id) {
		mThis.mFuncIDMap.put(DUAN_SETTLE, id);
		mThis.mDuanInfoModel.requestSettle(mThis);
	}

	public static void getGameType(int id) {
		if (null != mThis) {
			mThis.mFuncIDMap.put(GET_GAME_TYPE, id);
			if(mThis.mUserInfoModel != null) {
				mThis.mUserInfoModel.getGameType(mThis);
			}
		}
	}

	/**
	 * Prepends the local player at index 0, then serializes the list for the current mode. An
	 * empty or failed reply sends nothing here.
	 */
	@Override
	public void playerInfoSuccess(PlayerInfo info) {
		if (isDestroy()) {
			return;
		}
		if (null != info && info.getCode() == 0 && info.getData() != null) {
			List<PlayerInfo.DataBean> dataList = info.getData();
			if (dataList != null && dataList.size() > 0) {
				PlayerInfo.DataBean player = new PlayerInfo.DataBean();
				AccountManager mAccountManager = AccountManager.getInstance(mThis);
				player.setAvatar_url(mAccountManager.getAvatarUrl());
				player.setNick_name(mAccountManager.getNickname());
				dataList.add(0, player);
				if (mCurrentRobot == 0) {
					if (mThis != null) {
						String listInfoStr = new GsonBuilder().create()
								.toJson(dataList);
						String playerInfo = "{\"data\":" + listInfoStr + " }";
						mThis.doFuncWithGame(MATCH, playerInfo, true);
					}
				} else if (mCurrentRobot == 1) {
					// The first size/2 entries form one team and the rest the other, with a random
					// choice of which is team 1: 6 entries with isUpTeam true gives indices 0–2
					// team 1 and 3–5 team 2.
					boolean isUpTeam = new Random().nextBoolean();
					for (int i = 0; i < dataList.size(); i++) {
						if (isUpTeam) {
							if (i < dataList.size() / 2) {
								dataList.get(i).setTeam(1);
							} else {
								dataList.get(i).setTeam(2);
							}
						} else {
							if (i < dataList.size() / 2) {
								dataList.get(i).setTeam(2);
							} else {
								dataList.get(i).setTeam(1);
							}
						}
					}
					if (mThis != null) {
						String listInfoStr = new GsonBuilder().create()
								.toJson(dataList);
						String playerInfo = "{\"data\":" + listInfoStr + " }";
						mThis.doFuncWithGame(TEAM, playerInfo, true);
					}
				} else if (mCurrentRobot == 2) {
					if (mThis != null) {
						String listInfoStr = new GsonBuilder().create()
								.toJson(dataList);
						String playerInfo = "{\"data\":" + listInfoStr + " }";
						mThis.doFuncWithGame(PROP_MATCH, playerInfo, true);
					}
				}
			}
		}
	}

	/**
	 * Sends an empty data array to the current mode's key so the game can continue.
	 */
	@Override
	public void playerInfoError() {
		if (isDestroy()) {
			return;
		}
		if (mThis != null) {
			if (mCurrentRobot == 0) {
				mThis.doFuncWithGame(MATCH, "{\"data\":[]}", true);
			} else if (mCurrentRobot == 1){
				mThis.doFuncWithGame(TEAM, "{\"data\":[]}", true);
			} else if (mCurrentRobot == 2){
				mThis.doFuncWithGame(PROP_MATCH, "{\"data\":[]}", true);
			}
		}
	}

	/**
	 * Stores the team settle and play-again ids; offline it pushes the cached totals at once.
	 */
	public static void teamSettle(String info, int id, int playAgainId) {
		mThis.mFuncIDMap.put(TEAM_SETTLE, id);
		mThis.mFuncIDMap.put(TEAM_PLAY_AGAIN, playAgainId);
		if (NetUtil.isNetworkAvailable(mThis)) {
			mThis.mGameInfo = JsonUtil.fromJson(info, GameInfo.class);
			if (null != mThis.mGameInfo) {
				mThis.mTeamModel.settleTeam(mThis, mThis.mGameInfo);
			}
		} else {
			mThis.mInviteTicket = 0;
			mThis.updateTeamSettle();
		}
	}

	/**
	 * Keeps the reply in mTeamInfo for the team dialog, shows it with scene "popzd" and adds
	 * ticket plus invite ticket; the TEAM_SETTLE push comes from that dialog.
	 */
	@Override
	public void teamSettleSuccess(TeamInfo teamInfo) {
		if (isDestroy()) {
			return;
		}
		if (NetUtil.isNetworkAvailable(this)) {
			if (null != teamInfo && teamInfo.getCode() == 0
				&& teamInfo.getData() != null) {
				this.mTeamInfo = teamInfo;
				mDailyTips = teamInfo.getData().isDaily_tips();
				mAchievementTips = teamInfo.getData().isAchievement_tips();
				TeamInfo.DataBean.NewUserReward mNewUserReward = teamInfo.getData().getNew_user_reward();
				if (mNewUserReward != null) {
					mIsShow = mNewUserReward.isIs_show();
					mSurplusTimes = mNewUserReward.getSurplus_times();
				}
				mNewUserTaskTips = teamInfo.getData().isNew_user_task_tips();
				showAssembleTeamGameOverWindow(teamInfo.getData().getTicket(),
						teamInfo.getData().getGold(), mGameInfo, "popzd");
				mInviteTicket = teamInfo.getData().getInvite_ticket();
				updateTotal(teamInfo.getData().getGold(),
						teamInfo.getData().getTicket() + teamInfo.getData().getInvite_ticket());
				return;
			}
		}
		mInviteTicket = 0;
		updateTeamSettle();
	}

	@Override
	public void teamSettleFail() {
		if (isDestroy()) {
			return;
		}
		mInviteTicket = 0;
		updateTeamSettle();
	}

	@Override
	public void dunaIndexSuccess(String info) {
		if (isDestroy()) {
			return;
		}
		doFuncWithGame(LEVEL, info, true);
	}

	/**
	 * Forwards the JSON only for code 0 with data; other replies leave DUAN_SETTLE registered.
	 */
	@Override
	public void dunaSettleSuccess(DuanInfo duanInfo, String info) {
		if (isDestroy()) {
			return;
		}
		if (duanInfo != null && duanInfo.getCode() == 0 && duanInfo.getData() != null) {
			doFuncWithGame(DUAN_SETTLE, info, true);
		}
	}


	/**
	 * Opens the cash-out page only when user info supplied an address.
	 */
	public static void cashOut() {
		if(!TextUtils.isEmpty(mThis.mCashUrl)) {
			H5Launcher.launch(mThis, mThis.mCashUrl);
		}
	}

	/**
	 * Reuses one dialog while it exists and applies the cancelable flag on every call, even when
	 * it is already showing.
	 */
	@Override
	public void showLoadingDialog(boolean cancelable) {
		if (isDestroy()) {
			return;
		}
		if (mProgressDialog == null) {
			mProgressDialog = LoadingDialogFactory.create(this);
		}
		mProgressDialog.setCancelable(cancelable);
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * Dropping the reference after dismissing makes the next show create a new dialog.
	 */
	@Override
	public void dismissLoadingDialog() {
		if (isDestroy()) {
			return;
		}
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Only stores the id; update() invokes it with "1" when the matching AppEvent arrives.
	 */
	public static void exitGame(int id) {
		mThis.mFuncIDMap.put(EXIT_GAME, id);
	}

	/**
	 * On event type 6 this opens the login screen, finishes this activity and answers EXIT_GAME
	 * with "1".
	 */
	@Override
	public void update(Observable o, Object arg) {
		if (arg instanceof AppEvent && ((AppEvent) arg).getType() == 6) {
			LoginPigActivity.start(this);
			finish();
			doFuncWithGame(EXIT_GAME, "1", true);
		}
	}

	/**
	 * Skipped when no instance is registered; otherwise sets multi-touch on the engine's GL view.
	 */
	public static void multipleTouchEnabled(boolean flag) {
		if (mThis != null) {
			mThis.getGLSurfaceView().setMultipleTouchEnabled(flag);
		}
	}

}
