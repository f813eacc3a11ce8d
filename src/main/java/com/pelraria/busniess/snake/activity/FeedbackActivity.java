/*
 * Shows a feedback screen where the user checks one or more reasons from a fixed list, types free
 * text, and submits both through FeedbackPresenter. onCreate binds the views, builds the list
 * adapter in initViews and fills it in loadSettings, which must run after initViews because it
 * writes to that adapter. Tapping a reason toggles its right-side icon, and that icon is the only
 * record of the selection; submit reads the icons back, along with the text from the last row.
 * onSubmitResult shows the outcome and closes the screen.
 */
package com.pelraria.busniess.snake.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.leshu.snake.R;
import com.pelraria.business.analytics.event.EventTracker;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.common.toast.ToastUtils;
import com.pelraria.busniess.snake.adapter.CommonSettingAdapter;
import com.pelraria.busniess.snake.bean.SettingInfo;
import com.pelraria.busniess.snake.request.FeedbackPresenter;
import com.pelraria.busniess.snake.view.SpacingItemDecoration;
import com.pelraria.lib.common.utils.ActivityNavigator;
import com.pelraria.lib.common.utils.DensityUtils;
import com.pelraria.lib.common.utils.MainHandler;
import com.pelraria.lib.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements CommonSettingAdapter.OnItemClickListener, FeedbackPresenter
		.FeedbackView {
	@Bind(R.id.recyclerview)
	RecyclerView recyclerview;
	@Bind(R.id.tv_middle)
	TextView tvMiddle;
	@Bind(R.id.btn_login_exit)
	Button btn_login_exit;

	private CommonSettingAdapter adapter;
	private FeedbackPresenter presenter;
	@Bind(R.id.fl_title)
	protected FrameLayout fl_title;

	public static void start(Context mContext) {
		ActivityNavigator.start(mContext, FeedbackActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		EventTracker.track("1000033", "page", "tanchishezx", "", "", "show");
		// Binding has to come before initViews, which reads the bound fields.
		ButterKnife.bind(this);
		initViews();
		loadSettings();
	}

	/**
	 * Hides the soft keyboard before finishing, so every close path drops it, including the back
	 * view and the delayed close after submit.
	 */
	@Override
	public void finish() {
		ScreenUtils.hideSoftInput(FeedbackActivity.this);
		super.finish();
	}

	public int getLayoutId() {
		return R.layout.activity_pig_feedback;
	}

	/**
	 * Eight reason rows with tags "1" to "8" all start unchecked, and a final Edit-style row holds
	 * the free-text field; the submit handler and onItemClick both assume that text row is the
	 * last item.
	 */
	public void loadSettings() {
		List<SettingInfo.SettingBean> settings = new ArrayList<>();
		settings.add(new SettingInfo.SettingBean("1", "游戏闪退", 0, R.drawable.ic_feed_uncheck, "", SettingInfo
				.SettingLayoutStyle.Normal));
		settings.add(new SettingInfo.SettingBean("2", "无法进入游戏", 0, R.drawable.ic_feed_uncheck, "", SettingInfo
				.SettingLayoutStyle.Normal));
		settings.add(new SettingInfo.SettingBean("3", "广告无法观看", 0, R.drawable.ic_feed_uncheck, "", SettingInfo
				.SettingLayoutStyle.Normal));
		settings.add(new SettingInfo.SettingBean("4", "卡顿", 0, R.drawable.ic_feed_uncheck, "", SettingInfo
				.SettingLayoutStyle.Normal));
		settings.add(new SettingInfo.SettingBean("5", "界面错位重叠", 0, R.drawable.ic_feed_uncheck, "", SettingInfo
				.SettingLayoutStyle.Normal));
		settings.add(new SettingInfo.SettingBean("6", "界面加载慢", 0, R.drawable.ic_feed_uncheck, "", SettingInfo
				.SettingLayoutStyle.Normal));
		settings.add(new SettingInfo.SettingBean("7", "黑屏白屏", 0, R.drawable.ic_feed_uncheck, "", SettingInfo
				.SettingLayoutStyle.Normal));
		settings.add(new SettingInfo.SettingBean("8", "其他异常", 0, R.drawable.ic_feed_uncheck, "", SettingInfo
				.SettingLayoutStyle.Normal));
		settings.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Edit));
		adapter.setData(settings);
		adapter.setOnItemClickListener(this);
	}

	public void initViews() {
		recyclerview.setLayoutManager(new LinearLayoutManager(this));
		recyclerview.addItemDecoration(new SpacingItemDecoration(DensityUtils.dp2px(this, 14)));
		adapter = new CommonSettingAdapter(this);
		recyclerview.setAdapter(adapter);
		tvMiddle.setText("反馈投诉");
		adapter.setOnItemClickListener(this);
		// From KitKat on, the title bar is padded by the status bar height so its content sits
		// below the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			fl_title.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
		} else {
			fl_title.setPadding(0, 0, 0, 0);
		}
		btn_login_exit.setText("提交");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.clear();
			presenter = null;
		}
		ButterKnife.unbind(this);
	}

	/**
	 * The last position is the text row, which is scrolled into view after 500 ms instead of being
	 * toggled. Any other row flips between the unchecked and the checked icon and is redrawn.
	 */
	@Override
	public void onItemClick(View itemView, int position) {
		if (position == adapter.getItemCount() - 1) {
			recyclerview.postDelayed(new Runnable() {
				@Override
				public void run() {
					// onDestroy may have unbound the view to null before the delayed task runs.
					if (recyclerview != null) {
						recyclerview.scrollToPosition(position);
					}
				}
			}, 500);
		} else {
			SettingInfo.SettingBean item = adapter.getItem(position);
			if (item.getRightRes() == R.drawable.ic_feed_uncheck) {
				item.setRightRes(R.drawable.ic_feed_checked);
			} else {
				item.setRightRes(R.drawable.ic_feed_uncheck);
			}
			adapter.notifyItemChanged(position);
			EventTracker.track("1000033", "page", "tanchishezx", "", item.getTag(), "click");
		}
	}

	@OnClick({R.id.btn_login_exit, R.id.tv_left})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_left:
				finish();
				EventTracker.track("1000019", "actclick", "tanchishezx", "", "", "close");
				break;
			case R.id.btn_login_exit:
				// The presenter is created lazily on the first submit and cleared in onDestroy.
				if (presenter == null) {
					presenter = new FeedbackPresenter();
				}
				StringBuffer sb = new StringBuffer();
				// Collects the tags of checked rows, each followed by a comma, so rows 1 and 3
				// checked give "1,3,". The text row's icon is 0, so it never matches.
				for (int i = 0; i < adapter.getItemCount(); i++) {
					SettingInfo.SettingBean bean = adapter.getItem(i);
					if (bean.getRightRes() == R.drawable.ic_feed_checked) {
						sb.append(bean.getTag());
						sb.append(",");
					}
				}
				String content = "";
				// Reads the text row by its adapter position. If that row is not laid out, it is
				// scrolled into view and nothing is submitted yet.
				RecyclerView.ViewHolder editHolder = recyclerview.findViewHolderForAdapterPosition(adapter.getItemCount() - 1);
				if (editHolder == null) {
					recyclerview.scrollToPosition(adapter.getItemCount() - 1);
					return;
				}
				View editView = editHolder.itemView;
				if (editView != null) {
					EditText et_content = (EditText) editView.findViewById(R.id.et_content);
					if (et_content != null) {
						content = et_content.getText().toString();
					}
				}

				String error = sb.toString();
				// A checked reason is required; the free text may be empty. This check runs after
				// the text-row lookup, so an off-screen text row returns early even when nothing
				// is checked.
				if (TextUtils.isEmpty(error)) {
					ToastUtils.show("请选择反馈原因");
					return;
				}
				presenter.submitFeedback(this, error, content);
				break;
		}
	}

	@Override
	public void onSubmitResult(String msg) {
		ToastUtils.show(msg);
		MainHandler.getInstance().postDelayed(() -> {
			closeDelayed();
		}, 1500);
	}


	private void closeDelayed() {
		finish();
	}
}
