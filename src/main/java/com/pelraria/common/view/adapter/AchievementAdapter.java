/*
 * Shows a list of achievements in a RecyclerView, one item_achievement row each. onBindViewHolder
 * fills a row from the achievement at that position: the reward icon and amount, a status button
 * whose text and look depend on the status code, and a progress bar of finish against need. Only
 * status 1 makes the button clickable, and the click passes that achievement to the listener set
 * through setOnAchievementClickListener. The list is kept as given, and a null list gives zero
 * rows.
 */
package com.pelraria.common.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.leshu.snake.R;
import com.pelraria.business.utils.DimenUtils;
import com.pelraria.busniess.snake.bean.AchievementInfo;

import java.util.List;

public class AchievementAdapter extends RecyclerView.Adapter<AchievementAdapter.ViewHolder> {
    private Context context;
    /**
     * Kept by reference, so later changes to the list show only after the adapter is notified.
     */
    private List<AchievementInfo.DataBean.Achievement> achievements;
    /**
     * May be null, in which case clicks do nothing. It is read at click time, so a listener set
     * later still receives clicks on rows that are already bound.
     */
    private OnAchievementClickListener listener;
    public AchievementAdapter(Context context, List<AchievementInfo.DataBean.Achievement> achievements) {
        this.context = context;
        this.achievements = achievements;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_achievement, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (achievements != null) {
            // The first row gets 5dp at the top and bottom and every other row only at the bottom,
            // so the list starts with a 5dp gap and each gap between rows is 5dp. Both branches
            // set the padding, so a recycled holder never keeps the other case.
            if (position == 0) {
                holder.root_layout.setPadding(0, DimenUtils.dp2px(5), 0, DimenUtils.dp2px(5));
            } else {
                holder.root_layout.setPadding(0, 0, 0, DimenUtils.dp2px(5));
            }
            final AchievementInfo.DataBean.Achievement achievement = achievements.get(position);
            // Appending an empty string turns a null name into the text null instead of failing.
            holder.name.setText(achievement.getName() + "");
            // A ticket reward wins over gold when both are positive. With neither, the icon and
            // amount are cleared so a recycled row shows no stale reward.
            if (achievement.getTicket() > 0) {
                // 红包
                holder.icon.setImageResource(R.drawable.ic_envelopes);
                holder.num.setText(achievement.getTicket() + "");
            } else if (achievement.getGold() > 0) {
                // 金币
                holder.icon.setImageResource(R.drawable.ic_coin);
                holder.num.setText(achievement.getGold() + "");
            } else {
                holder.icon.setImageDrawable(null);
                holder.num.setText("");
            }

            // Cleared first because holders are reused; otherwise a row last bound with status 1
            // would keep its click handler.
            holder.status.setOnClickListener(null);
            if (achievement.getStatus() == 0) {
                holder.status.setText(context.getString(R.string.incomplete));
                holder.status.setTextColor(Color.WHITE);
                holder.status.setBackgroundResource(R.drawable.ic_btn_wait_draw);
            } else if (achievement.getStatus() == 1) {
                holder.status.setText(context.getString(R.string.get));
                holder.status.setTextColor(0xFF9C550B);
                holder.status.setBackgroundResource(R.drawable.ic_btn_task_draw);
                holder.status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAchievementClick(achievement);
                        }
                    }
                });
            } else if (achievement.getStatus() == 2) {
                holder.status.setText(context.getString(R.string.has_get));
                holder.status.setTextColor(Color.WHITE);
                holder.status.setBackgroundResource(R.drawable.ic_btn_task_drawed);
            }

            // The max is set before the progress so the finish value is not clamped to an old max.
            // For example, need 10 and finish 3 fills the bar to 3 of 10, with the texts 3 and /10
            // beside it.
            holder.progress.setMax(achievement.getNeed());
            holder.progress.setProgress(achievement.getFinish());

            holder.level.setText(achievement.getFinish() + "");
            holder.need.setText("/" + achievement.getNeed());

        }
    }

    @Override
    public int getItemCount() {
        if (achievements != null) return achievements.size();
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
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
        @Bind(R.id.status)
        TextView status;
        @Bind(R.id.progress)
        ProgressBar progress;
        @Bind(R.id.root_layout)
        LinearLayout root_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnAchievementClickListener(OnAchievementClickListener listener) {
        this.listener = listener;
    }

    public interface OnAchievementClickListener {
        void onAchievementClick(AchievementInfo.DataBean.Achievement achievement);
    }
}
