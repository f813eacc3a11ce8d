/*
 * Builds a full-screen dialog with two tabs, daily tasks and achievements, each backed by its own
 * RecyclerView and adapter. A caller creates a Builder, sets a TaskActionListener and calls build,
 * which creates the dialog, the lists and the adapters. The caller then pushes data with
 * setTaskData and setAchievementData and calls show; both setters rely on build having run first.
 * Clicks inside either list become onTaskAction calls carrying a type code and the clicked item's
 * task number, entry id and material id. The tab last chosen, held in currentTab, decides which
 * analytics event show and dismiss report.
 */
package com.pelraria.common.view.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.leshu.snake.R;
import com.pelraria.business.analytics.event.EventTracker;
import com.pelraria.business.utils.DimenUtils;
import com.pelraria.busniess.snake.bean.AchievementInfo;
import com.pelraria.busniess.snake.bean.TaskInfo;
import com.pelraria.common.view.adapter.AchievementAdapter;
import com.pelraria.common.view.adapter.TaskAdapter;
import com.pelraria.lib.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 任务&成就弹出框
 */
public class TaskAchievementDialog extends Dialog {

    /**
     * Only the Builder creates instances, using the SignDialog style.
     */
    private TaskAchievementDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Receives every list click wired in build; the last three arguments are copied from the
     * clicked item's getters.
     */
    public interface TaskActionListener {
        public void onTaskAction(int type, int task_num, String actId, String materialId);//type 1日常  2分段  3成就
    }

    public static class Builder {
        @Bind(R.id.today)
        TextView today;//今天
        @Bind(R.id.achievement)
        TextView achievement;//成就
        @Bind(R.id.taskRecyclerView)
        RecyclerView taskRecyclerView;
        @Bind(R.id.achieveRecyclerView)
        RecyclerView achieveRecyclerView;
        @Bind(R.id.root_layout)
        FrameLayout root_layout;
        @Bind(R.id.rl_top)
        RelativeLayout rl_top;

