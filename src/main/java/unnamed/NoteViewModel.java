/*
 * Android view model for a notes screen that holds LiveData for note lists, delete results and
 * single-note updates, plus search and loading flags. Each public read field refers to the same
 * object as its mutable counterpart. loadNotes starts a NoteListLoader coroutine with the page,
 * refresh flag, anchor id and more-pages flag.
 */
package unnamed;

import androidx.lifecycle.AndroidViewModel;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import java.util.List;

import org.weldabex.api.Note;

public final class NoteViewModel extends AndroidViewModel {

    public final RequestRunner noteRepository = new RequestRunner();
    public final PendingLiveData<Pair2<List<Note>, Boolean>> mutableNotesResult = new PendingLiveData<>();
    public final PendingLiveData notesResult = mutableNotesResult;
    public String searchKeyword;
    public boolean isGroupChat;
    public final PendingLiveData<List<Note>> mutableNoteList = new PendingLiveData<>();
    public final PendingLiveData noteList = mutableNoteList;
    public final PendingLiveData<Pair2<Boolean, Integer>> mutableDeleteResult = new PendingLiveData<>();
    public final PendingLiveData deleteResult = mutableDeleteResult;
    public final PendingLiveData<Pair2<Integer, Note>> mutableNoteUpdate = new PendingLiveData<>();
    public final PendingLiveData noteUpdate = mutableNoteUpdate;
    public boolean isLoading;

    static {
        // Computes the class's simple name through Kotlin reflection and discards the result.
        kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(NoteViewModel.class).getSimpleName();
    }

    public NoteViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }

    /**
     * Returns immediately; NoteListLoader runs later in a coroutine launched in the view model's
     * scope.
     */
    public final void loadNotes(int page, boolean isRefresh, long anchorId, boolean hasMore) {
        CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(this), null, (kotlin.jvm.functions.Function2) new NoteListLoader(this, page, isRefresh, anchorId, hasMore), 3);
    }
}
