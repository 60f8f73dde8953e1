/*
 * Checks, under Robolectric with a plain Application, that the guide screen is declared in the
 * manifest and survives a full create, start and resume. The package manager lookup throws
 * NameNotFoundException for an undeclared activity, so a missing declaration fails the test before
 * the screen is built.
 */
package org.garrorio.wowtalkbiz.guide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The guide screen is registered and opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainActivityTest {

  @Test
  public void guideScreenOpensFromTheManifest() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ActivityInfo info = app.getPackageManager().getActivityInfo(
        new ComponentName(app, MainActivity.class), PackageManager.GET_META_DATA);
    assertNotNull(info);
    ActivityController<MainActivity> controller =
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
    // A screen that calls finish() while being set up would report true here, so this shows the
    // guide stayed open with a plain launch intent.
    assertFalse(controller.get().isFinishing());
  }
}
