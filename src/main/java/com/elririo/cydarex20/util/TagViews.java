/*
 * Builds the tag views used on tag-editing screens and keeps a FlowLayout of selected tags in step
 * with a list of tag names. addTag validates a name and, when it is accepted, inflates a tag view,
 * appends it to both the layout and the list, and wires a TagRemoveListener that undoes both on
 * tap. The add-button builders attach listeners that open tag-picking activities for a result,
 * with the list passed along. cacheBootPage decides whether a boot-page image needs fetching by
 * comparing its image URL with the one cached under "cache_boot_page".
 */
package com.elririo.cydarex20.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.BootPage;
import com.elririo.cydarex20.bean.common.BootPageResponse;
import com.elririo.cydarex20.custom.FlowLayout;
import org.droidparts.util.Strings;

import java.util.ArrayList;

public class TagViews {
	public static TextView createTextTag(Context context, String value) {
		TextView tagView = new TextView(context);
		tagView.setText(value);
		// Padding here is in raw pixels, unlike createUnselectedTag, which reads a dimension
		// resource.
		tagView.setPadding(10, 10, 10, 10);
		tagView.setTextColor(context.getResources().getColor(R.color.text_color));
		return tagView;
	}
	
	@SuppressWarnings("deprecation")
	public static TextView createUnselectedTag(Context context, String value) {
		TextView textView = new TextView(context);
		textView.setText(value);
		// getDimension returns pixels as a float, and the cast truncates it.
		int padding = (int)context.getResources().getDimension(R.dimen.tag_padding);
		textView.setPadding(padding, padding, padding, padding);
		textView.setBackgroundResource(R.drawable.tag_unselect_bg);
		textView.setTextColor(context.getResources().getColor(R.color.orange));
		return textView;
	}

    public static void addTag(Context context , ArrayList<String> tagList , String tagName , final FlowLayout flowLayout){
        // Checks run in order: empty name, duplicate, then the limit. A duplicate in a full list
        // therefore reports tag_added rather than max_add_num.
        if(Strings.isEmpty(tagName)) {
            ToastUtils.showToastResId(context, R.string.tag_is_empty);
        }else {
            CommonUtils.getDisplayLength(tagName);

            if(tagList.contains(tagName)) {
                ToastUtils.showToastResId(context, R.string.tag_added);
            }else if(tagList.size() == 5) {
                ToastUtils.showToastResId(context, R.string.max_add_num);
            }else {
                final FrameLayout frameLayout = (FrameLayout)LayoutInflater.from(context).inflate(R.layout.framelayout_selected_tag, null);
                final TextView tv_tag = (TextView)frameLayout.findViewById(R.id.tv_tag);
                final ImageView iv_del = (ImageView)frameLayout.findViewById(R.id.iv_del);
                tv_tag.setText(tagName);
                flowLayout.addView(frameLayout);
                tagList.add(tagName);

                // The whole frame, not only the delete icon, handles the tap that removes the tag.
                frameLayout.setOnClickListener(new TagRemoveListener(flowLayout ,frameLayout ,tagList ,tagName));
            }
        }
    }

    public static ImageButton createAddButton(Activity activity) {
		ImageButton customButton = new ImageButton(activity);
		LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		customButton.setLayoutParams(buttonLayoutParam);
		customButton.setImageResource(R.drawable.iv_tag_add);
		customButton.setBackgroundResource(R.drawable.tag_grey_bg);
		int padding = (int)activity.getResources().getDimension(R.dimen.tag_add_btn_padding);
		customButton.setPadding(padding, padding, padding, padding);
		customButton.setOnClickListener(new OpenCustomTagListener(activity));
		return customButton;
	}
	
	public static FrameLayout createAddTagLayout(Activity activity ,ArrayList<String> tagList) {
		// Uses the same layout as createAddDyTagLayout; only the listener differs, opening
		// AddTagActivity instead of AddDyTagActivity.
		FrameLayout frameLayout = (FrameLayout)LayoutInflater.from(activity).inflate(R.layout.framelayout_button_tag, null);
		ImageButton ib_btn = (ImageButton)frameLayout.findViewById(R.id.ib_btn);
		ib_btn.setOnClickListener(new OpenTagListener(activity, tagList));
		return frameLayout;
	}

    public static FrameLayout createAddDyTagLayout(Activity activity ,ArrayList<String> tagList) {
        FrameLayout frameLayout = (FrameLayout)LayoutInflater.from(activity).inflate(R.layout.framelayout_button_tag, null);
        ImageButton ib_btn = (ImageButton)frameLayout.findViewById(R.id.ib_btn);
        ib_btn.setOnClickListener(new OpenDyTagListener(activity, tagList));
        return frameLayout;
    }
	
	/**
	 * The four methods below are plain aliases that delegate to the builders above.
	 */
	public static TextView createTitleView(Context context, String value) {
		return createTextTag(context, value);
	}

	public static TextView createTagView(Context context, String value) {
		return createUnselectedTag(context, value);
	}

	public static void addSelectedTag(Context context, ArrayList<String> tagList, String tagName, FlowLayout flowLayout) {
		addTag(context, tagList, tagName, flowLayout);
	}

	public static ImageButton createCustomTagButton(Activity activity) {
		return createAddButton(activity);
	}

	//缓存开机图片
	public static void cacheBootPage(BootPageResponse response) {
		final BootPage current = response.getCurrent();
        // A null current page stores null under the cache key, clearing any cached boot page.
        if(current == null) {
        	CacheUtil.saveObject(null, "cache_boot_page");
        }else {
        	BootPage oldPage = (BootPage)CacheUtil.loadObject("cache_boot_page");
        	// The current image URL must be non-null, since equals is called on it. An empty cache
        	// or a different URL starts an image load handled by BootPageLoadingListener.
        	if(oldPage == null || !current.getImg720x1280().equals(oldPage.getImg720x1280())) {
        		// boot page changed, load the new image
        		ImageLoader.getInstance().loadImage(current.getImg720x1280(), new BootPageLoadingListener(current));
        	}else {
        		// If the image is the same as the cached one, the current page object is stored
        		// directly with no download.
        		CacheUtil.saveObject(current, "cache_boot_page");
        	}
        }			
	}
}
