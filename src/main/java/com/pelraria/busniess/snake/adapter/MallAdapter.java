package com.pelraria.busniess.snake.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.leshu.snake.R;
import com.pelraria.busniess.snake.bean.MallBean;
import com.pelraria.busniess.snake.text.SizeTagHandler;
import com.pelraria.lib.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 猪币商城列表，按 ListBean.type 分行：0 头部（余额） 1 商品 2、4 标题 3 间隔
 */
public class MallAdapter extends RecyclerView.Adapter<MallAdapter.ViewHolder> {
    private Context context;
    private List data = new ArrayList();

    public MallAdapter(Context context) {
        this.context = context;
    }

    /**
     * clear 为 true 时替换全部数据，否则追加在后面
     */
    public void setData(List data, boolean clear) {
        if (clear) {
            this.data = new ArrayList();
        }
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List getData() {
        return data;
    }

    private MallBean.DataBean.InfoBean.ListBean getItem(int position) {
        return (MallBean.DataBean.InfoBean.ListBean) data.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        switch (viewType) {
            case 0:
                layout = R.layout.item_mall_header;
                break;
            case 2:
            case 4:
                layout = R.layout.item_mall_title;
                break;
            case 3:
                layout = R.layout.item_mall_space;
                break;
            default:
                layout = R.layout.item_mall_goods;
                break;
        }
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MallBean.DataBean.InfoBean.ListBean bean = getItem(position);
        if (holder.name != null) {
            // 名称可含 html 和 <size>，头部的余额用大字
            holder.name.setText(bean.getName() == null ? "" : Html.fromHtml(bean.getName(), null,
                    new SizeTagHandler(bean.type == 0 ? 24 : 14)));
        }
        if (holder.price != null) {
            holder.price.setText(bean.getPrice() + "猪币");
        }
        if (holder.image != null) {
            ImageLoader.load(context, holder.image, bean.getImg(), R.color.transparent);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView price;
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            price = itemView.findViewById(R.id.tv_price);
            image = itemView.findViewById(R.id.iv_image);
        }
    }
}
