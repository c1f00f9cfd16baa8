package com.elririo.cydarex20.net.http;

import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;

/**
 * Receives the outcome of one HttpRequestTask: onSuccess with the body for a status below 300,
 * onFailure with the error (and the body, if any) otherwise.
 */
public class ResponseHandler {
	protected static final int SUCCESS_MESSAGE = 0;
	protected static final int FAILURE_MESSAGE = 1;

	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error, String content) {
	}

	protected void sendSuccessMessage(String content) {
		sendMessage(obtainMessage(SUCCESS_MESSAGE, content));
	}

	protected void sendFailureMessage(Throwable error, String content) {
		sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[] { error, content }));
	}

	/**
	 * Delivers on the calling thread; subclasses may hand the message on elsewhere.
	 */
	protected void sendMessage(Message msg) {
		handleMessage(msg);
	}

	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case SUCCESS_MESSAGE:
			onSuccess((String) msg.obj);
			break;
		case FAILURE_MESSAGE:
			Object[] failure = (Object[]) msg.obj;
			onFailure((Throwable) failure[0], (String) failure[1]);
			break;
		}
	}

	protected Message obtainMessage(int what, Object obj) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		return msg;
	}

	protected void sendResponseMessage(HttpResponse response) {
		StatusLine status = response.getStatusLine();
		String body = null;
		try {
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				body = EntityUtils.toString(entity, "UTF-8");
			}
		} catch (IOException e) {
			sendFailureMessage(e, null);
			return;
		}
		if (status.getStatusCode() >= 300) {
			sendFailureMessage(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), body);
		} else {
			sendSuccessMessage(body);
		}
	}
}
