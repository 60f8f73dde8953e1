package unnamed;

/** Posted on the EventBus once the AI assistant list has been fetched and stored. */
public final class AiAssistantEvent {
    public int count;
}
