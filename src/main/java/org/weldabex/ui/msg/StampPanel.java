/*
 * Drives a stamp picker made of a tab list of stamp packs (stampList with StampPackAdapter) and a
 * strip of stamps (packTabs with StampSuggestionAdapter). loadSuggestionConfig reads a cached JSON
 * suggestion config and converts each language section into plain HashMap and ArrayList trees. On
 * its first successful pass it wires the adapters and click listeners. refresh rebuilds the strip
 * from the database: while stamps is null it fetches the pack list and creates previewAdapter, and
 * later calls reuse that adapter after merging, filtering, sorting and deduplicating suggested
 * stamps. Pack clicks come back through onStampClick, which stores the tab type and index before
 * refreshing.
 */
package org.weldabex.ui.msg;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.ui.HorizontalListView;

import unnamed.SortComparator;
import com.google.gson.JsonPrimitive;
import unnamed.Helpers;
import unnamed.JsonUtils;
import unnamed.FileUtils;
import unnamed.DrawableResIds;
import com.bumptech.glide.RequestManager;
import unnamed.Stamp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import unnamed.StampPack;

public final class StampPanel implements StampPackAdapter.OnStampClickListener {

    public final Context context;
    public final boolean disabled;

    public final AppPreferences prefs;
    public final boolean showAll;

    public StampSuggestionAdapter previewAdapter;
    public LinearLayout container;
    public RecyclerView stampList;
    public HorizontalListView packTabs;
    public ImageButton toggleButton;

    public ImageView emptyImageView;

    /**
     * Tab type shared with StampPackAdapter; onStampClick, loadSuggestionConfig and the toggle
     * button only refresh when it is 2, which the constructor sets in place of this initial 3.
     */
    public int displayMode = 3;

    public final RequestManager callback;
    public final StampSuggestionAdapter.Callback moreListener;
    /**
     * Position in stamps that refresh uses to pick selectedStamp; it must stay below
     * stamps.size(), or get throws.
     */
    public int selectedIndex = 0;
    public StampPack selectedStamp;

    public List<StampPack> stamps;
    public StampPackAdapter stampPackAdapter;
    /**
     * Keyed by a string, each value being a map from a pack id string to a list of JsonPrimitive
     * stamp ids; refresh walks it to append suggested stamps.
     */
    public HashMap suggestionsByLang = new HashMap();
    public boolean loaded = false;

    /**
     * Points at whichever of the three language maps matches the chosen language code; any other
     * code leaves it unchanged.
     */
    public Map<String, Object> currentSuggestions = new HashMap<>();
    public HashMap jaSuggestions = new HashMap();
    public HashMap enSuggestions = new HashMap();
    public HashMap zhSuggestions = new HashMap();

    public boolean pendingRefresh = false;
    public boolean noSelection = false;
    public boolean hasSuggestions = false;

    /**
     * Static, so it can run before any panel exists; it asks Stamp to fetch the config only when
     * the cached JSON file that loadSuggestionConfig later reads is absent.
     */
    public static void prepareSuggestionConfig() {
        new Stamp();
        new StampPack();
        Locale.getDefault();
        String path = new File(new File(FileUtils.rootDir, "/.cache/moji/"), "stamp/suggestion-config/suggestion_config.json").getAbsolutePath();
        File tempFile = new File(path);
        if (!tempFile.exists()) {
            Stamp.fetchSuggestionConfig();
        }
    }

    public StampPanel(
            final Context context
            , final RequestManager callback
            , boolean showAll
            , final StampSuggestionAdapter.Callback moreClickListener) {
        this.context = context;
        this.callback = callback;
        this.moreListener = moreClickListener;
        this.disabled = false;
        this.showAll = showAll;
        // Overrides the field default of 3, so a new panel starts in mode 2 and the first pass of
        // loadSuggestionConfig calls refresh(true).
        this.displayMode = 2;
        this.prefs = AppPreferences.getInstance(context);
    }

    @Override
    public final void onStampClick(int tabType, int tabIndex) {
        this.displayMode = tabType;
        this.selectedIndex = tabIndex;
        if (tabType == 2) {
            this.refresh(true);
        }
        return;
    }

