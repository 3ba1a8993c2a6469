/*
 * Builds the push IQ packets and sends them as GET requests over an existing connection, each
 * addressed from the given sender to the given service. The challenge and token senders catch any
 * exception and only log it, so callers get no sign of failure. The heartbeat and version senders
 * let exceptions propagate.
 */
package com.altania.wapp.business.xmpp.packet;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;

public class SendPacketUtil
{
    /**
     * devid serves as both the device id in the query and the sender address.
     */
    public static void sendChallengeIQ(XMPPConnection xmppConnection,
            String devid, String xmppToService) {
        try {
            ChallengePacket challenge = new ChallengePacket();
            challenge.setDevid(devid);
            challenge.setFrom(devid);
            challenge.setTo(xmppToService);
            challenge.setType(IQ.Type.GET);
            xmppConnection.sendPacket(challenge);
        } catch (Exception e) {
            android.util.Log.e("sendChallengeIQ","something error!");
        }
    }

    /**
     * challengeStr is the raw key from the server's challenge; TokenPacket hashes it together with
     * its secret. fromStr is used both as the device id and as the sender address.
     */
    public static void sendTokenIQ(XMPPConnection xmppConnection,
            String challengeStr, String fromStr, String xmppToService) {
        try {
            TokenPacket token = new TokenPacket();
            token.setChallenge(challengeStr);
            token.setDevid(fromStr);
            token.setFrom(fromStr);
            token.setTo(xmppToService);
            token.setType(IQ.Type.GET);
            xmppConnection.sendPacket(token);
        } catch (Exception e) {
            android.util.Log.e("sendTokenIQ","something error!");
        }
    }
    
    /**
     * Unlike the challenge and token senders, a failed send throws to the caller.
     */
    public static void sendHeartbeatIQ(XMPPConnection xmppConnection,String fromStr,
    		String toStr) throws Exception 
    {
        HeartbeatPacket heartbeat = new HeartbeatPacket();
        heartbeat.setFrom(fromStr);
        heartbeat.setTo(toStr);
        heartbeat.setType(IQ.Type.GET);
        xmppConnection.sendPacket(heartbeat);
    }
    
    public static void sendVersionIQ(XMPPConnection xmppConnection, String devid, String xmppToService) throws Exception {
        VersionPacket version = new VersionPacket();
        version.setDevid(devid);
        version.setFrom(devid);
        version.setTo(xmppToService);
        version.setType(IQ.Type.GET);
        xmppConnection.sendPacket(version);
    }

}
