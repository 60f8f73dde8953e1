/*
 * Builds a chat room option menu as a list of integer option codes, each one a bit flag. applyMode
 * stores muted, clears menuFlags and ORs in the flags for the session type, together with the
 * appointment, translation, speech, search and notice tone options. It then scans the bits from
 * 0x1 to 0x400000 and passes the set ones, in ascending bit order, to h0. convert looks up each
 * code in optionMeta to get its label string and icon. translationOn and the static ttsEnabled are
 * read only while applyMode runs, so they must be set before it is called.
 */
package org.garrorio.wowtalkbiz.adapter;

import android.content.Context;
import android.util.Pair;
import android.util.SparseArray;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;

public class MessageOptionAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * <b>MESSAGE_OP_INVITE, MESSAGE_OP_ADD, MESSAGE_OP_MEMBERS, MESSAGE_OP_CHAT_LOG, MESSAGE_OP_CLOUD_FILE,
     * MESSAGE_OP_NOTE, MESSAGE_OP_ALERT_OFF, MESSAGE_OP_ALERT_ON, MESSAGE_OP_RENAME, MESSAGE_OP_QUIT, MESSAGE_OP_DISMISS,
     * MESSAGE_OP_ALBUM, MESSAGE_OP_ICON, MESSAGE_OP_HELP(only for bot), MESSAGE_OP_KEY_RESET(only for bot),
     * MESSAGE_OP_TRANSLATION_OFF, MESSAGE_OP_TRANSLATION_ON, MESSAGE_OP_APPOINTMENT, MESSAGE_OP_VOICE_ON,
     * MESSAGE_OP_VOICE_OFF, MESSAGE_CHATGPT_EMBED_FILE, MESSAGE_OP_SEARCH_LOCAL, MESSAGE_OP_NOTICE_TONE</b>
     */
    private static final int MESSAGE_OP_INVITE = 0x1;
    /**
     * ADD is zero, so OR-ing it into menuFlags has no effect, and the bit scan, which starts at 1,
     * never emits it. Its optionMeta entry under key 0 is used only if convert is given 0.
     */
    private static final int MESSAGE_OP_ADD = 0x0;
    private static final int MESSAGE_OP_MEMBERS = 0x2;
    private static final int MESSAGE_OP_CHAT_LOG = 0x4;
    private static final int MESSAGE_OP_CLOUD_FILE = 0x8;
    private static final int MESSAGE_OP_NOTE = 0x10;
    private static final int MESSAGE_OP_ALERT_OFF = 0x20;
    private static final int MESSAGE_OP_ALERT_ON = 0x40;
    private static final int MESSAGE_OP_RENAME = 0x80;
    private static final int MESSAGE_OP_QUIT = 0x100;
    private static final int MESSAGE_OP_DISMISS = 0x200;
    private static final int MESSAGE_OP_ALBUM = 0x400;
    private static final int MESSAGE_OP_ICON = 0x800;
    private static final int MESSAGE_OP_HELP = 0x1000; // only for bot
    private static final int MESSAGE_OP_KEY_RESET = 0x2000; // only for bot
    private static final int MESSAGE_OP_TRANSLATION_OFF = 0x4000;
    private static final int MESSAGE_OP_TRANSLATION_ON = 0x8000;
    private static final int MESSAGE_OP_APPOINTMENT = 0x10000;
    /**
     * Bit 0x20000 belongs to no option, so the scan never finds it set.
     */
    private static final int MESSAGE_OP_VOICE_ON = 0x40000;
    private static final int MESSAGE_OP_VOICE_OFF = 0x80000;
    private static final int MESSAGE_CHATGPT_EMBED_FILE = 0x100000;
    /**
     * This is the highest flag and the scan's upper bound. It is emitted after NOTICE_TONE, whose
     * bit 0x200000 is lower.
     */
    private static final int MESSAGE_OP_SEARCH_LOCAL = 0x400000;
    private static final int MESSAGE_OP_NOTICE_TONE = 0x200000;

    /**
     * Static, so one value is shared by every instance. It decides whether VOICE_ON or VOICE_OFF
     * is added.
     */
    public static boolean ttsEnabled;

    /**
     * Decides between TRANSLATION_ON and TRANSLATION_OFF when both translation checks pass. It
     * must be set before applyMode for the menu to reflect it.
     */
    public boolean translationOn = false;

    /**
     * Written by applyMode from its argument. updateFlags and case 1 read it to choose ALERT_OFF
     * (when true) or ALERT_ON.
     */
    public boolean muted;

    /**
     * Bit set of the options for the current mode, rebuilt from zero on every applyMode call.
     */
    public int menuFlags = 0;

    /**
     * Option codes in ascending bit order. applyMode clears the list before refilling it, so codes
     * from the previous mode do not remain.
     */
    public final ArrayList<Integer> visibleOptions = new ArrayList<>();
    /**
     * Maps an option code to a pair of a string resource (first) and a drawable resource (second),
     * filled in the constructor.
     */
    public final SparseArray<Pair<Integer, Integer>> optionMeta = new SparseArray<>();
    public final AppPreferences config;

    public MessageOptionAdapter(Context context) {
        super(R.layout.listitem_chat_message_option);
        config = AppPreferences.getInstance(context);
        // INVITE and ADD share one label and icon pair.
        Pair<Integer, Integer> optionInvite = new Pair<>(R.string.chat_room_option_invite, R.drawable.icon_40_invite);
        optionMeta.put(MESSAGE_OP_INVITE, optionInvite);
        optionMeta.put(MESSAGE_OP_ADD, optionInvite);
        optionMeta.put(MESSAGE_OP_MEMBERS, new Pair<>(R.string.chat_room_option_members, R.drawable.icon_40_members));
        optionMeta.put(MESSAGE_OP_CHAT_LOG, new Pair<>(R.string.chat_room_option_chat_log, R.drawable.icon_40_history));
        optionMeta.put(MESSAGE_OP_CLOUD_FILE, new Pair<>(R.string.chat_room_option_cloud_file, R.drawable.icon_40_groupfiles));
        optionMeta.put(MESSAGE_OP_NOTE, new Pair<>(R.string.chat_room_option_note, R.drawable.icon_40_note));
        optionMeta.put(MESSAGE_OP_ALERT_OFF, new Pair<>(R.string.chat_room_option_notification_off, R.drawable.icon_40_noticeoff));
        optionMeta.put(MESSAGE_OP_ALERT_ON, new Pair<>(R.string.chat_room_option_notification_on, R.drawable.icon_40_noticeon));
        optionMeta.put(MESSAGE_OP_RENAME, new Pair<>(R.string.chat_room_option_change_group_name, R.drawable.icon_40_rename));
        optionMeta.put(MESSAGE_OP_QUIT, new Pair<>(R.string.chat_room_option_quit, R.drawable.icon_40_out));
        optionMeta.put(MESSAGE_OP_DISMISS, new Pair<>(R.string.chat_room_option_dismiss, R.drawable.icon_40_dismiss));
        optionMeta.put(MESSAGE_OP_ALBUM, new Pair<>(R.string.chat_room_option_album, R.drawable.icon_40_album));
        optionMeta.put(MESSAGE_OP_ICON, new Pair<>(R.string.chat_room_option_icon, R.drawable.icon_40_avatar));
        optionMeta.put(MESSAGE_OP_HELP, new Pair<>(R.string.chat_room_option_bot_help, R.drawable.icon_40_help));
        optionMeta.put(MESSAGE_OP_KEY_RESET, new Pair<>(R.string.chat_room_option_bot_key_reset, R.drawable.icon_40_keyreset));
        optionMeta.put(MESSAGE_OP_TRANSLATION_OFF, new Pair<>(R.string.chat_room_option_translation_off, R.drawable.icon_40_translate_off));
        optionMeta.put(MESSAGE_OP_TRANSLATION_ON, new Pair<>(R.string.chat_room_option_translation_on, R.drawable.icon_40_translate_on));
        optionMeta.put(MESSAGE_OP_APPOINTMENT, new Pair<>(R.string.chat_appointment, R.drawable.icon_40_appointment));
        optionMeta.put(MESSAGE_OP_VOICE_ON, new Pair<>(R.string.tts_on, R.drawable.icon_40_automatic_reading_on));
        optionMeta.put(MESSAGE_OP_VOICE_OFF, new Pair<>(R.string.tts_off, R.drawable.icon_40_automatic_reading_off));
        optionMeta.put(MESSAGE_CHATGPT_EMBED_FILE, new Pair<>(R.string.chatgpt_embed_file_setting, R.drawable.icon_file_search));
        optionMeta.put(MESSAGE_OP_SEARCH_LOCAL, new Pair<>(R.string.chat_room_option_search_local, R.drawable.icon_40_search));
        optionMeta.put(MESSAGE_OP_NOTICE_TONE, new Pair<>(R.string.chat_room_option_notice, R.drawable.icon_40_notice_tone));
    }

    @Override
    public final void convert(BaseViewHolder helper, Integer item) {
        // Every code the scan can emit has an entry here. A code without one would give null, and
        // the next line would throw NullPointerException.
        Pair<Integer, Integer> pair = optionMeta.get(item);
        helper.setText(R.id.option_tv, pair.first)
                .setImageResource(R.id.option_iv, pair.second);
    }

    /**
     * ORs the shared group room options into menuFlags without clearing it first, so callers must
     * reset menuFlags beforehand; applyMode does this for types 2 to 4 and then adds their extra
     * options. It reads muted, translationOn, ttsEnabled and config at the moment it is called.
     */
    public final void updateFlags() {
        menuFlags |= MESSAGE_OP_INVITE | MESSAGE_OP_ADD |
                MESSAGE_OP_MEMBERS |  MESSAGE_OP_CHAT_LOG | MESSAGE_OP_CLOUD_FILE | MESSAGE_OP_NOTE;
        if (muted)
            menuFlags |= MESSAGE_OP_ALERT_OFF;
        else
            menuFlags |= MESSAGE_OP_ALERT_ON;

        menuFlags |= MESSAGE_OP_RENAME | MESSAGE_OP_ALBUM;

        if (config.isAppointmentOn())
            menuFlags |= MESSAGE_OP_APPOINTMENT;
        // Translation options appear only when both checks pass, and then exactly one of ON or OFF
        // is added.
        if (AppPreferences.canUseTranslation() && AppPreferences.canUseAutoTranslation()){
            if (translationOn){
                menuFlags |= MESSAGE_OP_TRANSLATION_ON;
            }else{
                menuFlags |= MESSAGE_OP_TRANSLATION_OFF;
            }
        }

        // Exactly one of VOICE_ON or VOICE_OFF is always added here.
        if (ttsEnabled) {
            menuFlags |= MESSAGE_OP_VOICE_ON;
        } else {
            menuFlags |= MESSAGE_OP_VOICE_OFF;
        }
        menuFlags |= MESSAGE_OP_SEARCH_LOCAL | MESSAGE_OP_NOTICE_TONE;
    }

    /**
     * Builds the visible option list for the given session type (0 to 10).
     *
     * @param showBotHelp whether type 6 also shows the bot help option
     */
    public final void applyMode(int type, boolean muted, boolean showBotHelp) {
        // Stored before the switch because updateFlags, used by types 2 to 4, reads the field
        // rather than the parameter.
        this.muted = muted;
        // Reset so that nothing carries over from the previous mode. Cases 8 and 9 OR onto this
        // zero, and a type outside 0 to 10 leaves it at zero, which yields an empty list.
        menuFlags = 0;

        // Only types 1 to 4 get an alert option, and only types 0 to 4 and 10 get a voice option.
        // Types 8 and 9 never get APPOINTMENT. Every listed type gets SEARCH_LOCAL and
        // NOTICE_TONE, plus the translation pair when it is allowed.
        switch (type) {
            case 0:
                menuFlags = MESSAGE_OP_INVITE | MESSAGE_OP_CHAT_LOG | MESSAGE_OP_CLOUD_FILE |
                        MESSAGE_OP_NOTE | MESSAGE_OP_ALBUM;
                if (config.isAppointmentOn())
                    menuFlags |= MESSAGE_OP_APPOINTMENT;
                if (AppPreferences.canUseTranslation() && AppPreferences.canUseAutoTranslation()) {
                    if (translationOn) {
                        menuFlags |= MESSAGE_OP_TRANSLATION_ON;
                    } else {
                        menuFlags |= MESSAGE_OP_TRANSLATION_OFF;
                    }
                }

                if (ttsEnabled) {
                    menuFlags |= MESSAGE_OP_VOICE_ON;
                } else {
                    menuFlags |= MESSAGE_OP_VOICE_OFF;
                }
                menuFlags |= MESSAGE_OP_SEARCH_LOCAL | MESSAGE_OP_NOTICE_TONE;
                break;
            // Compared with types 2 to 4, this type adds MEMBERS but neither INVITE nor RENAME.
            case 1:
                menuFlags = MESSAGE_OP_MEMBERS | MESSAGE_OP_CHAT_LOG |
                        MESSAGE_OP_CLOUD_FILE | MESSAGE_OP_NOTE;
                if (muted)
                    menuFlags |= MESSAGE_OP_ALERT_OFF;
                else
                    menuFlags |= MESSAGE_OP_ALERT_ON;
                menuFlags |= MESSAGE_OP_ALBUM;
                if (config.isAppointmentOn())
                    menuFlags |= MESSAGE_OP_APPOINTMENT;
                if (AppPreferences.canUseTranslation() && AppPreferences.canUseAutoTranslation()) {
                    if (translationOn) {
                        menuFlags |= MESSAGE_OP_TRANSLATION_ON;
                    } else {
                        menuFlags |= MESSAGE_OP_TRANSLATION_OFF;
                    }
                }

                if (ttsEnabled) {
                    menuFlags |= MESSAGE_OP_VOICE_ON;
                } else {
                    menuFlags |= MESSAGE_OP_VOICE_OFF;
                }
                menuFlags |= MESSAGE_OP_SEARCH_LOCAL | MESSAGE_OP_NOTICE_TONE;
                break;
            // Type 2 is updateFlags plus ICON and DISMISS. Type 3 adds QUIT instead, and type 4
            // adds all three.
            case 2:
                updateFlags();
                menuFlags |= MESSAGE_OP_ICON | MESSAGE_OP_DISMISS;
                break;
            case 3:
                updateFlags();
                menuFlags |= MESSAGE_OP_QUIT;
                break;
            case 4:
                updateFlags();
                menuFlags |= MESSAGE_OP_ICON | MESSAGE_OP_DISMISS | MESSAGE_OP_QUIT;
                break;
            case 5:
                // HELP and KEY_RESET are set together only here; type 6 can add HELP alone when
                // showBotHelp is true.
                menuFlags = MESSAGE_OP_HELP | MESSAGE_OP_KEY_RESET;
                if (config.isAppointmentOn())
                    menuFlags |= MESSAGE_OP_APPOINTMENT;
                if (AppPreferences.canUseTranslation() && AppPreferences.canUseAutoTranslation()) {
                    if (translationOn) {
                        menuFlags |= MESSAGE_OP_TRANSLATION_ON;
                    } else {
                        menuFlags |= MESSAGE_OP_TRANSLATION_OFF;
                    }
                }
                menuFlags |= MESSAGE_OP_SEARCH_LOCAL | MESSAGE_OP_NOTICE_TONE;
                break;
            case 6:
                menuFlags = MESSAGE_OP_CHAT_LOG | MESSAGE_OP_CLOUD_FILE | MESSAGE_OP_NOTE |
                            MESSAGE_OP_ALBUM;
                if (showBotHelp)
                    menuFlags |= MESSAGE_OP_HELP;

                if (config.isAppointmentOn())
                    menuFlags |= MESSAGE_OP_APPOINTMENT;
                if (AppPreferences.canUseTranslation() && AppPreferences.canUseAutoTranslation()) {
                    if (translationOn) {
                        menuFlags |= MESSAGE_OP_TRANSLATION_ON;
                    } else {
                        menuFlags |= MESSAGE_OP_TRANSLATION_OFF;
                    }
                }
                menuFlags |= MESSAGE_OP_SEARCH_LOCAL | MESSAGE_OP_NOTICE_TONE;
                break;
            // Same as type 0, except that no voice option is added.
            case 7:
                menuFlags = MESSAGE_OP_INVITE | MESSAGE_OP_CHAT_LOG | MESSAGE_OP_CLOUD_FILE |
                        MESSAGE_OP_NOTE | MESSAGE_OP_ALBUM;
                if (config.isAppointmentOn())
                    menuFlags |= MESSAGE_OP_APPOINTMENT;
                if (AppPreferences.canUseTranslation() && AppPreferences.canUseAutoTranslation()) {
                    if (translationOn) {
                        menuFlags |= MESSAGE_OP_TRANSLATION_ON;
                    } else {
                        menuFlags |= MESSAGE_OP_TRANSLATION_OFF;
                    }
                }
                menuFlags |= MESSAGE_OP_SEARCH_LOCAL | MESSAGE_OP_NOTICE_TONE;
                break;
            case 8:
                if (AppPreferences.canUseTranslation() && AppPreferences.canUseAutoTranslation()) {
                    if (translationOn) {
                        menuFlags |= MESSAGE_OP_TRANSLATION_ON;
                    } else {
                        menuFlags |= MESSAGE_OP_TRANSLATION_OFF;
                    }
                }
                menuFlags |= MESSAGE_OP_SEARCH_LOCAL | MESSAGE_OP_NOTICE_TONE;
                break;
            // Example with translation unavailable: menuFlags becomes 0x8 | 0x400000 | 0x200000,
            // and the scan yields CLOUD_FILE, NOTICE_TONE and SEARCH_LOCAL, in that order.
            case 9:
                if (AppPreferences.canUseTranslation() && AppPreferences.canUseAutoTranslation()) {
                    if (translationOn) {
                        menuFlags |= MESSAGE_OP_TRANSLATION_ON;
                    } else {
                        menuFlags |= MESSAGE_OP_TRANSLATION_OFF;
                    }
                }
                menuFlags |= MESSAGE_OP_CLOUD_FILE |
                        MESSAGE_OP_SEARCH_LOCAL | MESSAGE_OP_NOTICE_TONE;
                break;
            // Only this type adds MESSAGE_CHATGPT_EMBED_FILE.
            case 10:
                menuFlags =  MESSAGE_OP_CHAT_LOG | MESSAGE_OP_CLOUD_FILE | MESSAGE_OP_NOTE;
                menuFlags |= MESSAGE_OP_ALBUM;
                if (config.isAppointmentOn())
                    menuFlags |= MESSAGE_OP_APPOINTMENT;
                if (AppPreferences.canUseTranslation() && AppPreferences.canUseAutoTranslation()) {
                    if (translationOn) {
                        menuFlags |= MESSAGE_OP_TRANSLATION_ON;
                    } else {
                        menuFlags |= MESSAGE_OP_TRANSLATION_OFF;
                    }
                }

                if (ttsEnabled) {
                    menuFlags |= MESSAGE_OP_VOICE_ON;
                } else {
                    menuFlags |= MESSAGE_OP_VOICE_OFF;
                }
                menuFlags |= MESSAGE_CHATGPT_EMBED_FILE | MESSAGE_OP_SEARCH_LOCAL | MESSAGE_OP_NOTICE_TONE;

                break;
            default:
                break;
        }
        visibleOptions.clear();
        // i takes each power of two from 0x1 to 0x400000, which is 23 values. The list order
        // therefore follows bit value, not the order in which the flags were added.
        for (int i = 1; i <= MESSAGE_OP_SEARCH_LOCAL; i <<= 1) {
            if ((menuFlags & i) == i)
                visibleOptions.add(i);
        }
        h0(visibleOptions);
    }
}
