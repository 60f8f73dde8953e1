/*
 * Callbacks through which chat history results and events reach the view.
 */
package unnamed;

public interface ChatHistoryView {
    void onResult(Object result);

    void onDeleteNoop(ChatMessage3 message);

    void onExternalActivityOpened();
}
