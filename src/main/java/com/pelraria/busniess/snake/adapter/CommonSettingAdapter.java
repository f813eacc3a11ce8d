package com.pelraria.busniess.snake.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.leshu.snake.R;
import com.pelraria.busniess.snake.bean.SettingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置、反馈列表：普通行（左图标、标题、右文字、右图标）、分割线、输入框
 */
public class CommonSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SettingInfo.SettingBean> data = new ArrayList<>();
    private OnItemClickListener listener;

    public CommonSettingAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SettingInfo.SettingBean> data) {
        this.data = data != null ? data : new ArrayList<SettingInfo.SettingBean>();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public SettingInfo.SettingBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getStyle().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == SettingInfo.SettingLayoutStyle.Divider.ordinal()) {
            return new Holder(inflater.inflate(R.layout.item_setting_divider, parent, false));
        } else if (viewType == SettingInfo.SettingLayoutStyle.Edit.ordinal()) {
            return new Holder(inflater.inflate(R.layout.item_setting_edit, parent, false));
        }
        return new NormalHolder(inflater.inflate(R.layout.item_setting_normal, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SettingInfo.SettingBean bean = data.get(position);
        if (holder instanceof NormalHolder) {
            NormalHolder normal = (NormalHolder) holder;
            normal.title.setText(bean.getTitle());
            normal.title.setTextColor(bean.getTitleColor());
            normal.rightText.setText(bean.getRightText());
            normal.rightText.setTextColor(bean.getRightTextColor());
            // 0 表示没有图标
            if (bean.getLeftRes() != 0) {
                normal.leftIcon.setVisibility(View.VISIBLE);
                normal.leftIcon.setImageResource(bean.getLeftRes());
            } else {
                normal.leftIcon.setVisibility(View.GONE);
            }
            if (bean.getRightRes() != 0) {
                normal.rightIcon.setVisibility(View.VISIBLE);
                normal.rightIcon.setImageResource(bean.getRightRes());
            } else {
                normal.rightIcon.setVisibility(View.GONE);
            }
        }
        if (bean.getStyle() != SettingInfo.SettingLayoutStyle.Divider) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    static class NormalHolder extends Holder {
        ImageView leftIcon;
        TextView title;
        TextView rightText;
        ImageView rightIcon;

        NormalHolder(View itemView) {
            super(itemView);
            leftIcon = itemView.findViewById(R.id.iv_left);
            title = itemView.findViewById(R.id.tv_title);
            rightText = itemView.findViewById(R.id.tv_right);
            rightIcon = itemView.findViewById(R.id.iv_right);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
