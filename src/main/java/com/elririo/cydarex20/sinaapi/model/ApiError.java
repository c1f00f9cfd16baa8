/*
 * Turns the JSON body of a failed API call into an object with three string fields, and prints
 * them as one line for logging.
 */
package com.elririo.cydarex20.sinaapi.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * API异常实体
 */
public class ApiError {

   /** 错误类型 */
   public String error;
   
   /** 错误代码  */
   public String errorCode;
   
   /** 请求 */
   public String request;

    /**
     * 根据网络请求结果返回{ApiError}实体
     * @param {String} jsonObject 网络请求结果json字符串
     * @return {ApiError} 结果为空时返回null
     */
   public static ApiError parse(String jsonObject) {

       // Null or empty input returns null, so callers get null only when there is no text at all.
       if (TextUtils.isEmpty(jsonObject)) return null;
       ApiError apiError = new ApiError();

       // Missing keys come out as empty strings through optString. If the text is not valid JSON,
       // the exception is printed and an object whose three fields are all null is returned.
       try {
           JSONObject o = new JSONObject(jsonObject);
           apiError.error = o.optString("error");
           apiError.errorCode = o.optString("error_code");
           apiError.request = o.optString("request");
       } catch (JSONException e) {
           e.printStackTrace();
       }

       return apiError;
   }
    
    @Override
	public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Fields print in the fixed order error, error_code, request, and a null field prints as
        // "null".
        stringBuilder.append("error: ")
        	.append(error).append(", ")
        	.append("error_code: ")
        	.append(errorCode).append(", ")
         	.append("request: ")
        	.append(request);
        return stringBuilder.toString();
    }
}
