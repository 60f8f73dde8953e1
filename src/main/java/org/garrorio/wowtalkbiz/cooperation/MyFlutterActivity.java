/*
 * Hosts a Flutter screen and gives it app state. onCreate reads preferences, the chat database,
 * the web interface, the stored assistant list, the AI switch and the letter_id and target_id
 * extras before the Flutter engine starts. configureFlutterEngine then opens the "mobile" and
 * "letter" method channels on the engine's Dart executor and gives each a handler built with this
 * activity. An AiSettingSync subscriber stays on the default EventBus from onCreate to onDestroy.
 * buddyToMap turns a Buddy into a JSON object with uid, nickname and profileThumbnail keys.
 */
package org.garrorio.wowtalkbiz.cooperation;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import unnamed.AiSettingSync;
import unnamed.CallbackDispatcher5;
import unnamed.FileUtils;
import unnamed.MultiplexListener;

public class MyFlutterActivity extends FlutterActivity {
    /**
     * Zero, the same value as Activity.RESULT_CANCELED.
     */
    public static final int RESULT_NONE = 0;

    public final String myUidMethod = "getMyProfile";
    public final String aiAssistantListMethod = "getAiAssistantList";
    public final String jwtTokenMethod = "getJwtToken";
    public final String jwtTokenFromApiMethod = "getJwtTokenFromApi";
    public final String checkNetworkMethod = "checkNetwork";
    public final String showCustomToastMethod = "showCustomToast";
    public final String openUrlMethod = "openUrl";
    public final String openFileMethod = "openFile";
    public final String companyFeaturesSettingMethod = "getCompanyFeaturesSetting";
    public final String environmentMethod = "getEnvironment";
    public final String languageMethod = "getLanguage";
    public final String finishMethod = "finish";
    public final String envDev = "dev";
    public final String envTest = "test";
    public final String envStaging = "staging";
    public final String envAcceptance = "acceptance";
    public final String envProd = "prod";
    public final int singleValue = 1;
    public final int doubleValue = 2;
    public final int requestPickBuddy = 1;
    public final int requestShareRange = 2;

    public AppPreferences preferences;
    public AppPreferences sessionManager;
    public ChatDatabase mDb;
    public WebServerIF webIF;
    public String mAiAssistantList;
    public String aiAssistantList;
    public boolean aiEnabled;
    public MethodChannel mMobileMethodChannel;
    public MethodChannel aiChatMethodChannel;
    public MethodChannel methodChannel;
    public MethodChannel.Result pendingResult;
    public String letterId;
    public String targetId;
    private AiSettingSync aiSettingSync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These fields are set before super.onCreate because FlutterActivity's onCreate builds the
        // engine and calls configureFlutterEngine, whose handlers are given this activity.
        preferences = AppPreferences.getInstance(this);
        // sessionManager and preferences name the same instance, just as aiAssistantList and
        // mAiAssistantList name the same list string.
        sessionManager = preferences;
        mDb = ChatDatabase.getInstance(this);
        webIF = WebServerIF.getInstance(this);
        mAiAssistantList = AppPreferences.defaultPrefs.getString("ai_assistant_list", "");
        aiAssistantList = mAiAssistantList;
        aiEnabled = AppPreferences.usingAiFunction();
        // Each extra is null when the launching intent did not set it.
        letterId = getIntent().getStringExtra("letter_id");
        targetId = getIntent().getStringExtra("target_id");
        super.onCreate(savedInstanceState);
        aiSettingSync = new AiSettingSync(this);
        EventBus.getDefault().register(aiSettingSync);
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        mMobileMethodChannel = new MethodChannel(flutterEngine.getDartExecutor(), "mobile");
        // aiChatMethodChannel is another name for the "mobile" channel, not a second channel, so
        // it shares that channel's handler.
        aiChatMethodChannel = mMobileMethodChannel;
        mMobileMethodChannel.setMethodCallHandler(new MultiplexListener(this, 0));
        methodChannel = new MethodChannel(flutterEngine.getDartExecutor(), "letter");
        methodChannel.setMethodCallHandler(new CallbackDispatcher5(this, 10));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate. Unregistering before super.onDestroy stops
        // events from reaching aiSettingSync once the activity is gone.
        EventBus.getDefault().unregister(aiSettingSync);
        super.onDestroy();
    }

    public String getRouteName() {
        return getInitialRoute();
    }

    public String getDartEntrypointFunctionName2() {
        return getInitialRoute();
    }

    public JSONObject buddyToMap(Buddy buddy) {
        JSONObject map = new JSONObject();
        try {
            map.put("uid", buddy.userId);
            map.put("nickname", buddy.nickname);
            map.put("profileThumbnail", FileUtils.getProfilePhotoPath(buddy, true));
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked to keep it out of the method
            // signature.
            throw new IllegalStateException(e);
        }
        return map;
    }
}
