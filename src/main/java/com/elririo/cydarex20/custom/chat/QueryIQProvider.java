package com.elririo.cydarex20.custom.chat;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a &lt;query&gt; answer of the chat server into a QueryIQ.
 */
class QueryIQProvider implements IQProvider {

	private final String namespace;

	QueryIQProvider(String namespace) {
		this.namespace = namespace;
	}

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		QueryIQ iq = new QueryIQ(namespace);
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				iq.getValues().put(name, parser.nextText());
			} else if ((event == XmlPullParser.END_TAG && "query".equals(parser.getName())) || event == XmlPullParser.END_DOCUMENT) {
				return iq;
			}
		}
	}
}
