/*
 * Shows sign-in days in a RecyclerView, one item_sign_in row per day, each compared against the
 * currentDay given at construction. onBindViewHolder picks the draw button's image and writes a
 * signType code back into that day's bean, so the click listener receives the bean already marked
 * with the case it was shown in. Each row's back view spins with one endless rotation. Those views
 * are collected so that startAnimations and stopAnimations can restart or clear all of them.
 */
package com.pelraria.common.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.leshu.snake.R;
import com.pelraria.busniess.snake.bean.SignInfo;
import com.pelraria.busniess.snake.view.StrokeTextView;

import java.util.ArrayList;
import java.util.List;

public class SiginInAdapter extends RecyclerView.Adapter<SiginInAdapter.ViewHolder> {
    private Context context;
    private List<SignInfo.DataBean.InfoBean> signInfos;
    private OnSignInClickListener listener;
    /**
     * Fixed for the adapter's life; rows are classed as past, today or future only by comparing
     * their day with this value.
     */
    private int currentDay;
    /**
     * One Animation object, started on every back view.
     */
    private Animation rotateAnimation;
    /**
     * Grows with each distinct back view that gets bound and is never emptied, so it also keeps
     * views of recycled holders.
     */
    private List<View> backViews;

    public SiginInAdapter(Context context, List<SignInfo.DataBean.InfoBean> signInfos, int currentDay) {
        this.context = context;
        this.signInfos = signInfos;
        this.currentDay = currentDay;
        backViews = new ArrayList<>();
        // Turns 0 to 360 degrees around the view's centre every 5000 ms, at a steady speed and
        // with no end.
        rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(5000);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_in, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (signInfos != null) {
            final SignInfo.DataBean.InfoBean infoBean = signInfos.get(position);
            holder.title.setText(String.format(context.getString(R.string.day), infoBean.getDay() + ""));

            // Hidden first because holders are reused; only a signed past day shows it again.
            holder.signined.setVisibility(View.GONE);
            // signType codes: past signed 6, past unsigned 1, today signed and doubled 4, today
            // signed only 2, today unsigned 3, future 5. For example, with currentDay 3, a day 2
            // with is_sign 0 shows the supply image and gets 1.
            if (infoBean.getDay() < currentDay) {

                if (infoBean.getIs_sign() == 1) {
                    holder.draw.setVisibility(View.GONE);
                    holder.signined.setVisibility(View.VISIBLE);
                    infoBean.setSignType(6);
                } else {
                    holder.draw.setVisibility(View.VISIBLE);
                    holder.draw.setImageResource(R.drawable.ic_supply_draw);
                    infoBean.setSignType(1);
                }

            } else if (infoBean.getDay() == currentDay) {
                if (infoBean.getIs_sign() == 1) {
                    if (infoBean.getIs_double() == 1) {
                        holder.draw.setVisibility(View.VISIBLE);
                        holder.draw.setImageResource(R.drawable.ic_drawed);
                        infoBean.setSignType(4);
                    } else {
                        holder.draw.setVisibility(View.VISIBLE);
                        holder.draw.setImageResource(R.drawable.ic_draw);
                        infoBean.setSignType(2);
                    }
                } else {
                    holder.draw.setVisibility(View.VISIBLE);
                    holder.draw.setImageResource(R.drawable.ic_sign);
                    infoBean.setSignType(3);
                }
            } else {
                holder.draw.setVisibility(View.VISIBLE);
                holder.draw.setImageResource(R.drawable.ic_wait_draw);
                infoBean.setSignType(5);
            }

            // Ticket takes precedence over gold, and a row with neither hides the whole reward
            // area.
            if (infoBean.getTicket() > 0) {
                // 红包
                holder.lay_income.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.drawable.ic_envelopes);
                holder.income.setText("+" + infoBean.getTicket() + " ");
            } else if (infoBean.getGold() > 0) {
                // 金币
                holder.lay_income.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.drawable.ic_coin);
                holder.income.setText("+" + infoBean.getGold() + " ");
            } else {
                holder.lay_income.setVisibility(View.GONE);
            }
            // A new listener is set on every bind, so a click always passes this position's bean.
            holder.draw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSignInClick(infoBean);
                    }
                }
            });

            // Started on every bind; the contains check keeps each view listed once even when its
            // holder is bound many times.
            holder.back.startAnimation(rotateAnimation);
            if (!backViews.contains(holder.back)) {
                backViews.add(holder.back);
            }
        }
    }

    /**
     * Reaches only views that have been bound at least once.
     */
    public void startAnimations() {
        for (View view : backViews) {
            view.startAnimation(rotateAnimation);
        }
    }

    /**
     * Stops the rotation on every collected view; onBindViewHolder starts it again on any row
     * bound afterwards.
     */
    public void stopAnimations() {
        for (View view : backViews) {
            view.clearAnimation();
        }
    }

    @Override
    public int getItemCount() {
        return signInfos == null ? 0 : signInfos.size();
    }

    public void setOnSignInClickListener(OnSignInClickListener listener) {
        this.listener = listener;
    }

    public interface OnSignInClickListener {
        void onSignInClick(SignInfo.DataBean.InfoBean infoBean);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.back)
        View back;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.income)
        StrokeTextView income;
        @Bind(R.id.icon)
        ImageView icon;
        @Bind(R.id.skin)
        ImageView skin;
        @Bind(R.id.signined)
        TextView signined;
        @Bind(R.id.draw)
        ImageView draw;
        @Bind(R.id.lay_income)
        View lay_income;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Needs income to be set already, which ButterKnife.bind on the line above does.
            income.setShaderColor(0xff000000);
        }
    }
}
