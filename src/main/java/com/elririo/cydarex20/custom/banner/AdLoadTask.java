/*
 * AsyncTask that fills the slide show's imageUrls array in the background. If that succeeds,
 * onPostExecute runs on the main thread and calls initViews to build the pages.
 */
package com.elririo.cydarex20.custom.banner;

import android.os.AsyncTask;

class AdLoadTask extends AsyncTask<String, Object, Boolean> {

	final SlideShowView slideShow;

	AdLoadTask(SlideShowView slideShow){
		this.slideShow = slideShow;
	}

	@Override
	protected Boolean doInBackground(String... iUrls) {

		try {
			// Three entries are assigned, so initViews will create three pages and three dots.
			slideShow.imageUrls = new String[] {
					"",
					"", 
					""};

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	@Override
	protected void onPostExecute(Boolean suc) {

		onLoadFinished(suc);
	}

	protected void onLoadFinished(Boolean suc) {
		super.onPostExecute(suc);
		if (suc) {
			slideShow.initViews(slideShow.context);
		}
	}
}
