package com.elririo.cydarex20.custom.chat;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * The sender's nickname and head image that travel with a chat message, as
 * &lt;x xmlns="jabber:x:userinfo"&gt;&lt;alias/&gt;&lt;logo/&gt;&lt;/x&gt;.
 */
public class IMMessage implements PacketExtension {

	public static final String ELEMENT = "x";
	public static final String NAMESPACE = "jabber:x:userinfo";

	private String alias;
	private String logo;

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	@Override
	public String getElementName() {
		return ELEMENT;
	}

	@Override
	public String getNamespace() {
		return NAMESPACE;
	}

	@Override
	public String toXML() {
		StringBuilder xml = new StringBuilder("<x xmlns=\"" + NAMESPACE + "\">");
		if (alias != null)
			xml.append("<alias>").append(org.jivesoftware.smack.util.StringUtils.escapeForXML(alias)).append("</alias>");
		if (logo != null)
			xml.append("<logo>").append(org.jivesoftware.smack.util.StringUtils.escapeForXML(logo)).append("</logo>");
		return xml.append("</x>").toString();
	}
}
