/*
 * Carries one chat message in a mutable field.
 */
package unnamed;

public final class MessageReceiptEvent {
    public ChatMessage3 message;
}
