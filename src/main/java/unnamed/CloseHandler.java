/*
 * Runs when a channel closes with a cause. It first passes the cause to the stored completion
 * handler, then closes the channel's message queue with that same error. After that it polls the
 * queue and hands each remaining element, paired with the cause, to a fixed element handler until
 * the queue is exhausted.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class CloseHandler extends Lambda implements Function1 {
    public final Function1<Throwable, Unit> onUndelivered;

    /**
     * Always the shared DataStoreCancelHandler instance, cast to a two-argument function; no
     * constructor argument changes it.
     */
    public final BiFunction<Object, Throwable, Unit> onElement;

    public final TitleBarBinding3 channel;

    public CloseHandler(ActorCompletionHandler onComplete, TitleBarBinding3 channel) {
        super(1);
        DataStoreCancelHandler cancelHandler = DataStoreCancelHandler.INSTANCE;

        this.onUndelivered = onComplete;
        this.channel = channel;
        this.onElement = (BiFunction<Object, Throwable, Unit>) (BiFunction) cancelHandler;
    }

    @Override
    public final Object invoke(final Object value) {
        Throwable error = (Throwable)value;
        this.onUndelivered.invoke(error);
        TitleBarBinding3 channel = this.channel;
        ((MessageChannel) channel.messageQueue).close(error);
        Unit delivered;

        // drain the queue, handing every remaining element to the undelivered-element handler
        do {
            Object element = ((MessageChannel) channel.messageQueue).poll();
            // EMPTY is mapped to ChannelResult.failed, and a ClosedWithCause marker is wrapped as
            // ChannelResult.Closed with its cause. A mapped value that is a ChannelResult.Failed,
            // or null, leaves delivered null and stops the loop.
            if (element == EnumEntriesFactory.EMPTY) {
                element = ChannelResult.failed;
            } else if (element instanceof ClosedWithCause) {
                Throwable cause = ((ClosedWithCause)element).cause;
                element = new ChannelResult.Closed(cause);
            }

            delivered = null;
            if (element instanceof ChannelResult.Failed) {
                element = null;
            }

            if (element != null) {
                this.onElement.invoke(element, error);
                delivered = Unit.INSTANCE;
            }
        } while (delivered != null);

        return Unit.INSTANCE;
    }
}
