package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.EmojiReaction;
import org.weldabex.api.EmojiReactionList;
import org.weldabex.api.WebServerIF;

/**
 * One page of ReactionUserListActivity: the names of the users who gave one reaction type. The
 * list comes in the argument "reaction_list"; a user not yet in the local database is fetched
 * from the server once.
 */
public final class ReactionUserListFragment extends Fragment {
    public static WebServerIF webServer;

    public EmojiReactionList reactionList;
    public ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            reactionList = getArguments().getParcelable("reaction_list");
        }
        if (webServer == null) {
            webServer = WebServerIF.getInstance3();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        if (reactionList != null) {
            ThreadPools.defaultExecutor.execute(this::loadNames);
        }
        return listView;
    }

    /** Reads each reacting user's name off the main thread and shows the names in list order. */
    public final void loadNames() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        ChatDatabase database = ChatDatabase.getInstance(activity);
        ArrayList<String> names = new ArrayList<>();
        for (EmojiReaction reaction : reactionList.reactions) {
            // The reaction's uid is kept in reactionType (see ChatDatabase.getEmojiReactions).
            String uid = reaction.reactionType;
            Buddy buddy = database.getBuddy(uid);
            if (buddy == null && webServer.fetchBuddy(uid, false) == 0) {
                buddy = database.getBuddy(uid);
            }
            names.add(buddy != null ? buddy.getDisplayName() : uid);
        }
        activity.runOnUiThread(() -> {
            adapter.clear();
            adapter.addAll(names);
        });
    }
}
