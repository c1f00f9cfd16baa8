/*
 * Fastjson type token for parsing JSON into QQUser, keeping the QqUserInfoListener it was given.
 */
package com.elririo.cydarex20;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.user.QQUser;

class QQUserTypeReference extends TypeReference<QQUser> {
	final QqUserInfoListener owner;

	QQUserTypeReference(QqUserInfoListener owner) {
		super();
		this.owner = owner;
	}
}
