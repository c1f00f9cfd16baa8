package com.elririo.cydarex20.ui.theme.thememovie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.bean.movie.MovieDetail;
import com.elririo.cydarex20.ui.theme.player.ExpressionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 影片评论列表：第一行是影片信息（有详情时），其后每行一条评论
 */
public class MoviecommentAdapter extends BaseAdapter {
	private Context context;
	private MovieDetail movieDetail;
	private List<Comment> comments = new ArrayList<Comment>();

	public MoviecommentAdapter(Context context) {
		this.context = context;
	}

	public void refreshDetail(MovieDetail movieDetail) {
		this.movieDetail = movieDetail;
		notifyDataSetChanged();
	}

	public void refreshComment(List<Comment> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	private int headerCount() {
		return movieDetail == null ? 0 : 1;
	}

	@Override
	public int getCount() {
		return headerCount() + comments.size();
	}

	@Override
	public Object getItem(int position) {
		return position < headerCount() ? movieDetail : comments.get(position - headerCount());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_live_comment_lv, parent, false);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
		if (position < headerCount()) {
			tvName.setText(movieDetail.getName() + "  " + (movieDetail.getRating() == null ? "" : String.valueOf(movieDetail.getRating())));
			tvContent.setText(movieDetail.getSummary());
		} else {
			Comment comment = comments.get(position - headerCount());
			tvName.setText(comment.getSender_name());
			tvContent.setText(ExpressionUtil.getExpressionString(context, comment.getMsg(), ExpressionUtil.ZHENGZE));
		}
		return convertView;
	}
}
