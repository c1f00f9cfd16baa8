package com.elririo.cydarex20.custom.photoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.zoom.ZoomImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The image viewer that screens open on a list of image urls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImagePagerActivityTest {

	private static boolean holdsZoomImage(View view) {
		if (view instanceof ZoomImageView)
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (holdsZoomImage(((ViewGroup) view).getChildAt(i)))
					return true;
		return false;
	}

	@Test
	public void opensOnTheChosenImageAndCountsThePages() {
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class);
		intent.putStringArrayListExtra("image_urls", new ArrayList<String>(Arrays.asList("drawable://" + R.drawable.like_red, "drawable://" + R.drawable.like_blue, "drawable://" + R.drawable.like_green)));
		intent.putExtra("image_index", 1);
		ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();

		assertEquals(1, activity.pager.getCurrentItem());
		assertTrue(holdsZoomImage(activity.pager));

		activity.pager.setCurrentItem(2);
		assertEquals("3/3", ((TextView) activity.findViewById(R.id.indicator)).getText().toString());

		activity.findViewById(R.id.iv_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theChatPagerShowsTheImagesOfTheChatItIsOpenedOn() {
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		// chat 7 holds two pictures and a text
		EMConversation chat = EMChatManager.getInstance().getConversation("7");
		for (String name : new String[] {"a.jpg", "text", "b.jpg"}) {
			EMMessage message = EMMessage.createReceiveMessage(name.endsWith(".jpg") ? EMMessage.Type.IMAGE : EMMessage.Type.TXT);
			message.addBody(name.endsWith(".jpg") ? new ImageMessageBody(new File(name)) : new TextMessageBody(name));
			chat.addMessage(message);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImImagePagerActivity.class);
		intent.putExtra("chatId", 7L);
		ImImagePagerActivity activity = Robolectric.buildActivity(ImImagePagerActivity.class, intent).setup().get();

		assertEquals("1/2", ((TextView) activity.findViewById(R.id.indicator)).getText().toString());
		assertTrue(holdsZoomImage(activity.pager));
	}
}
