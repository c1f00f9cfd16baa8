/*
 * Full-screen popup shown for joining a tribe: refreshData fills in the tribe logo, its name
 * wrapped in '#' and a member count, and a tap on the full-screen root layout dismisses it. onInit
 * runs from the constructor, so the views exist before refreshData is called.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.thread.Tribe;
import com.elririo.cydarex20.custom.CircleImageView;

/**
 * 加入部落的提示pop
 */
public class TribeJoinPop extends PopupWindow{
    View rootView;
    RelativeLayout rlRoot;
    CircleImageView userLogo;
    TextView userNum ,tribeName;
    Context context;
    Tribe tribe;
    public TribeJoinPop(Context context) {
        this.context = context;
        onInit();
    }

    public void refreshData(Tribe t){
        this.tribe = t;
        // A null tribe is stored but leaves the views showing whatever they showed before.
        if(tribe != null){
            ImageLoader.getInstance().displayImage(tribe.getLogo(),userLogo);
            tribeName.setText("#"+tribe.getName()+"#");
            // Adds one to the stored count; for example a member count of 41 displays "42".
            userNum.setText(""+(tribe.getMemberCount()+1));
        }
    }

    public  void onInit(){
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_tribe_join,null);
        setContentView(rootView);
        // Unlike the other popups here, no background or focus is set, so closing relies on the
        // rlRoot click listener below.
        setOutsideTouchable(true);
        //撑满全屏的一个布局，直接dismiss
        rlRoot = (RelativeLayout) rootView.findViewById(R.id.rl_root);
        userLogo = (CircleImageView) rootView.findViewById(R.id.ci_user_logo);
        tribeName = (TextView) rootView.findViewById(R.id.tv_tribe_name);
        userNum = (TextView) rootView.findViewById(R.id.tv_user_num);
        rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

}
