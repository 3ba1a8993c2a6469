/*
 * Turns an IQ child element into a MessageIQ by reading pull-parser events until the closing query
 * tag, keeping the protoversion text as the version and the challenge or token text as the key,
 * along with which of those two tags supplied it.
 */
package com.altania.wapp.business.xmpp.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Message IQ包解析类
 */
public class MessageIQProvider implements IQProvider
{
    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception
    {
        MessageIQ message = new MessageIQ();
        boolean done = false;

        while (!done)
        {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG)
            {
                if ("protoversion".equals(parser.getName()))
                {
                    message.setVersion(parser.nextText());
                }
                // If both challenge and token appear, the later one wins, since each sets both the
                // type and the key.
                if ("challenge".equals(parser.getName()))
                {
                    // 消息类型为challenge
                    message.setTokenType("challenge");
                    message.setKey(parser.nextText());
                }

                if ("token".equals(parser.getName()))
                {
                    // 消息类型为token
                    message.setTokenType("token");
                    message.setKey(parser.nextText());
                }
            }
            else if (eventType == XmlPullParser.END_TAG
                    && "query".equals(parser.getName()))
            {
                done = true;
            }
        }
        return message;
    }
}
