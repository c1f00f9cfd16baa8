/*
 * Binds a list of Group objects to list rows, each showing a logo, name, comma-joined tags,
 * description and a join button whose label depends on the session user. Tapping a row stores the
 * group in AppSession and opens GroupInfoActivity. Tapping the join button either asks the
 * OnLoginListener to start login or calls joinOrQuitGroup. That method saves the row position in a
 * field, registers this adapter on the EventBus and runs the request on BackgroundExecutor.
 * onJoinOrQuit then unregisters and either shows an error toast or marks the saved row joined and
 * redraws.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.business.user.SocialBusiness;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.custom.AnimateFirstDisplayListener;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.AppPreferences;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.group.GroupInfoActivity;

import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.bus.EventBus;

public class GroupLvAdapter extends BaseAdapter
{
	Context context ;
	private List<Group> data ;
	private boolean isShow ;
	OnLoginListener onLoginListener ;
	/**
	 * Set by joinOrQuitGroup and read by onJoinOrQuit to find which group a reply belongs to; each
	 * later click overwrites it.
	 */
	private int position ;
	private AnimateFirstDisplayListener animateDisplayListener;
	private DisplayImageOptions imageOptions ;
	
	public GroupLvAdapter(Context context , List<Group> data , boolean isShow)
	{
		this.context = context ;
		this.data = data ;
		this.isShow = isShow ;
		animateDisplayListener = new AnimateFirstDisplayListener();
		imageOptions = CommonUtils.createImageOptions(R.drawable.default_profile) ;
	}

	/**
	 * Must be set before a logged-out user taps the join button, because the click handler calls
	 * this listener directly.
	 */
	public void setOnLoginListener(OnLoginListener onLoginListener)
	{
		this.onLoginListener = onLoginListener;
	}

	public void refreshData(List<Group> data)
	{
		this.data = data ;
		notifyDataSetChanged() ;
	}
	@Override
	public int getCount()
	{
		return data == null ? 0 :  data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data == null ?  null : data.get(position);
	}
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		Holder holder ;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.common_group_lv_item_layout , null) ;
			holder = new Holder() ;
			holder.ivImg = (CircleImageView)convertView.findViewById(R.id.iv_group_img) ;
			holder.tvName = (TextView)convertView.findViewById(R.id.tv_group_name) ;
			holder.tvTag = (TextView)convertView.findViewById(R.id.tv_group_tag) ;
			holder.tvDes = (TextView)convertView.findViewById(R.id.tv_group_des) ;
			holder.tvState = (TextView)convertView.findViewById(R.id.tv_state) ;
			// The constructor flag decides whether the join button appears, and it is applied only
			// when a row is inflated.
			if(isShow)
			{
				holder.tvState.setVisibility(View.VISIBLE) ;
			}
			else
			{
				holder.tvState.setVisibility(View.GONE) ;
			}
			convertView.setTag(holder) ;
		}
		else
		{
			holder = (Holder)convertView.getTag() ;
		}
		final Group group = data.get(position) ;
		ImageLoader.getInstance().displayImage(group.getLogo(), holder.ivImg,imageOptions,animateDisplayListener);
		holder.tvName.setText(group.getName()) ;
		List<String> taglist = group.getTagList() ;
		// Cleared first so that a reused row does not keep the previous group's tags when this
		// group has none.
		holder.tvTag.setText("") ;
		if (taglist!=null)
		{
			if(!taglist.isEmpty())
			{
				StringBuffer tag=new StringBuffer() ;
				for(String s:group.getTagList())
				{
					tag.append(s+",") ;
				}
				// Removes the trailing comma the loop leaves: tags a and b build "a,b," and
				// display as "a,b". The isEmpty check above keeps this from running on an empty
				// buffer.
				tag.deleteCharAt(tag.length()-1) ;
				holder.tvTag.setText(tag.toString()) ;
			}
		}
		holder.tvDes.setText(group.getDescription());
		// With no session user the button always offers to join. With a user, a group that is
		// already joined or is owned by that user shows a disabled joined label.
		User user = AppSession.getInstance().getUser() ;
		if(user == null)
		{
			holder.tvState.setText("加入该群") ;
			holder.tvState.setTextColor(context.getResources().getColor(R.color.text_btn_color)) ;
			holder.tvState.setEnabled(true) ;
		}
		else
		{
			if(group.isJoined() || group.getUser_id() == user.getId())
			{
				holder.tvState.setText("已加入") ;
				holder.tvState.setTextColor(context.getResources().getColor(R.color.text_color)) ;
				holder.tvState.setEnabled(false) ;
			}
			else
			{
				holder.tvState.setText("加入该群") ;
				holder.tvState.setTextColor(context.getResources().getColor(R.color.text_btn_color)) ;
				holder.tvState.setEnabled(true) ;

			}
		}
		// Listeners are attached again on every bind so they capture this row's position and
		// group, not those of the view's earlier item.
		holder.tvState.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Login is checked through AppPreferences here, not through the AppSession user
				// that chose the label above.
				if(!AppPreferences.isLoggedIn(context))
				{
					onLoginListener.onGoLogin() ;
				}
				else
				{
					joinOrQuitGroup(position, group.getId(), group.isJoined());
				}
			}
		});
		convertView.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				// The group is stored in the session before the screen starts, and is also passed
				// as the "sGroup" extra that GroupInfoActivity reads.
				AppSession.getInstance().setCurrentGroup(group) ;
				  Intent intent = new Intent(context, GroupInfoActivity.class) ;
				  intent.putExtra("sGroup", group) ;
				  context.startActivity(intent) ;
			}
		});
		return convertView ;
	}
	/**
	 * Registration happens before the background request starts, so the result event that reaches
	 * onJoinOrQuit is not missed.
	 */
	final void joinOrQuitGroup(int position , final long groupId , final boolean joined)
	{
		this.position = position ;
		EventBus.registerAnnotatedReceiver(this);
		BackgroundExecutor.getInstance().execute(new Runnable()
		{	
			@Override
			public void run()
			{
				SocialBusiness.JoinOrQuitGroup(groupId, joined);
			}
		});
	}
	public interface OnLoginListener
	{
		public void onGoLogin() ;
	}
	class Holder
	{
		CircleImageView ivImg ;
		TextView tvName ;
		TextView tvDes ;
		TextView tvTag ;
		TextView tvState ;
	}
	/**
	 * Runs once per request because it unregisters itself first. The data is expected to be a
	 * CydarexEvent whose payload is a Result when the request succeeds.
	 */
	@ReceiveEvents(name = "SocialBusiness.EVT_JOINORQUIT_GROUP")
	private void onJoinOrQuit(String action, Object data)
	{
		EventBus.unregisterAnnotatedReceiver(this); 
		CydarexEvent event = (CydarexEvent)data;
		if(event.getStatus().equals("HTTP_RESPONSE_FAIL"))
		{
			ToastUtils.showToast(context, event.getErrorMessage());
		}
		else
		{
			Result result = (Result)event.getData();
			String resultString = result.getResult() ;
			if("RESULT_OK".equals(resultString))
			{
				// Sets the joined flag to true on the group at the saved position, then redraws so
				// that row shows the disabled joined label.
				this.data.get(position).setJoined(true);
				notifyDataSetChanged();
			}
			else
			{
				ToastUtils.showToast(context, ApiConfig.getResultMessage(resultString));
			}
		} 
		 
	}
}
