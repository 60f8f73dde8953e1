/*
 * Shows an about screen with the app version, the device identifier, a release-notes link, a
 * feedback mail action and a copy button. onCreate builds the version string from the package
 * info, adding a debug marker for debuggable builds. It routes clicks on the title back button,
 * release notes, feedback and copy button to onClick. getResources returns resources reset to a
 * default configuration. The feedback action marks the app as background before leaving for a mail
 * app, and onResume marks it foreground again.
 */
package org.garrorio.wowtalkbiz.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;

import unnamed.DeviceUtils;
import unnamed.ToastUtils;

public class AboutPageActivity extends BaseActivity implements View.OnClickListener {
	public String deviceId;

	@Override
	public final Resources getResources() {
		// Every call resets the shared Resources to a default Configuration, so values such as the
		// font scale return to their defaults for anything read through it.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_back_btn: {
				finish();
				break;
			}
			case R.id.release_note_detail_tv: {
				Uri releaseNoteUri = Uri.parse("https://www.product.example/support/release_note/");
				DeviceUtils.openWebPage(AboutPageActivity.this, releaseNoteUri);
				break;
			}
			case R.id.feed_back_tv:
				// The app is marked background before handing off to a mail app; onResume sets it
				// back when the user returns.
				setAppForeground(false);
				// The subject string is read through the overriding getResources above.
				String feedbackEmailAddress = "mailto:support@product.example?subject=" + getResources().getString(R.string.aboutpage_feedback_subject);
				Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(feedbackEmailAddress));
				// A chooser lets the user pick among the apps that handle the mailto URI.
				startActivity(Intent.createChooser(mailIntent, getString(R.string.send_email)));
				break;
			case R.id.copy_btn:
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the same identifier that is shown on screen, as plain text with no label.
				ClipData clipData = ClipData.newPlainText(null, deviceId);
				clip.setPrimaryClip(clipData);
				ToastUtils.showToast(this, R.string.login_copy_device_id_ok);
				break;
		}
	}


	@Override
	public final void onCreate(Bundle in) {
		super.onCreate(in);
		setContentView(R.layout.about_page);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().setBackgroundDrawable(null);

		// Read once here and reused for both the on-screen text and the copy action.
		deviceId = DeviceUtils.getDeviceUuid(this);

		((TextView) findViewById(R.id.title_tv)).setText(R.string.me_about);
		TextView version = (TextView) findViewById(R.id.txt_version);
		String versionText = "";
		try
		{
			// Tests the FLAG_DEBUGGABLE bit of the application flags. In a debuggable build, a
			// version name X is shown as X-[D].
			boolean isDebug = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			AppPreferences appPreferences = AppPreferences.getInstance(this);
			appPreferences.getWebDomain();
			versionText = "" + info.versionName + "";
			if (isDebug) {
				versionText += "-[D]";
			}
			versionText += "";
		}
		catch (PackageManager.NameNotFoundException ignored) {}
		// If the package lookup fails, the version text stays empty.
		version.setText(versionText);
		((TextView) findViewById(R.id.txt_uuid)).setText(deviceId);

		findViewById(R.id.title_back_btn).setOnClickListener(this);
		findViewById(R.id.version_layout).setOnClickListener(this);


		findViewById(R.id.feed_back_tv).setOnClickListener(this);


		findViewById(R.id.release_note_detail_tv).setOnClickListener(this);
		findViewById(R.id.copy_btn).setOnClickListener(this);
	}


	@Override
	public final void onResume()
	{
		// Marks the app foreground every time this screen resumes, undoing the background flag set
		// for the feedback mail.
		setAppForeground(true);
		super.onResume();
	}
}