        private Context context;
        private TaskAchievementDialog dialog;
        private TaskActionListener listener;
        private TaskAdapter taskAdapter;
        private AchievementAdapter achievementAdapter;
        /**
         * Holds 0 for the task tab and 1 for the achievement tab. It starts at 0 and is not reset
         * by dismiss, so a reopened dialog reports the tab last chosen.
         */
        private int currentTab = 0;
        /**
         * Mixed element types: setTaskData puts the whole speed-progress list at index 0, followed
         * by the daily entries.
         */
        private List<Object> taskItems;
        private List<AchievementInfo.DataBean.Achievement> achievementItems;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(TaskActionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The context must be an Activity, because its window manager supplies the display width
         * used for all sizing here.
         */
        public Builder build() {
            dialog = new TaskAchievementDialog(context, R.style.SignDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_task_achievement, null);
            int width = ScreenUtils.getScreenWidth(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentView(view, layoutParams);
            Window dialogWindow = dialog.getWindow();
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;   //高度设置为屏幕
            params.width = display.getWidth();    //宽度设置为屏幕
            dialog.getWindow().setAttributes(params);     //设置生效
            dialogWindow.setGravity(Gravity.CENTER);
            ButterKnife.bind(this, view);

            // The panel is 40dp narrower than the screen and keeps a 335:485 width-to-height
            // ratio. For example, on a 1080px screen where 40dp is 120px, the width is 960 and the
            // height is 960*485/335, which is 1389 after integer division.
            ViewGroup.LayoutParams lp = root_layout.getLayoutParams();
            lp.width = display.getWidth() - DimenUtils.dp2px(40);
            lp.height = lp.width * 485 / 335;
            root_layout.setLayoutParams(lp);

            // The top bar uses the same width with a 335:60 ratio. For example, 960*60/335 gives
            // 171. Multiplying before dividing keeps the rounding loss under one pixel.
            ViewGroup.LayoutParams rl_lp = rl_top.getLayoutParams();
            rl_lp.width = display.getWidth() - DimenUtils.dp2px(40);
            rl_lp.height = rl_lp.width * 60 / 335;
            rl_top.setLayoutParams(rl_lp);

            //任务
            LinearLayoutManager gridLayoutManager = new LinearLayoutManager(context);
            taskRecyclerView.setLayoutManager(gridLayoutManager);
            taskItems = new ArrayList<>();
            taskAdapter = new TaskAdapter(context, taskItems);
            // Progress items report type 2 and daily items report type 1. Clicks are dropped while
            // no listener is set.
            taskAdapter.setTaskListener(new TaskAdapter.OnTaskClickListener() {
                @Override
                public void onProgressClick(TaskInfo.DataBean.Progress progress) {
                    if (listener != null) {
                        listener.onTaskAction(2, progress.getTask_num(), progress.getActentryid(), progress.getMaterialid());
                    }
                }

                @Override
                public void onDailyClick(TaskInfo.DataBean.Daily daily) {
                    if (listener != null) {
                        listener.onTaskAction(1, daily.getTask_num(), daily.getActentryid(), daily.getMaterialid());
                    }
                }
            });
            taskRecyclerView.setAdapter(taskAdapter);

            //成就
            LinearLayoutManager gridLayoutManager2 = new LinearLayoutManager(context);
            achieveRecyclerView.setLayoutManager(gridLayoutManager2);
            achievementItems = new ArrayList<>();
            // setAchievementData later clears and refills this same list and notifies this
            // adapter, rather than building a new one.
            achievementAdapter = new AchievementAdapter(context, achievementItems);
            achievementAdapter.setOnAchievementClickListener(new AchievementAdapter.OnAchievementClickListener() {
                @Override
                public void onAchievementClick(AchievementInfo.DataBean.Achievement achievement) {
                    if (listener != null) {
                        listener.onTaskAction(3, achievement.getTask_num(), achievement.getActentryid(), achievement.getMaterialid());
                    }
                }
            });
            achieveRecyclerView.setAdapter(achievementAdapter);
            return this;
        }

        /**
         * The chosen tab gets the title background and dark text, the other tab loses its
         * background and gets translucent white text, and only the chosen tab's list stays
         * visible. Each tab click also tracks that tab's show event.
         */
        @OnClick({R.id.iv_close, R.id.today, R.id.achievement})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.iv_close:
                    dismiss();
                    break;
                case R.id.today:
                    currentTab = 0;
                    today.setTextColor(context.getResources().getColor(R.color.white));
                    today.setBackgroundResource(R.drawable.ic_dialog_task_title);
                    today.setTextColor(0xff9C550B);
                    achievement.setBackground(null);
                    achievement.setTextColor(0xB2FFFFFF);
                    achieveRecyclerView.setVisibility(View.GONE);
                    taskRecyclerView.setVisibility(View.VISIBLE);
                    EventTracker.track("1000039", "page", "tanchishezx", "", "", "show");
                    break;
                case R.id.achievement:
                    currentTab = 1;
                    achievement.setTextColor(context.getResources().getColor(R.color.white));
                    achievement.setBackgroundResource(R.drawable.ic_dialog_task_title);
                    achievement.setTextColor(0xff9C550B);
                    today.setBackground(null);
                    today.setTextColor(0xB2FFFFFF);
                    taskRecyclerView.setVisibility(View.GONE);
                    achieveRecyclerView.setVisibility(View.VISIBLE);
                    EventTracker.track("1000047", "entry", "tanchishezx", "", "", "show");
                    break;
            }
        }


        /**
         * dialog is kept after closing, so show can open the same dialog again without another
         * build. The close event tracked depends on currentTab.
         */
        public void dismiss() {
            try {
                if (dialog != null) {
                    dialog.dismiss();
                }
            } catch (Exception e) {

            }

            if (currentTab == 0) {
                EventTracker.track("1000039", "page", "tanchishezx", "", "", "close");
            } else if (currentTab == 1) {
                EventTracker.track("1000047", "entry", "tanchishezx", "", "", "close");
            }
        }


        /**
         * The tracked event follows currentTab and is sent even if build never ran.
         */
        public void show() {
            try {
                if (dialog != null) {
                    dialog.show();
                }
            } catch (Exception e) {

            }
            if (currentTab == 0) {
                EventTracker.track("1000039", "page", "tanchishezx", "", "", "show");
            } else if (currentTab == 1) {
                EventTracker.track("1000047", "entry", "tanchishezx", "", "", "show");
            }
        }

        /**
         * Must follow build, and dataBean must not be null. For example, with 4 daily entries
         * taskItems ends with 5 elements: the progress list at position 0, then the daily entries.
         * The current experience is set before the refresh so the redrawn rows can use it.
         */
        public void setTaskData(TaskInfo.DataBean dataBean) {
            taskItems.clear();
            taskItems.add(dataBean.getSpeed_progress_list());
            taskItems.addAll(dataBean.getDaily_list());
            taskAdapter.setProgress(dataBean.getCurrent_exp());
            taskAdapter.notifyDataSetChanged();
        }

        /**
         * Replaces the whole list rather than appending; info must not be null, since addAll needs
         * a collection.
         */
        public void setAchievementData(List<AchievementInfo.DataBean.Achievement> info) {
            achievementItems.clear();
            achievementItems.addAll(info);
            achievementAdapter.notifyDataSetChanged();
        }
    }


}
