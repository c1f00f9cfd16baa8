/*
 * Wraps fastjson for JSON parsing and serialization. It converts a string to an object of a class,
 * to a generic type captured by a TypeReference, or to a list, and converts any object back to a
 * string. json2Object, parse and parseList only delegate to fromJson, fromJsonWithType and
 * listFromJson.
 */
package com.elririo.cydarex20.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

public class JsonUtils {
	
    // 将JSON转换为对象
	public static <T> T fromJson(String json, Class<T> clazz) {
        // The text is parsed to a JSONObject before conversion, so the top level must be a JSON
        // object; a JSON array does not fit here and goes through listFromJson instead.
        JSONObject jsonObject = JSON.parseObject(json);
        return JSONObject.toJavaObject(jsonObject, clazz);
    }
    // 按TypeReference将JSON转换为对象
    public static <T> T fromJsonWithType(String json, TypeReference<T> typeReference){
        // The TypeReference keeps generic arguments such as List<Long> inside a map value, which a
        // plain Class cannot carry.
        return JSON.parseObject(json, typeReference);
    }
    
    // JSON转List<T>
    public static <T> List<T> listFromJson(String json, Class<T> clazz){
    	return JSON.parseArray(json, clazz);
    }

    public static <T> T json2Object(String json, TypeReference<T> typeReference){
        return fromJsonWithType(json, typeReference);
    }

    public static <T> T json2Object(String json, Class<T> clazz){
        return fromJson(json, clazz);
    }

    public static <T> T parse(String json, TypeReference<T> typeReference){
        return fromJsonWithType(json, typeReference);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz){
        return listFromJson(json, clazz);
    }

    public static String toJson(Object object){
        return JSON.toJSONString(object);
    }

}
