package com.elririo.cydarex20.net.http;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求参数: a post sends them as one JSON object, a multipart post as form parts (files included),
 * a get as the query string. Null keys and values are left out.
 */
public class RequestParams {

	private final Map<String, Object> urlParams = new LinkedHashMap<String, Object>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		putValue(key, value);
	}

	public void put(String key, int value) {
		putValue(key, value);
	}

	public void put(String key, long value) {
		putValue(key, value);
	}

	public void put(String key, double value) {
		putValue(key, value);
	}

	public void put(String key, boolean value) {
		putValue(key, value);
	}

	/**
	 * Lists and beans go into the JSON body as they are (arrays and objects).
	 */
	public void put(String key, Object value) {
		putValue(key, value);
	}

	public void put(String key, File file) throws FileNotFoundException {
		if (file == null || !file.exists()) {
			throw new FileNotFoundException(String.valueOf(file));
		}
		if (key != null) {
			fileParams.put(key, file);
		}
	}

	private void putValue(String key, Object value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public Map<String, Object> getUrlParams() {
		return urlParams;
	}

	/**
	 * JSON body of a post.
	 */
	public HttpEntity getEntity() {
		return new StringEntity(JSON.toJSONString(urlParams), ContentType.APPLICATION_JSON);
	}

	/**
	 * multipart/form-data body: each value as a text part (lists and beans as JSON), each file as a file part.
	 */
	public HttpEntity getMultipartEntity() {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create().setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		ContentType text = ContentType.create("text/plain", "UTF-8");
		for (Map.Entry<String, Object> e : urlParams.entrySet()) {
			builder.addTextBody(e.getKey(), textOf(e.getValue()), text);
		}
		for (Map.Entry<String, File> e : fileParams.entrySet()) {
			builder.addBinaryBody(e.getKey(), e.getValue(), ContentType.DEFAULT_BINARY, e.getValue().getName());
		}
		return builder.build();
	}

	/**
	 * Query string of a get, without the leading '?'.
	 */
	public String getParamString() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, Object> e : urlParams.entrySet()) {
			pairs.add(new BasicNameValuePair(e.getKey(), textOf(e.getValue())));
		}
		return URLEncodedUtils.format(pairs, "UTF-8");
	}

	private static String textOf(Object value) {
		if (value instanceof String || value instanceof Number || value instanceof Boolean) {
			return String.valueOf(value);
		}
		return JSON.toJSONString(value);
	}

	@Override
	public String toString() {
		return JSON.toJSONString(urlParams);
	}
}
