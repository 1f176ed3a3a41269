/*
 * Stand-in for the WMA (JSR 120) TextMessage interface, which no package registry serves: only the
 * members that the game calls.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
	public void setPayloadText(String text);
}
