/*
 * Popup half the screen wide and high that lists a fixed first entry followed by the category
 * names from the session's InitData. When shown it highlights the current type, and on a tap it
 * closes and reports the tapped position to the listener. Position 0 is the fixed entry, and
 * positions from 1 follow the categories in order. If InitData is absent when the popup is built,
 * the list is rebuilt on each showing until categories load.
 */
package com.elririo.cydarex20.ui.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.InitData;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityTypePopu extends PopupWindow implements OnClickListener, OnItemClickListener{

	private ListView lvType;
	
	Context context;
	
	List<String> typeList=new ArrayList<String>();
	
	private OnSelectActivityTypeListener listener;
	
	private LvAdapter adapter;
	
	/**
	 * Set only after categories were loaded, so showAsDropDown knows whether to rebuild the list.
	 */
	private boolean initType=false;
	
	public interface OnSelectActivityTypeListener{
		void onSelectActivityType(int index);
	}
	
	public ActivityTypePopu(Context context, OnSelectActivityTypeListener listener) {
		super();
		this.context=context;
		this.listener=listener;
		onInit();
	}
	
	/**
	 * type is matched as an exact string; if it is not in the list, indexOf gives -1 and no row is
	 * highlighted.
	 */
	public void showAsDropDown(View anchor, int xoff, int yoff,String type) {
		if(!initType){
			initTypeItem();
		}
		int index=typeList.indexOf(type);
		adapter.setSelectItem(index);
		// Invalidated rather than changed so every row view is rebuilt with its new background.
		adapter.notifyDataSetInvalidated();
		super.showAsDropDown(anchor, xoff, yoff);
	}
	
	private void onInit() {
		
		setWidth(CommonUtils.getDisplayMetrics(context).widthPixels / 2);
		setHeight(CommonUtils.getDisplayMetrics(context).heightPixels / 2);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background is set so that outside touches and the back key can dismiss the popup.
		setBackgroundDrawable(new BitmapDrawable());

		View view = LayoutInflater.from(context).inflate(
				R.layout.activity_type_popu_layout, null);

		setContentView(view);
		
		lvType=(ListView) view.findViewById(R.id.lv_type);
		lvType.setOnItemClickListener(this);
		adapter=new LvAdapter();
		lvType.setAdapter(adapter);
		
		initTypeItem();
		
	}
	
	/**
	 * Clears the list before refilling it, so repeated calls never duplicate entries.
	 */
	private void initTypeItem(){
		typeList.clear();
		typeList.add("首页");
		InitData initData=AppSession.getInstance().getInitData();
		if(initData!=null){
			List<String> list=initData.getCategories();
			typeList.addAll(list);
			initType=true;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The selection is stored before dismissing, and the listener runs last, after the popup
		// is closed.
		adapter.setSelectItem(position);
		adapter.notifyDataSetInvalidated();
		dismiss();
		listener.onSelectActivityType(position);
	}

	private class LvAdapter extends BaseAdapter{

		/**
		 * -1 means no row is selected, since no position matches it.
		 */
		int selectItem=-1;
		
		@Override
		public int getCount() {
			return typeList.size();
		}

		@Override
		public Object getItem(int position) {
			return typeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public void setSelectItem(int position) {
			selectItem=position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.activity_type_lv_item_layout, null);
				holder=new Holder();
				holder.tvType=(TextView) convertView.findViewById(R.id.tv_type);
				convertView.setTag(holder);
			}else{
				holder=(Holder) convertView.getTag();
			}
			String type=typeList.get(position);
			holder.tvType.setText(type);
			// Both branches set the background because a recycled view may still carry the
			// highlight of another row.
			if(selectItem==position){
				convertView.setBackgroundResource(R.drawable.activity_type_tv_selected_bg);
			}else{
				convertView.setBackgroundResource(R.color.transparent);
			}
			return convertView;
		}
	}
	
	
	private class Holder{
		TextView tvType;
	}

	
}