    /**
     * Takes one of two paths, chosen by whether stamps already holds packs. With none, it loads
     * packs and creates previewAdapter; with packs, it reuses previewAdapter, so the empty path
     * must have run first or previewAdapter is null.
     */
    public final void refresh(boolean refreshTabs) {
        if (refreshTabs) {
            // Done only when the caller asks for it; every call in this class passes true.
            this.packTabs.reset();
        }
        if (this.stamps != null && !this.stamps.isEmpty()) {
            List<Stamp> targetStamps;
            if (this.stamps.isEmpty()) {
                this.selectedStamp = null;
                this.noSelection = true;
                targetStamps = null;
            } else {
                this.selectedStamp = this.stamps.get(this.selectedIndex);
                this.packTabs.getEmptyView().setVisibility(View.GONE);
                // Suggested stamps are appended to this list, so the result starts with the
                // selected pack's stamps.
                targetStamps = ChatDatabase.getInstance(this.context).getStamps(this.selectedStamp.packId);
                this.noSelection = false;
            }
            // Pack list used below to find each suggested stamp's owning pack and read its isPaid
            // flag.
            List<StampPack> packs = ChatDatabase.getInstance(context).getStampPackages3();
            Iterator varKeys = this.suggestionsByLang.keySet().iterator();

            while(varKeys.hasNext()) {
                String key = (String)varKeys.next();
                Map languageSuggestions = new HashMap();
                languageSuggestions = (Map)this.suggestionsByLang.get(key);
                Iterator packIds = languageSuggestions.keySet().iterator();

                while(packIds.hasNext()) {
                    String packId = (String)packIds.next();
                    // The map keys are strings, so each pack id is parsed; a non-numeric key
                    // throws NumberFormatException.
                    List<Stamp> stampsInPack = ChatDatabase.getInstance(context).getStamps(Integer.parseInt(packId));
                    ArrayList stampCode = (ArrayList)languageSuggestions.get(packId);
                    if (stampCode.size() > 0) {
                        for(int i = 0; i < stampCode.size(); ++i) {
                            for(int j = 0; j < stampsInPack.size(); ++j) {
                                // The entries can be cast to JsonPrimitive because
                                // convertJsonArray keeps primitive JSON elements as they are.
                                // Every stamp whose stampId equals the code is added, so one code
                                // can add several stamps.
                                String code = ((JsonPrimitive)stampCode.get(i)).getAsString();
                                if (stampsInPack.get(j).stampId.equals(code)) {
                                    if (!this.showAll) {
                                        // only keep stamps whose pack is enabled
                                        int ownerPackId = stampsInPack.get(j).packId;
                                        boolean packEnabled = false;
                                        // Linear scan; a pack missing from the list leaves
                                        // packEnabled false, so its stamps are skipped.
                                        for(int stampPackId = 0; stampPackId < packs.size(); ++stampPackId) {
                                            if (packs.get(stampPackId).packId == ownerPackId) {
                                                packEnabled = packs.get(stampPackId).isPaid;
                                                break;
                                            }
                                        }

                                        if (!packEnabled) {
                                            continue;
                                        }
                                    }

                                    targetStamps.add(stampsInPack.get(j));
                                }
                            }
                        }
                    }
                }
            }

            if (this.showAll) {
                // With showAll, all stamps are sorted together by SortComparator(3), whatever
                // their pack.
                Collections.sort(targetStamps, new SortComparator(3));
            } else {
                // group the stamps in the order of the downloaded packs
                List<StampPack> orderedPacks = ChatDatabase.getInstance(context).getStampPackages3();
                List<Stamp> sortedStamps = new ArrayList();
                ArrayList tempStamps = new ArrayList();
                // For each pack in database order, this collects that pack's stamps, sorts the
                // group and appends it, so stamps whose pack is not in the list are dropped.
                // Example: packs [5, 2] and stamps from packs 2, 5 and 9 give pack 5's stamps,
                // then pack 2's, and the pack 9 stamp is gone.
                for(int index = 0; index < orderedPacks.size(); ++index) {
                    int packId = orderedPacks.get(index).packId;

                    for(int j = 0; j < targetStamps.size(); ++j) {
                        if (targetStamps.get(j).packId == packId) {
                            tempStamps.add(targetStamps.get(j));
                        }
                    }

                    Collections.sort(tempStamps, new SortComparator(3));
                    sortedStamps.addAll(tempStamps);
                    tempStamps.clear();
                }

                targetStamps = sortedStamps;
            }

            // Only neighbours are compared, so [A, A, B] becomes [A, B] but [A, B, A] keeps both A
            // entries; the size check matters because next() on an empty list throws
            // NoSuchElementException.
            if (targetStamps.size() > 0) {
                // drop adjacent duplicates of the same stamp
                Iterator iterator = targetStamps.iterator();
                Stamp stamp = (Stamp) iterator.next();
                while (iterator.hasNext()) {
                    Stamp stamp1 = (Stamp) iterator.next();
                    if (stamp.stampId.equals(stamp1.stampId) && stamp.packId == stamp1.packId) {
                        iterator.remove();
                    }
                    stamp = stamp1;
                }
            }

            // An empty result clears selectedStamp and hands null items to the adapter;
            // hasSuggestions records whether anything is shown.
            if (targetStamps.size() < 1) {
                this.selectedStamp = null;
                targetStamps = null;
                this.hasSuggestions = false;
            } else {
                this.hasSuggestions = true;
            }

            this.previewAdapter.selectedPack = this.selectedStamp;
            this.previewAdapter.items = targetStamps;
            this.previewAdapter.notifyDataSetChanged();
        } else {
            // On the first pass the pack list comes from the adapter created in
            // loadSuggestionConfig, so stampPackAdapter must exist before refresh is called.
            this.stamps = this.stampPackAdapter.getData();
            if (this.stamps.isEmpty() && this.stampPackAdapter.tabType == 2) {
                // fall back to the downloaded packs when the adapter has none yet
                this.stamps.addAll(ChatDatabase.getInstance(context).getStampPackages3());
            }
            ArrayList<Stamp> downloadedStamps;
            if (this.stamps != null && !this.stamps.isEmpty()) {
                // Picks the pack at selectedIndex and loads its stamps as the strip's first items;
                // with no packs, the adapter gets a null pack and null items.
                this.selectedStamp = this.stamps.get(this.selectedIndex);
                this.packTabs.getEmptyView().setVisibility(View.GONE);
                downloadedStamps = ChatDatabase.getInstance(this.context).getStamps(this.selectedStamp.packId);
                this.noSelection = false;
            } else {
                this.selectedStamp = null;
                this.noSelection = true;
                downloadedStamps = null;
            }

            // previewAdapter is created only here; later refreshes update its selectedPack and
            // items in place.
            this.previewAdapter = new StampSuggestionAdapter(this.context, this.callback, this.selectedStamp, downloadedStamps, moreListener);
            this.packTabs.setAdapter(this.previewAdapter);
        }

    }


