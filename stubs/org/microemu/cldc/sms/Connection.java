/*
 * Stand-in for the premium-SMS billing service: the class that MicroEmulator's Connector opens for
 * "sms://" URLs. The billing service is not rebuilt. Each message handed to send is kept (address,
 * text), and sending is refused with a SecurityException, as a phone does when sending is not
 * allowed, so every purchase stays unpaid. Only a test's own call may set sendAllowed.
 */
package org.microemu.cldc.sms;

import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
	/** Set by a test's own call alone; while false every send is refused. */
	public static boolean sendAllowed = false;

	/** Every message handed to send, as {address, text}, refused or not. */
	public static final Vector sent = new Vector();

	public javax.microedition.io.Connection open(String name) {
		return this;
	}

	/**
	 * Every type gives a text message here, unlike WMA, which makes binary messages too and
	 * rejects unknown types.
	 */
	public Message newMessage(String type) {
		return new Text();
	}

	public void send(Message message) {
		Text text = (Text) message;
		sent.addElement(new String[] { text.address, text.payload });
		if (!sendAllowed)
			throw new SecurityException("sending is not allowed");
	}

	public void close() {
	}

	private static class Text implements TextMessage {
		private String address;
		private String payload;

		public void setAddress(String address) {
			this.address = address;
		}

		public void setPayloadText(String text) {
			this.payload = text;
		}
	}
}
