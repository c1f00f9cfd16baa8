/*
 * Binds Tribe rows from BaseListAdapter's data list to item_mine_tribe views: logo through
 * ImageLoader, name, description with a fallback text, and an owner badge. The badge image is
 * chosen by the type string set through fillType, which MyTribeActivity sets to "TRIBE" or "FORUM"
 * before loading. Non-owners get no badge.
 */
package com.elririo.cydarex20.ui.mine.mytribe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseListAdapter;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.thread.Tribe;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

public class MyTribeAdapter extends BaseListAdapter<Tribe>
{

    /**
     * Null until fillType is called; an owner row then becomes visible without this code setting
     * any badge image.
     */
    String type;

    public MyTribeAdapter(Context context)
    {
        super(context);
    }

    public void fillType(String type)
    {
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Inflates only when nothing is recycled and caches an ItemHolder in the tag so later
        // binds skip the view lookups.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_mine_tribe, null);
            convertView.setTag(new ItemHolder(this, convertView));
        }

        ItemHolder holder = (ItemHolder) convertView.getTag();
        Tribe model = data.get(position);

        ImageLoader.getInstance().displayImage(model.getLogo(),
                holder.ivLogo,
                CommonUtils.createImageOptions(R.drawable.movielist_back));

        holder.tv_name.setText(model.getName());
        // Only an exactly empty description gets the fixed fallback text; any other value is shown
        // as it is.
        if ("".equals(model.getDescription()))
        {
            holder.tv_sign.setText("该部落酋长太懒，暂无简介");
        } else
        {
            holder.tv_sign.setText(model.getDescription());
        }
        //非创建者不显示图标
        if (model.isOwner())
        {
            // Visibility is set in both branches so a recycled row never keeps the badge of a
            // previous owner row.
            holder.ivOwner.setVisibility(View.VISIBLE);
            if ("FORUM".equals(type))
            {
                //若为影吧 显示吧主图标
                holder.ivOwner.setBackgroundResource(R.drawable.bazhu_mine);
            } else if ("TRIBE".equals(type))
            {
                //若为部落 戴皇冠
                holder.ivOwner.setBackgroundResource(R.drawable.qiuzhang_mine);
            }

        } else
        {
            // Hiding with GONE also frees the badge's space in the row layout.
            holder.ivOwner.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the injected child views of one row so getView can fill them without looking each one
     * up again.
     */
    static class ItemHolder extends ViewHolder
    {

        final MyTribeAdapter adapter;

        @InjectView(id = R.id.tv_name, click = false)
        TextView tv_name;

        @InjectView(id = R.id.tv_sign, click = false)
        TextView tv_sign;

        @InjectView(id = R.id.iv_logo, click = false)
        RoundRectImageView ivLogo;

        @InjectView(id = R.id.iv_owner, click = false)
        ImageView ivOwner;

        public ItemHolder(MyTribeAdapter adapter, View view)
        {
            super(view);
            this.adapter = adapter;
        }

    }
}