    public final void loadSuggestionConfig() {
        // Locks on the panel so that concurrent calls of this method cannot interleave the map
        // reassignments or run the one-time setup twice.
        synchronized(this) {
            new StampPack();
            Locale.getDefault();
            String path = new File(new File(FileUtils.rootDir, "/.cache/moji/"), "stamp/suggestion-config/suggestion_config.json").getAbsolutePath();
            File file = new File(path);
            // A saved language code wins; without one, the system locale's language is used, e.g.
            // "en" for an English locale.
            String lang = AppPreferences.preferences.getString("current_stamp_suggest_lang_code", Resources.getSystem().getConfiguration().locale.getLanguage());
            switch(lang) {
                case "en":
                    // This picks the map held before the parse below. The fields are reassigned
                    // after this point, so the selection is made again once they are parsed.
                    this.currentSuggestions = this.enSuggestions;
                    break;
                case "ja":
                    this.currentSuggestions = this.jaSuggestions;
                    break;
                case "zh":
                    this.currentSuggestions = this.zhSuggestions;
            }

            // A missing file ends the call before setup, so loaded stays false and a later call
            // can still do the setup.
            if (!file.exists()) {
            } else {
                // Any exception while reading or parsing is swallowed, and the setup below still
                // runs with whichever maps were assigned before the failure.
                try {
                    Object inputStream = new FileInputStream(file);
                    byte[] stampSuggestionJson = new byte[((InputStream)inputStream).available()];
                    ((InputStream)inputStream).read(stampSuggestionJson);
                    ((InputStream)inputStream).close();
                    JsonObject stampSuggestion = JsonUtils.parseObject(new String(stampSuggestionJson, StandardCharsets.UTF_8));
                    JsonObject en = JsonUtils.getObject(stampSuggestion, "en");
                    JsonObject ja = JsonUtils.getObject(stampSuggestion, "ja");
                    JsonObject zh = JsonUtils.getObject(stampSuggestion, "zh");

                    // Each language section becomes a HashMap tree; a missing section yields an
                    // empty map rather than null.
                    this.jaSuggestions = ja != null ? this.convertJsonObject(ja) : new HashMap();
                    this.enSuggestions = en != null ? this.convertJsonObject(en) : new HashMap();
                    this.zhSuggestions = zh != null ? this.convertJsonObject(zh) : new HashMap();
                    this.currentSuggestions = "en".equals(lang) ? this.enSuggestions : "ja".equals(lang) ? this.jaSuggestions : "zh".equals(lang) ? this.zhSuggestions : this.currentSuggestions;
                } catch (Exception ignore) {}

                // One-time wiring guarded by loaded. The adapter is created with the current
                // displayMode and with this panel as its click listener, then refresh(true) builds
                // the first strip while stamps is still null.
                if (!this.loaded) {
                    this.stampPackAdapter = new StampPackAdapter(this.context, this.callback, this.displayMode, this.showAll, this);
                    this.stampList.setAdapter(this.stampPackAdapter);
                    if (this.displayMode == 2) {
                        this.displayMode = 2;
                        this.refresh(true);
                    }
                    this.toggleButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            if (!StampPanel.this.disabled) {
                                // Acts only in mode 2 and only when the panel is not disabled. It
                                // returns to the first pack, scrolls the tab list to the top,
                                // resets the adapter's selection and tab, rebuilds the strip and
                                // shows the empty-state image.
                                if (StampPanel.this.displayMode == 2) {
                                    StampPanel.this.displayMode = 2;
                                    StampPanel.this.selectedIndex = 0;
                                    StampPanel.this.toggleButton.setImageResource(DrawableResIds.kaomoji);
                                    StampPanel.this.stampList.scrollToPosition(0);
                                    StampPackAdapter packAdapter = StampPanel.this.stampPackAdapter;
                                    packAdapter.selectedPosition = 0;
                                    packAdapter.switchTab(StampPanel.this.displayMode, null);
                                    StampPanel.this.refresh(true);
                                    StampPanel.this.emptyImageView.setVisibility(View.VISIBLE);
                                }

                            }
                        }
                    });
                    this.emptyImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // Forwards the tap to the more-stamps callback; with a null listener
                            // the tap does nothing.
                            if (StampPanel.this.moreListener != null) {
                                StampPanel.this.moreListener.onMoreClick();
                            }

                        }
                    });
                    this.loaded = true;
                }
            }
        }
    }

    /**
     * Recursively copies a JSON array into an ArrayList, turning nested arrays into ArrayList and
     * nested objects into HashMap, and keeping primitive elements as they are.
     */
    public final ArrayList convertJsonArray(JsonArray array) {
        ArrayList jsonArrayHashMap = new ArrayList();

        for(int i = 0; i < array.size(); ++i) {
            Object object = array.get(i);
            if (object instanceof JsonArray) {
                object = this.convertJsonArray((JsonArray)object);
            } else if (object instanceof JsonObject) {
                object = this.convertJsonObject((JsonObject)object);
            }

            jsonArrayHashMap.add(object);
        }

        return jsonArrayHashMap;
    }

    /**
     * Copies each member into a HashMap, recursing into nested values through convertJsonArray and
     * itself; refresh later reads the result as pack id keys mapped to lists of stamp ids.
     */
    public final HashMap convertJsonObject(JsonObject jsonObject) {
        HashMap stampSuggestion = new HashMap();
        Iterator keys = jsonObject.keySet().iterator();

        while(keys.hasNext()) {
            String key = (String) keys.next();
            Object obj = jsonObject.get(key);
            if (obj instanceof JsonArray) {
                obj = this.convertJsonArray((JsonArray)obj);
                int keyInt = Helpers.parseIntOr(-1, key);
                // With showAll, array members whose key gives a number above 10 are left out, e.g.
                // key "12" is skipped while "7" is kept; object values are kept whatever their
                // key.
                if (this.showAll && keyInt > 0 && keyInt > 10) {
                    continue;
                }
            } else if (obj instanceof JsonObject) {
                obj = this.convertJsonObject((JsonObject)obj);
            }

            stampSuggestion.put(key, obj);
        }

        return stampSuggestion;
    }
}
