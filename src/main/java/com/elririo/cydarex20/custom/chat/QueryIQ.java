package com.elririo.cydarex20.custom.chat;

import org.jivesoftware.smack.packet.IQ;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A &lt;query&gt; answer of the chat server read as the texts of its child elements, by name.
 */
public class QueryIQ extends IQ {

	private final String namespace;
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	QueryIQ(String namespace) {
		this.namespace = namespace;
	}

	public Map<String, String> getValues() {
		return values;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder xml = new StringBuilder("<query xmlns=\"" + namespace + "\">");
		for (Map.Entry<String, String> value : values.entrySet())
			xml.append('<').append(value.getKey()).append('>')
					.append(org.jivesoftware.smack.util.StringUtils.escapeForXML(value.getValue()))
					.append("</").append(value.getKey()).append('>');
		return xml.append("</query>").toString();
	}
}
