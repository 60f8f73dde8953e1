package org.garrorio.wowtalkbiz;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.weldabex.api.AppPreferences;
import org.weldabex.server.ApiStandInServer;
import org.weldabex.server.MpsStandInServer;

/**
 * The start command (README): runs the launcher under Robolectric with the real manifest and
 * Application, follows the screens it opens, and prints the last one with its visible texts.
 * The stand-in API server of stubs/ runs on a free port and the setting web_domain names it;
 * the push stand-in runs beside it, named by the settings mps_domain and mps_port.
 * A screenshot goes to target/start-screen.png. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  /**
   * Only index 1, the splash screen, is opened directly; all four are checked to exist before the
   * run.
   */
  private static final String[] START_CLASSES = {
    "org.garrorio.wowtalkbiz.WeldaBexApplication",
    "org.garrorio.wowtalkbiz.SplashActivity",
    "org.garrorio.wowtalkbiz.login.LoginActivity",
    "org.garrorio.wowtalkbiz.ui.StartActivity",
  };

  @BeforeClass
  public static void startClassesBuild() {
    List<String> missing = new ArrayList<>();
    for (String name : START_CLASSES) {
      try {
        // Passing false loads the class without running its static initializers, so only its
        // presence is tested.
        Class.forName(name, false, StartApp.class.getClassLoader());
      } catch (ClassNotFoundException e) {
        missing.add(name);
      }
    }
    if (!missing.isEmpty()) {
      fail("The start cannot run yet; not built: " + String.join(", ", missing));
    }
  }

  @Test
  public void start() throws Exception {
    // The device as the jobs' tests set it up (TestSession): the stand-in server named by the
    // setting web_domain, the device's id, no management profile.
    TestSession session = new TestSession();
    ApiStandInServer server = session.server;
    MpsStandInServer.trustForThisRun();
    MpsStandInServer mps = MpsStandInServer.start();
    server.mps = mps;
    AppPreferences.defaultPrefs.edit()
        .putString("mps_domain", mps.host())
        .putString("mps_port", String.valueOf(mps.port())).commit();
    org.weldabex.server.TranslateStandInServer translate = org.weldabex.server.TranslateStandInServer.start();
    AppPreferences.defaultPrefs.edit().putString("translate_api_url", translate.url()).commit();
    System.out.println("stand-in server " + server.baseUrl());
    System.out.println("push stand-in " + mps.host() + ":" + mps.port());
    Activity activity = Robolectric.buildActivity(
        Class.forName(START_CLASSES[1]).asSubclass(Activity.class)).setup().get();
    // At most five hops, so screens that keep starting each other cannot loop forever; the loop
    // stops earlier at a screen that starts nothing or starts an intent with no component, which
    // has no class to build.
    for (int hops = 0; hops < 5; hops++) {
      // Each call takes the intent off the shadow's queue of started activities.
      Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
      if (next == null || next.getComponent() == null) {
        break;
      }
      Class<? extends Activity> cls =
          Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
      System.out.println("opens " + cls.getName());
      // Built from the started intent so that its extras reach the next screen.
      activity = Robolectric.buildActivity(cls, next).setup().get();
    }
    show(activity, "target/start-screen.png");
    if (activity instanceof org.garrorio.wowtalkbiz.login.LoginActivity) {
      // The login form, filled as a user would: a seed user of the stand-in server.
      org.garrorio.wowtalkbiz.login.LoginActivity login =
          (org.garrorio.wowtalkbiz.login.LoginActivity) activity;
      // Set with -Dstart.user; bob, for instance, logs in with the password bob-pass.
      String user = System.getProperty("start.user", "alice");
      login.mBinding.companyEt.setText("demo");
      login.mBinding.accountEt.setText(user);
      login.mBinding.pwdEt.setText(user + "-pass");
      System.out.println("logs in as " + user);
      login.mBinding.loginButton.performClick();
      // Up to 300 rounds of idling the main looper and sleeping 100 ms, about 30 seconds in all,
      // leaving early once the login screen finishes or any toast shows.
      for (int i = 0; i < 300 && !login.isFinishing()
          && org.robolectric.shadows.ShadowToast.getLatestToast() == null; i++) {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Thread.sleep(100);
      }
      if (org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null) {
        System.out.println("  toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
      }
      Intent next = Shadows.shadowOf(login).getNextStartedActivity();
      if (next != null && next.getComponent() != null) {
        System.out.println("opens " + next.getComponent().getClassName());
        activity = Robolectric.buildActivity(
            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
            .setup().get();
        // Runs the new screen's posted work before its texts and screenshot are taken.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        show(activity, "target/main-screen.png");
      }
    }
    mps.stop();
    server.stop();
  }

  /**
   * Prints the visible texts, then lays the window's root out at a fixed 1080 by 1920 pixels and
   * draws it into a bitmap saved as PNG; the class's NATIVE graphics mode is what makes the
   * drawing produce real pixels.
   */
  private static void show(Activity activity, String path) throws Exception {
    View root = activity.getWindow().getDecorView();
    System.out.println("SCREEN " + activity.getClass().getName());
    printTexts(root);
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    // Layout follows measure so that every child has a position and size before drawing.
    root.layout(0, 0, 1080, 1920);
    Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // A relative path resolves against the working directory; if target does not exist,
    // FileOutputStream throws.
    File png = new File(path);
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screenshot " + png.getAbsolutePath());
  }

  private static void printTexts(View view) {
    // A view that is not visible ends the walk for its whole subtree; since the walk starts at the
    // root, each view reached has only visible ancestors.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      CharSequence hint = ((TextView) view).getHint();
      // Text wins over hint: a filled field prints its text, and an empty one prints its hint.
      if (text != null && text.length() > 0) {
        System.out.println("  text: " + text);
      } else if (hint != null && hint.length() > 0) {
        System.out.println("  hint: " + hint);
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i));
      }
    }
  }
}
