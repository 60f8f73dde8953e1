/*
 * Background download task. doInBackground starts either the favorite item's download or the chat
 * message's download with the shared callback. Cancellation and completion both remove the task
 * from its owner's registry. Two tasks are equal when their keys are equal.
 */
package unnamed;

import java.util.ArrayList;

public final class StampTask extends AsyncTaskBase {
    /**
     * Must be set before execution, because it is passed to the download and reports the outcome
     * to listeners.
     */
    public StampCallback callback;
    public String key;
    public boolean fromFavorite;
    public boolean downloadOriginal;
    public FavoriteItem favoriteItem;
    public ChatMessage chatMessage;
    public ArrayList listeners;
    public Listener listener;
    public TaskRegistry owner;

    public interface Listener {
        void onSuccess();

        void onFailure();
    }

    @Override
    public final Object doInBackground(Object[] params) {
        StampCallback callback = this.callback;
        boolean fromFavorite = this.fromFavorite;
        boolean downloadOriginal = this.downloadOriginal;
        // fromFavorite selects which of favoriteItem and chatMessage is used, so only that one
        // needs to be non-null.
        if (fromFavorite) {
            this.favoriteItem.downloadCover2(downloadOriginal, callback);
        } else {
            this.chatMessage.download(downloadOriginal, callback);
        }
        return null;
    }

    public final void cancel() {
        TaskRegistry registry = this.owner;
        if (registry != null) {
            registry.tasks.remove(this);
        }
    }

    @Override
    public final void onCancelled(Object result) {
        // Removal from the owner's registry happens in cancel and again here. A null owner skips
        // both.
        cancel();
        TaskRegistry registry = this.owner;
        if (registry != null) {
            registry.tasks.remove(this);
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        TaskRegistry registry = this.owner;
        if (registry != null) {
            registry.tasks.remove(this);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof StampTask) {
            // key must be non-null on the receiver, or equals throws.
            return this.key.equals(((StampTask) other).key);
        }
        return false;
    }

    @Override
    public final String toString() {
        return "StampTask:" + this.key;
    }
}
