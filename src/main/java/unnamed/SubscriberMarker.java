/*
 * Extends MessageListItem without adding members.
 */
package unnamed;

public interface SubscriberMarker extends MessageListItem {

}
