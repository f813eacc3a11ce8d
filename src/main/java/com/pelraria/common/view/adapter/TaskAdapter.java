/*
 * Feeds a RecyclerView with two kinds of row, chosen by the runtime type of each entry in items: a
 * chest progress row and daily task rows. Chest rows go to bindProgress, which waits for the
 * container's measured width and then lays out one chest icon per step along the bar. Daily rows
 * go to bindDaily, which fills the name, reward, status button and completion bar. The chest bar
 * value comes from setProgress, and claimable taps go to the listener set with setTaskListener.
 * Claimable chests shake through an endless animator kept in the icon tag.
 */
package com.pelraria.common.view.adapter;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.leshu.snake.R;
import com.pelraria.business.utils.DimenUtils;
import com.pelraria.busniess.snake.bean.TaskInfo;

import java.util.List;

/**
 * 任务
 */
public class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These view type ids are returned by getItemViewType and switched on in onCreateViewHolder. 0
     * is also the value the RecyclerView.Adapter default returns.
     */
    private static final int VIEW_TYPE_PROGRESS = 0;//每日宝箱
    private static final int VIEW_TYPE_DAILY = 1;//每日任务
    /**
     * The list is held by reference, not copied, so changes the caller makes show up on the next
     * bind.
     */
    private List<Object> items;//数据
    private Context context;
    /**
     * This is the current value of the chest bar. It is read only when the runnable posted by
     * bindProgress runs, so setProgress must be called before that row is bound or refreshed.
     */
    private int progress = 0;//宝箱进度条进度
    private OnTaskClickListener taskListener;

    public TaskAdapter(Context context, List<Object> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_PROGRESS:
                return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_progress, parent, false));
            case VIEW_TYPE_DAILY:
                return new DailyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_daily, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items == null) {
            return;
        }
        Object item = items.get(position);
        if (holder instanceof ProgressViewHolder) {
            // The entry for the chest row is treated as the whole list of chest steps, not as a
            // single step.
            bindProgress((ProgressViewHolder) holder, (List<TaskInfo.DataBean.Progress>) item);
        } else if (holder instanceof DailyViewHolder) {
            bindDaily((DailyViewHolder) holder, (TaskInfo.DataBean.Daily) item);
        }
    }

    private void bindProgress(final ProgressViewHolder holder, final List<TaskInfo.DataBean.Progress> progresses) {
        //节点需要是一步一步递增的
        final int[] size = new int[]{37, 40, 40, 44};
        final int[] imgResId = new int[]{R.drawable.ic_progress_1,
                R.drawable.ic_progress_2, R.drawable.ic_progress_3, R.drawable.ic_progress_4};

        // This is posted so that getWidth returns the measured container width. Called directly
        // during binding, the width can still be 0 before the first layout pass.
        holder.lay_need.post(new Runnable() {
            @Override
            public void run() {
                int width = holder.lay_need.getWidth();

                if (progresses != null && progresses.size() > 0) {
                    // Old icons may still run an infinitely repeating shake animator. Cancelling
                    // them before removeAllViews stops animators on views that are about to be
                    // discarded.
                    for (int c = 0; c < holder.lay_need.getChildCount(); c++) {
                        View oldIcon = holder.lay_need.getChildAt(c).findViewById(R.id.icon);
                        if (oldIcon != null) cancelShake(oldIcon);
                    }
                    holder.lay_need.removeAllViews();

                    // Needs rise step by step, so the last step's need is the total. It is used
                    // both as the bar maximum and as the divisor for icon positions.
                    int need_all = progresses.get(progresses.size() - 1).getNeed();
                    for (int i = 0; i < progresses.size(); i++) {
                        final TaskInfo.DataBean.Progress step = progresses.get(i);

                        // Each step gets its own inflated item. Entry i of size and imgResId gives
                        // that step's icon size in dp and its image.
                        View item = View.inflate(context, R.layout.item_need, null);
                        final ImageView icon = item.findViewById(R.id.icon);
                        ImageView hasDraw = item.findViewById(R.id.hasDraw);

                        // Status 0 means not reached, 1 means reached but not claimed, and 2 means
                        // claimed. Only status 1 shakes and is clickable, and only status 2 shows
                        // the claimed mark.
                        if (step.getStatus() == 0) {
                            hasDraw.setVisibility(View.GONE);
                        } else if (step.getStatus() == 1) {
                            hasDraw.setVisibility(View.GONE);
                            //移动至可领取的宝箱，震动
                            shakeView(icon, 20f, 1000);
                            icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancelShake(icon);

                                    if (taskListener != null) {
                                        taskListener.onProgressClick(step);
                                    }
                                }
                            });
                        } else if (step.getStatus() == 2) {
                            hasDraw.setVisibility(View.VISIBLE);
                        }
                        icon.setImageResource(imgResId[i]);

                        //根据x轴刻度占比设置icon边距
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) icon.getLayoutParams();
                        lp.width = DimenUtils.dp2px(size[i]);
                        lp.height = DimenUtils.dp2px(size[i]) + 2;
                        icon.setAdjustViewBounds(true);
                        icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        icon.setLayoutParams(lp);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Example: width 1000 px and needs 25, 50, 75, 100, so need_all is 100.
                        // The second step gets (50 - 25) / 100 * 1000 = 250 px minus its icon
                        // width as its left margin, so the margin plus the icon spans that step's
                        // share. The last item takes the leftover space through weight 1 instead
                        // of a margin.
                        if (i < progresses.size() - 1) {
                            int last_need = i > 0 ? progresses.get(i - 1).getNeed() : 0;
                            params.leftMargin = (int) ((step.getNeed() - last_need) * 1F / need_all * width) - lp.width;
                        } else {
                            params.weight = 1;
                        }

                        item.setLayoutParams(params);
                        TextView need = item.findViewById(R.id.need);
                        // Concatenating with an empty string turns the int into text. Passing the
                        // int alone to setText would be taken as a string resource id.
                        need.setText("" + step.getNeed());

                        holder.lay_need.addView(item);
                    }

                    holder.progress.setMax(need_all);
                    holder.progress.setProgress(progress);
                }
            }
        });

    }

    private void bindDaily(final DailyViewHolder holder, final TaskInfo.DataBean.Daily daily) {
        holder.name.setText("" + daily.getName());
        // A ticket reward wins over gold when both are positive. With neither, the icon and count
        // are cleared so a recycled holder shows no old reward.
        if (daily.getTicket() > 0) {
            holder.icon.setImageResource(R.drawable.ic_envelopes);
            holder.num.setText("" + daily.getTicket());
        } else if (daily.getGold() > 0) {
            holder.icon.setImageResource(R.drawable.ic_coin);
            holder.num.setText("" + daily.getGold());
        } else {
            holder.icon.setImageDrawable(null);
            holder.num.setText("");
        }
        // The listener is cleared first because holders are reused. Without this, a row bound
        // earlier with status 1 would keep its claim listener.
        holder.status.setOnClickListener(null);
//        0 未完成 1 未领取 2 已领取
        if (daily.getStatus() == 0) {
            holder.status.setText(context.getString(R.string.incomplete));
            holder.status.setTextColor(0xFFFFFFFF);
            holder.status.setBackgroundResource(R.drawable.ic_btn_wait_draw);
        } else if (daily.getStatus() == 1) {
            holder.status.setText(context.getString(R.string.get));
            holder.status.setTextColor(0xFF9C550B);
            holder.status.setBackgroundResource(R.drawable.ic_btn_task_draw);
            holder.status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (taskListener != null) taskListener.onDailyClick(daily);
                }
            });
        } else if (daily.getStatus() == 2) {
            holder.status.setText(context.getString(R.string.has_get));//已领取
            holder.status.setTextColor(0xFFFFFFFF);
            holder.status.setBackgroundResource(R.drawable.ic_btn_task_drawed);
        }
        // Example: exp 15 becomes "+15", which is inserted into the exp_value format string.
        holder.exp.setText(String.format(context.getString(R.string.exp_value), "+" + daily.getExp()));
        // The bar and the text share the same numbers. Finish 3 and need 5 fill the bar to 3 of 5
        // and show "3" followed by "/5".
        holder.progress.setMax(daily.getNeed());
        holder.progress.setProgress(daily.getFinish());
        holder.level.setText("" + daily.getFinish());
        holder.need.setText("/" + daily.getNeed());
    }

    @Override
    public int getItemViewType(int position) {
        // Entries that are neither a Progress nor a Daily fall through to the default, which is 0.
        // They therefore get the chest progress row too.
        if (items != null) {
            Object item = items.get(position);
            if (item instanceof TaskInfo.DataBean.Progress) {
                return VIEW_TYPE_PROGRESS;
            } else if (item instanceof TaskInfo.DataBean.Daily) {
                return VIEW_TYPE_DAILY;
            }
        }
        return super.getItemViewType(position);
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * These holders are inner and non-static. ButterKnife.bind fills their package-private fields
     * through the ViewBinder classes generated for them.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.lay_need)
        LinearLayout lay_need;
        @Bind(R.id.progress)
        ProgressBar progress;

        public ProgressViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class DailyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.icon)
        ImageView icon;
        @Bind(R.id.num)
        TextView num;
        @Bind(R.id.level)
        TextView level;
        @Bind(R.id.need)
        TextView need;
        @Bind(R.id.exp)
        TextView exp;
        @Bind(R.id.status)
        TextView status;
        @Bind(R.id.progress)
        ProgressBar progress;

        public DailyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * This receives taps on a claimable chest step or on the claim button of a claimable daily
     * task. The adapter itself changes no data on a tap.
     */
    public interface OnTaskClickListener {
        void onProgressClick(TaskInfo.DataBean.Progress progress);

        void onDailyClick(TaskInfo.DataBean.Daily daily);
    }

    public void setTaskListener(OnTaskClickListener listener) {
        this.taskListener = listener;
    }

    /**
     * 左右晃动
     *
     * @param view           要抖动的View控件
     * @param degress        晃动的角度
     * @param durationMillis 晃动的时间
     */
    @SuppressLint("WrongConstant")
    private void shakeView(View view, float degress, final long durationMillis) {
        if (view == null) return;

        //定义这个Property为Rotation
        Property<View, Float> degreesProperty = View.ROTATION;
        //关键帧,初始角度0
        Keyframe k0 = Keyframe.ofFloat(0f, 0f);
        //在100ms的时候摇摆到负的degress,其实也就是逆时针degress角度
        Keyframe k1 = Keyframe.ofFloat(.1f, -degress);
        //在200ms的时候摇摆到positive的degress,其实也就是顺时针degress角度
        Keyframe k2 = Keyframe.ofFloat(.2f, degress);
        //一次类推
        Keyframe k3 = Keyframe.ofFloat(.3f, -degress);
        Keyframe k4 = Keyframe.ofFloat(.4f, degress);
        Keyframe k5 = Keyframe.ofFloat(.5f, -degress);
        Keyframe k6 = Keyframe.ofFloat(.6f, degress);
        Keyframe k7 = Keyframe.ofFloat(.7f, -degress);
        Keyframe k8 = Keyframe.ofFloat(.8f, degress);
        Keyframe k9 = Keyframe.ofFloat(.9f, -degress);
        //在结束的时候要回到起点角度
        Keyframe k10 = Keyframe.ofFloat(1f, 0f);
        //PropertyValueHolder
        PropertyValuesHolder shakeBuilder = PropertyValuesHolder.ofKeyframe(degreesProperty, k0, k1, k2, k3, k4, k5, k6, k7, k8, k9, k10);
        //属性动画
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, shakeBuilder);
        //设置动画时长
        animator.setDuration(durationMillis);
        // Each cycle lasts durationMillis, so at 1000 ms the keyframes are 100 ms apart. The angle
        // alternates between -degress and +degress from 0.1 to 0.9 and returns to 0 at the end, so
        // repeats join without a jump. It runs until cancelShake.
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        // The animator is stored in the view's tag under the icon id key. This lets cancelShake
        // find it later, including from bindProgress when the icons are rebuilt.
        view.setTag(R.id.icon, animator);
        //开始动画
        animator.start();
    }

    private void cancelShake(View view) {
        Object tag = view.getTag(R.id.icon);
        if (tag instanceof ObjectAnimator) {
            ((ObjectAnimator) tag).cancel();
        }
        view.setTag(R.id.icon, null);
        // cancel leaves the view at whatever angle it had reached, so the rotation is reset to
        // upright.
        view.setRotation(0f);
    }
}
