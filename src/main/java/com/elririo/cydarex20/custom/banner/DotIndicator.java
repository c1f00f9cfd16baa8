/*
 * Row of dot ImageViews in a horizontal LinearLayout, with one dot added per banner page through
 * addDot. Each dot uses a selector drawable. The current page is marked by disabling its dot while
 * every other dot is enabled.
 */
package com.elririo.cydarex20.custom.banner;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elririo.cydarex20.R;

public class DotIndicator extends LinearLayout {

	private Context context = null;
	public LinearLayout dotContainer = null;  //点的容器布局,包括Banner 的一组点

	public DotIndicator(Context context) {
		super(context);

		this.context = context;

		//初始化点的容器
		initContainer();
	}

	/**
	 * 初始化点容器视图
	 * */
	private void initContainer(){

		dotContainer = new LinearLayout(context);

		dotContainer.setOrientation(LinearLayout.HORIZONTAL);

		addView(dotContainer);
	}

	/**
	 * 添加一个页面指示器
	 * */
	public void addDot(){
		//创建一个图片视图
		ImageView imgView = new ImageView(context);
		//设置图片
		imgView.setImageDrawable(context.getResources().getDrawable(R.drawable.banner_point_selector));
		//创建线性布局
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		//设置当前页点图片间距
		params.setMargins(10, 10, 10, 10);
		//添加到布局中
		dotContainer.addView(imgView, params);
	}

	/**
	 * 设置banner当前页指示
	 * 
	 * @param index 
	 * 		banner中页索引，从0开始
	 * */
	public void setCurrentDot(int index){
		//获取子View
		int count = dotContainer.getChildCount();
		//设置每个子view的激活状态
		for(int i=0; i<count; i++){
			// An index outside 0 to count-1 matches no dot, which leaves all dots enabled.
			if(i == index)
				dotContainer.getChildAt(i).setEnabled(false);
			else
				dotContainer.getChildAt(i).setEnabled(true);
		}
	}
}
