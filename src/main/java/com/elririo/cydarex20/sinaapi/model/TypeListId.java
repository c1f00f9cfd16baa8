/*
 * Reads a JSON object's "type" and "list_id" integers into a small holder.
 */
package com.elririo.cydarex20.sinaapi.model;

import org.json.JSONObject;

/**
 * 类型与列表ID实体
 *
 */
public class TypeListId {
	
	/** 类型，缺省为0 */
    public int type;

    /**
     * 列表ID，缺省为0
     */
    public int listId;

    /**
     * 根据json数据进行解析返回TypeListId实体
     * @param {JSONObject} jsonObject json数据
     * @return {TypeListId} TypeListId实体
     */
    public static TypeListId parse(JSONObject jsonObject) {
        if (null == jsonObject) return null;
        TypeListId typeListId = new TypeListId();
        // Null input returns null, and a missing or non-numeric key falls back to 0.
        typeListId.type = jsonObject.optInt("type", 0);
        typeListId.listId = jsonObject.optInt("list_id", 0);
        return typeListId;
    }
}
