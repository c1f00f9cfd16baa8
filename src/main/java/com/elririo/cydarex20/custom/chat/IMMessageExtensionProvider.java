package com.elririo.cydarex20.custom.chat;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the &lt;x xmlns="jabber:x:userinfo"&gt; extension of a received message into an IMMessage.
 */
public class IMMessageExtensionProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		IMMessage message = new IMMessage();
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				if ("alias".equals(parser.getName()))
					message.setAlias(parser.nextText());
				else if ("logo".equals(parser.getName()))
					message.setLogo(parser.nextText());
			} else if (event == XmlPullParser.END_TAG && IMMessage.ELEMENT.equals(parser.getName())) {
				return message;
			} else if (event == XmlPullParser.END_DOCUMENT) {
				return message;
			}
		}
	}
}
