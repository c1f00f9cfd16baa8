/*
 * Feeds a list view that shows a tribe's works three to a row. refreshData copies the given movies
 * into the adapter, getCount turns their number into a row count, and getView fills the three
 * cells of row p from indices 3p, 3p+1 and 3p+2. Each recycled row's holder records the row it was
 * last bound to. Its onClick uses that row to find which movie a tapped cell belongs to and opens
 * the movie player with that movie's id.
 */
package com.elririo.cydarex20.ui.tabtwo.tribedetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.movie.MovieDetail;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.adapter.holder.ViewHolder;
import org.droidparts.annotation.inject.InjectView;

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
        // Rounds up so a partial last row still counts; e.g. 7 works give 7/3 = 2 plus 1 for the
        // remainder, 3 rows, while 6 works give exactly 2.
        return this.movies.size() % 3 == 0 ? this.movies.size() / 3 : this.movies.size() / 3 + 1;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the whole list whatever the position, since a row stands for up to three works
        // rather than one.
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
        ItemHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_tribe_works, null);
            holder = new ItemHolder(this, convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ItemHolder) convertView.getTag();
        }
        // Set on every bind because the holder travels with a recycled view; onClick reads it to
        // map a tapped cell back to the row now shown.
        holder.position = position;
        // A cell past the end of the list is made INVISIBLE, not GONE, so it keeps its space and
        // the other cells stay in their columns; e.g. with 7 works, row 2 shows index 6 and hides
        // the cells for 7 and 8.
        if (position * 3 < this.movies.size())
        {
            holder.llWorks1.setVisibility(View.VISIBLE);
            if (this.movies.get(position * 3) != null)
            {
                holder.tvName1.setText(this.movies.get(position * 3).getName());
                // A missing create time clears the date text so the recycled cell does not keep
                // another work's date.
                if (this.movies.get(position * 3).getCreateTime() != null)
                    holder.tvTime1.setText(CommonUtils.formatChineseMonthDay(this.movies.get(position * 3).getCreateTime().getTime()));
                else
                    holder.tvTime1.setText("");
                // Without a poster a null URI is still passed rather than skipping the call, so
                // the loader drops any pending load for this view and replaces the poster left
                // from its previous use.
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
     * Replaces the list contents and notifies, so getCount is recomputed from the new size and
     * every visible row is rebound.
     */
    public void refreshData(List<MovieDetail> list)
    {
        this.movies.clear();
        this.movies.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The three cell layouts are injected with click=true, and this holder implements the click
     * listener that tells them apart.
     */
    static class ItemHolder extends ViewHolder
        implements View.OnClickListener
    {

        @InjectView(click=true, id=R.id.ll_works1)
        LinearLayout llWorks1;

        @InjectView(click=true, id=R.id.ll_works2)
        LinearLayout llWorks2;

        @InjectView(click=true, id=R.id.ll_works3)
        LinearLayout llWorks3;

        @InjectView(id=R.id.rc_works_capture1)
        RoundRectImageView rcCapture1;

        @InjectView(id=R.id.rc_works_capture2)
        RoundRectImageView rcCapture2;

        @InjectView(id=R.id.rc_works_capture3)
        RoundRectImageView rcCapture3;
        /**
         * Row index from the last getView call, not injected; the three cells it covers start at
         * position * 3.
         */
        int position;

        @InjectView(id=R.id.tv_works_name1)
        TextView tvName1;

        @InjectView(id=R.id.tv_works_name2)
        TextView tvName2;

        @InjectView(id=R.id.tv_works_name3)
        TextView tvName3;

        @InjectView(id=R.id.tv_works_time1)
        TextView tvTime1;

        @InjectView(id=R.id.tv_works_time2)
        TextView tvTime2;

        @InjectView(id=R.id.tv_works_time3)
        TextView tvTime3;

        final AdapterWorks adapter;

        public ItemHolder(AdapterWorks adapter, View view)
        {
        super(view);
        this.adapter = adapter;
        }

        @Override
        public void onClick(View view)
        {
        // Cells are told apart by comparing the tapped view with the three layouts; each branch
        // re-checks the index against the current list, which may have shrunk since the row was
        // bound.
        if (view == this.llWorks1)
        {
            if ((this.position * 3 < this.adapter.movies.size()) && (this.adapter.movies.get(this.position * 3) != null))
            AppNavigator.openMoviePlayer(this.adapter.movies.get(this.position * 3).getId(), this.adapter.context);
        }
        else if (view == this.llWorks2)
        {
            if ((this.position * 3 + 1 < this.adapter.movies.size()) && (this.adapter.movies.get(this.position * 3 + 1) != null))
            AppNavigator.openMoviePlayer(this.adapter.movies.get(this.position * 3 + 1).getId(), this.adapter.context);
        }
        else if (view == this.llWorks3)
        {
            if ((this.position * 3 + 2 < this.adapter.movies.size()) && (this.adapter.movies.get(this.position * 3 + 2) != null))
            AppNavigator.openMoviePlayer(this.adapter.movies.get(this.position * 3 + 2).getId(), this.adapter.context);
        }
        }
    }
}
