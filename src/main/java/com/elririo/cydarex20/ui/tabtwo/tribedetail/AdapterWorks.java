package com.elririo.cydarex20.ui.tabtwo.tribedetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.movie.MovieDetail;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that shows a tribe's works three per row. Row n holds the works at indexes 3n, 3n+1 and
 * 3n+2.
 */
public class AdapterWorks extends BaseAdapter
{
    Context context;
    List<MovieDetail> movies = new ArrayList<MovieDetail>();

    public AdapterWorks(Context context)
    {
        this.context = context;
    }

    // three works per row
    @Override
    public int getCount()
    {
        // Rounds up to whole rows. For example, 7 works give 3 rows, 6 give 2, and none give 0.
        return this.movies.size() % 3 == 0 ? this.movies.size() / 3 : this.movies.size() / 3 + 1;
    }

    @Override
    public Object getItem(int position)
    {
        return this.movies;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        AdapterWorks$ItemHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_tribe_works, null);
            holder = new AdapterWorks$ItemHolder(this, convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (AdapterWorks$ItemHolder) convertView.getTag();
        }
        // Must be set on every bind because holders are recycled. The click handler uses it to
        // find this row's three works.
        holder.position = position;
        // Visibility 0 is VISIBLE and 4 is INVISIBLE. Empty slots in the last row keep their
        // space, so the filled slots stay in place. For example, with 7 works, row 2 shows only
        // its first slot.
        if (position * 3 < this.movies.size())
        {
            holder.llWorks1.setVisibility(View.VISIBLE);
            if (this.movies.get(position * 3) != null)
            {
                holder.tvName1.setText(this.movies.get(position * 3).getName());
                if (this.movies.get(position * 3).getCreateTime() != null)
                    holder.tvTime1.setText(CommonUtils.formatChineseMonthDay(this.movies.get(position * 3).getCreateTime().getTime()));
                else
                    holder.tvTime1.setText("");
                if (this.movies.get(position * 3).getPoster() != null)
                    ImageLoader.getInstance().displayImage(this.movies.get(position * 3).getPoster().getIndex(), holder.rcCapture1, CommonUtils.createImageOptions(R.drawable.other_bg));
                else
                    ImageLoader.getInstance().displayImage(null, holder.rcCapture1, CommonUtils.createImageOptions(R.drawable.other_bg));
            }
        }
        else
        {
            holder.llWorks1.setVisibility(View.INVISIBLE);
        }
        if (position * 3 + 1 < this.movies.size())
        {
            holder.llWorks2.setVisibility(View.VISIBLE);
            if (this.movies.get(position * 3 + 1) != null)
            {
                holder.tvName2.setText(this.movies.get(position * 3 + 1).getName());
                if (this.movies.get(position * 3 + 1).getCreateTime() != null)
                    holder.tvTime2.setText(CommonUtils.formatChineseMonthDay(this.movies.get(position * 3 + 1).getCreateTime().getTime()));
                else
                    holder.tvTime2.setText("");
                if (this.movies.get(position * 3 + 1).getPoster() != null)
                    ImageLoader.getInstance().displayImage(this.movies.get(position * 3 + 1).getPoster().getIndex(), holder.rcCapture2, CommonUtils.createImageOptions(R.drawable.other_bg));
                else
                    ImageLoader.getInstance().displayImage(null, holder.rcCapture2, CommonUtils.createImageOptions(R.drawable.other_bg));
            }
        }
        else
        {
            holder.llWorks2.setVisibility(View.INVISIBLE);
        }
        if (position * 3 + 2 < this.movies.size())
        {
            holder.llWorks3.setVisibility(View.VISIBLE);
            if (this.movies.get(position * 3 + 2) != null)
            {
                holder.tvName3.setText(this.movies.get(position * 3 + 2).getName());
                if (this.movies.get(position * 3 + 2).getCreateTime() != null)
                    holder.tvTime3.setText(CommonUtils.formatChineseMonthDay(this.movies.get(position * 3 + 2).getCreateTime().getTime()));
                else
                    holder.tvTime3.setText("");
                if (this.movies.get(position * 3 + 2).getPoster() != null)
                    ImageLoader.getInstance().displayImage(this.movies.get(position * 3 + 2).getPoster().getIndex(), holder.rcCapture3, CommonUtils.createImageOptions(R.drawable.other_bg));
                else
                    ImageLoader.getInstance().displayImage(null, holder.rcCapture3, CommonUtils.createImageOptions(R.drawable.other_bg));
            }
        }
        else
        {
            holder.llWorks3.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Replaces the works with a copy of the given list and redraws the rows.
     */
    public void refreshData(List<MovieDetail> list)
    {
        this.movies.clear();
        this.movies.addAll(list);
        notifyDataSetChanged();
    }
}
