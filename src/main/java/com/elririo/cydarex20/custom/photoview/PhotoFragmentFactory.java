package com.elririo.cydarex20.custom.photoview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elririo.cydarex20.custom.zoom.ZoomImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Builds the page of one image of the viewer: a ZoomImageView that loads the url.
 */
public class PhotoFragmentFactory {

	public static Fragment newInstance(String url) {
		PhotoFragment fragment = new PhotoFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		fragment.setArguments(args);
		return fragment;
	}

	public static class PhotoFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			ZoomImageView imageView = new ZoomImageView(getActivity());
			ImageLoader.getInstance().displayImage(getArguments().getString("url"), imageView);
			return imageView;
		}
	}
}
