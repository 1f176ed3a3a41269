/*
 * Stand-in for the WMA (JSR 120) Message interface, which no package registry serves: only the
 * members that the game calls.
 */
package javax.wireless.messaging;

public interface Message {
	public void setAddress(String address);
}
