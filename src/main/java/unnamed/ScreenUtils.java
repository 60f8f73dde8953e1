/*
 * Static helpers for screen and view work: pixel conversion, simple drawables, screen sizes,
 * system bar heights, locale direction and visibility toggling. getStatusBarHeight and
 * getNavigationBarHeight work together, since the first calls the second and keeps a static
 * lastNavBarHeight that later calls subtract. getNavigationBarHeight decides whether a bar exists
 * from the decor view's children, a global setting on one vendor's older releases, and the decor's
 * system UI flags; the vendor is detected once and kept in RomUtils.romInfo for the rest of the
 * process. The other methods are independent and keep no state.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Locale;

public final class ScreenUtils {
    /**
     * Starts at 0 and is written only by getStatusBarHeight when the bottom gap fits within the
     * navigation bar height.
     */
    public static int lastNavBarHeight;
    public static int lastStatusBarHeight;

    /**
     * The runnable is posted, so it runs later on the view's thread rather than during this call;
     * LayoutUpdateRunnable receives the ints in the order i, i3, i2, i4.
     */
    public static void postDelayedLayout(ViewGroup viewGroup, int i, int i2, int i3, int i4, Runnable runnable) {
        viewGroup.post(new LayoutUpdateRunnable(viewGroup, i, i3, i2, i4, runnable));
    }

    /**
     * Produces a strip i pixels wide and 1.5 dp tall, filled with color i2, drawn at the bottom of
     * whatever bounds the drawable is given.
     */
    public static BitmapDrawable createColorDrawable(Context context, int i, int i2) {
        // At density 2 this is (int)(3 + 0.5) = 3 pixels of bitmap height.
        float dpToPx = dpToPx(context, 1.5f);
        Bitmap createBitmap = Bitmap.createBitmap(i, (int) dpToPx, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        paint.setColor(i2);
        canvas.drawRect(0.0f, 0.0f, createBitmap.getWidth(), createBitmap.getHeight(), paint);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), createBitmap);
        // Gravity 80 is bottom, so a taller bounds box keeps the thin strip along its lower edge
        // instead of stretching it.
        bitmapDrawable.setGravity(80);
        return bitmapDrawable;
    }

    /**
     * Shape 0 is a rectangle; the 15 radius is in pixels and does not scale with density.
     */
    public static GradientDrawable createRoundedDrawable(int i) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setColor(i);
        gradientDrawable.setCornerRadius(15.0f);
        return gradientDrawable;
    }

    /**
     * Adding 0.5 before truncation rounds positive results to the nearest pixel: 1.5 dp at density
     * 2.75 gives 4.625, then 4. Negative inputs round toward zero instead, so -1 dp at density 2
     * gives -1.
     */
    public static int dpToPx(Context context, float f) {
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Walks the tree depth first and appends to the caller's list in child order. A child with
     * visibility 0 that is an EditText is added; hidden ViewGroups are still descended into, so a
     * visible EditText inside a hidden container is collected too.
     */
    public static void collectEditTexts(ArrayList<EditText> arrayList, ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if ((childAt instanceof EditText) && childAt.getVisibility() == 0) {
                arrayList.add((EditText) childAt);
            } else if (childAt instanceof ViewGroup) {
                collectEditTexts(arrayList, (ViewGroup) childAt);
            }
        }
    }

    /**
     * Returns -1 when no WindowManager is available. Display.getSize reports the area available to
     * the app, which can exclude system bars; getRealScreenHeight below includes them.
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager == null) {
            return -1;
        }
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        return point.y;
    }

    /**
     * Same rules as getScreenHeight, taking the x size instead.
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager == null) {
            return -1;
        }
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        return point.x;
    }

    /**
     * Measures the gap between the decor view's bottom and the bottom of its visible frame, then
     * treats a gap no larger than the navigation bar as that bar. A null window or decor view
     * gives 0.
     */
    public static int getStatusBarHeight(Window window) {
        if (window == null) {
            return 0;
        }
        final View decorView = window.getDecorView();
        if (decorView == null) {
            return 0;
        }
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int abs = Math.abs(decorView.getBottom() - rect.bottom);
        // Decor bottom 2000 with frame bottom 1880 gives 120; against a 126 nav bar that is stored
        // as lastNavBarHeight and 0 is returned.
        if (abs <= getNavigationBarHeight(window)) {
            lastNavBarHeight = abs;
            return 0;
        }
        // A later frame bottom of 1100 gives 900, above 126, so 900 - 120 = 780 is returned. If no
        // small gap was seen first, lastNavBarHeight is still 0 and the full gap is returned.
        return abs - lastNavBarHeight;
    }

    /**
     * Returns 0 unless the decor view has a visible child whose resource entry is
     * navigationBarBackground and neither the vendor setting nor the hidden-navigation flag says
     * the bar is hidden. When a bar is accepted, its height is the current height of the platform
     * navigationBarBackground view.
     */
    public static int getNavigationBarHeight(Window window) {
        int i = 0;
        boolean hasNavigationBar = false;
        if (window != null) {
            ViewGroup viewGroup = (ViewGroup) window.getDecorView();
            if (viewGroup != null) {
                boolean barVisible = false;
                int childCount = viewGroup.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    View childAt = viewGroup.getChildAt(index);
                    int id = childAt.getId();
                    // -1 is View.NO_ID; such children have no resource name to look up.
                    if (id == -1) {
                        continue;
                    }
                    try {
                        // The first visible child with this entry name ends the scan; a matching
                        // child that is not visible does not.
                        if ("navigationBarBackground".equals(window.getContext().getResources().getResourceEntryName(id))
                                && childAt.getVisibility() == 0) {
                            barVisible = true;
                            break;
                        }
                    } catch (Resources.NotFoundException e) {
                        // an id without a resource entry is skipped and the search goes on
                        continue;
                    }
                }
                // Vendor detection runs only once a bar is seen, and the result is needed only to
                // decide whether the vendor setting should be read.
                if (barVisible) {
                    String[] samsungNames = RomUtils.SAMSUNG;
                    String samsungName = samsungNames[0];
                    String manufacturer = "unknown";
                    RomUtils.RomInfo romInfo = RomUtils.romInfo;
                    // A detected RomInfo is kept in RomUtils, so later calls skip the whole
                    // detection chain.
                    if (romInfo == null) {
                        RomUtils.romInfo = new RomUtils.RomInfo();
                        String brand = "unknown";
                        // Each Build value is lowercased before matching; an empty value or any
                        // Throwable leaves "unknown" in place.
                        try {
                            String buildBrand = Build.BRAND;
                            if (!TextUtils.isEmpty(buildBrand)) {
                                brand = buildBrand.toLowerCase();
                            }
                        } catch (Throwable ignored) {
                        }
                        try {
                            String buildManufacturer = Build.MANUFACTURER;
                            if (!TextUtils.isEmpty(buildManufacturer)) {
                                manufacturer = buildManufacturer.toLowerCase();
                            }
                        } catch (Throwable ignored) {
                        }
                        // Vendor lists are tried in a fixed order against brand and manufacturer,
                        // and the first match sets the name and, for the earlier vendors, a
                        // version read from that vendor's system property.
                        String[] huaweiNames = RomUtils.HUAWEI;
                        if (RomUtils.matchesRom(brand, manufacturer, huaweiNames)) {
                            RomUtils.romInfo.name = huaweiNames[0];
                            String version = RomUtils.getSystemProperty("ro.build.version.emui");
                            // A property value "A_B" keeps "B"; a value without an underscore is
                            // kept whole.
                            String[] parts = version.split("_");
                            if (parts.length > 1) {
                                RomUtils.romInfo.version = parts[1];
                            } else {
                                RomUtils.romInfo.version = version;
                            }
                            romInfo = RomUtils.romInfo;
                        } else {
                            String[] vivoNames = RomUtils.VIVO;
                            if (RomUtils.matchesRom(brand, manufacturer, vivoNames)) {
                                RomUtils.RomInfo info = RomUtils.romInfo;
                                info.name = vivoNames[0];
                                info.version = RomUtils.getSystemProperty("ro.vivo.os.build.display.id");
                                romInfo = RomUtils.romInfo;
                            } else {
                                String[] xiaomiNames = RomUtils.XIAOMI;
                                if (RomUtils.matchesRom(brand, manufacturer, xiaomiNames)) {
                                    RomUtils.RomInfo info = RomUtils.romInfo;
                                    info.name = xiaomiNames[0];
                                    info.version = RomUtils.getSystemProperty("ro.build.version.incremental");
                                    romInfo = RomUtils.romInfo;
                                } else {
                                    String[] oppoNames = RomUtils.OPPO;
                                    if (RomUtils.matchesRom(brand, manufacturer, oppoNames)) {
                                        RomUtils.RomInfo info = RomUtils.romInfo;
                                        info.name = oppoNames[0];
                                        info.version = RomUtils.getSystemProperty("ro.build.version.opporom");
                                        romInfo = RomUtils.romInfo;
                                    } else {
                                        String[] leecoNames = RomUtils.LEECO;
                                        if (RomUtils.matchesRom(brand, manufacturer, leecoNames)) {
                                            RomUtils.RomInfo info = RomUtils.romInfo;
                                            info.name = leecoNames[0];
                                            info.version = RomUtils.getSystemProperty("ro.letv.release.version");
                                            romInfo = RomUtils.romInfo;
                                        } else {
                                            String[] rom360Names = RomUtils.ROM_360;
                                            if (RomUtils.matchesRom(brand, manufacturer, rom360Names)) {
                                                RomUtils.RomInfo info = RomUtils.romInfo;
                                                info.name = rom360Names[0];
                                                info.version = RomUtils.getSystemProperty("ro.build.uiversion");
                                                romInfo = RomUtils.romInfo;
                                            } else {
                                                String[] zteNames = RomUtils.ZTE;
                                                if (RomUtils.matchesRom(brand, manufacturer, zteNames)) {
                                                    RomUtils.RomInfo info = RomUtils.romInfo;
                                                    info.name = zteNames[0];
                                                    info.version = RomUtils.getSystemProperty("ro.build.MiFavor_version");
                                                    romInfo = RomUtils.romInfo;
                                                } else {
                                                    String[] oneplusNames = RomUtils.ONEPLUS;
                                                    if (RomUtils.matchesRom(brand, manufacturer, oneplusNames)) {
                                                        RomUtils.RomInfo info = RomUtils.romInfo;
                                                        info.name = oneplusNames[0];
                                                        info.version = RomUtils.getSystemProperty("ro.rom.version");
                                                        romInfo = RomUtils.romInfo;
                                                    } else {
                                                        String[] nubiaNames = RomUtils.NUBIA;
                                                        if (RomUtils.matchesRom(brand, manufacturer, nubiaNames)) {
                                                            RomUtils.RomInfo info = RomUtils.romInfo;
                                                            info.name = nubiaNames[0];
                                                            info.version = RomUtils.getSystemProperty("ro.build.rom.id");
                                                            romInfo = RomUtils.romInfo;
                                                        } else {
                                                            String[] coolpadNames = RomUtils.COOLPAD;
                                                            if (RomUtils.matchesRom(brand, manufacturer, coolpadNames)) {
                                                                RomUtils.romInfo.name = coolpadNames[0];
                                                            } else {
                                                                String[] lgNames = RomUtils.LG;
                                                                if (RomUtils.matchesRom(brand, manufacturer, lgNames)) {
                                                                    RomUtils.romInfo.name = lgNames[0];
                                                                } else {
                                                                    String[] googleNames = RomUtils.GOOGLE;
                                                                    if (RomUtils.matchesRom(brand, manufacturer, googleNames)) {
                                                                        RomUtils.romInfo.name = googleNames[0];
                                                                    } else if (RomUtils.matchesRom(brand, manufacturer, samsungNames)) {
                                                                        RomUtils.romInfo.name = samsungNames[0];
                                                                    } else {
                                                                        String[] meizuNames = RomUtils.MEIZU;
                                                                        if (RomUtils.matchesRom(brand, manufacturer, meizuNames)) {
                                                                            RomUtils.romInfo.name = meizuNames[0];
                                                                        } else {
                                                                            String[] lenovoNames = RomUtils.LENOVO;
                                                                            if (RomUtils.matchesRom(brand, manufacturer, lenovoNames)) {
                                                                                RomUtils.romInfo.name = lenovoNames[0];
                                                                            } else {
                                                                                String[] smartisanNames = RomUtils.SMARTISAN;
                                                                                if (RomUtils.matchesRom(brand, manufacturer, smartisanNames)) {
                                                                                    RomUtils.romInfo.name = smartisanNames[0];
                                                                                } else {
                                                                                    String[] htcNames = RomUtils.HTC;
                                                                                    if (RomUtils.matchesRom(brand, manufacturer, htcNames)) {
                                                                                        RomUtils.romInfo.name = htcNames[0];
                                                                                    } else {
                                                                                        String[] sonyNames = RomUtils.SONY;
                                                                                        if (RomUtils.matchesRom(brand, manufacturer, sonyNames)) {
                                                                                            RomUtils.romInfo.name = sonyNames[0];
                                                                                        } else {
                                                                                            String[] gioneeNames = RomUtils.GIONEE;
                                                                                            if (RomUtils.matchesRom(brand, manufacturer, gioneeNames)) {
                                                                                                RomUtils.romInfo.name = gioneeNames[0];
                                                                                            } else {
                                                                                                String[] motorolaNames = RomUtils.MOTOROLA;
                                                                                                if (RomUtils.matchesRom(brand, manufacturer, motorolaNames)) {
                                                                                                    RomUtils.romInfo.name = motorolaNames[0];
                                                                                                } else {
                                                                                                    // With no list matching, the lowercased manufacturer
                                                                                                    // itself, or "unknown", becomes the name.
                                                                                                    RomUtils.romInfo.name = manufacturer;
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            RomUtils.romInfo.version = RomUtils.getSystemProperty("");
                                                            romInfo = RomUtils.romInfo;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A visible bar child counts as a bar unless one of the checks below turns it
                    // off.
                    hasNavigationBar = true;
                    boolean settingRead = false;
                    // On the RomUtils.SAMSUNG vendor below SDK 29 the global setting decides: 0
                    // means the bar is shown. If reading it throws, settingRead stays false and
                    // the flag check below is used instead.
                    if (samsungName.equals(romInfo.name) && Build.VERSION.SDK_INT < 29) {
                        try {
                            hasNavigationBar = Settings.Global.getInt(window.getContext().getContentResolver(), "navigationbar_hide_bar_enabled") == 0;
                            settingRead = true;
                        } catch (Exception ignored) {
                        }
                    }
                    // without the setting, a hidden-navigation flag on the decor view means no bar
                    if (!settingRead && (viewGroup.getSystemUiVisibility() & 2) != 0) {
                        hasNavigationBar = false;
                    }
                }
            }
        }
        if (!hasNavigationBar) {
            return 0;
        }
        if (window != null) {
            // The height comes from the platform navigationBarBackground view, and only while that
            // view is visible; a missing view or one that is not visible gives 0.
            View findViewById = window.findViewById(android.R.id.navigationBarBackground);
            if (findViewById == null) {
                return 0;
            }
            if (findViewById.getVisibility() == 0) {
                return findViewById.getHeight();
            }
            return i;
        }
        Resources resources = Resources.getSystem();
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (identifier != 0) {
            i = resources.getDimensionPixelSize(identifier);
        }
        return i;
    }

    /**
     * getRealSize includes system decorations, so this can exceed getScreenHeight on the same
     * device; -1 when no WindowManager is available.
     */
    public static int getRealScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager == null) {
            return -1;
        }
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    /**
     * All four edges count as inside, unlike Rect.contains, which excludes right and bottom; with
     * rect (0, 0, 100, 50), the point (100, 50) is inside.
     */
    public static boolean isPointInRect(float f, float f2, Rect rect) {
        return f >= ((float) rect.left) && f <= ((float) rect.right) && f2 >= ((float) rect.top) && f2 <= ((float) rect.bottom);
    }

    /**
     * From SDK 24 the first entry of the configuration's locale list decides; earlier releases use
     * the single configuration locale. A result of 1 is the right-to-left direction.
     */
    public static boolean isRtl(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= 24) {
            locale = LocaleHelper.getFirstLocale(context.getResources().getConfiguration().getLocales());
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        return TextUtils.getLayoutDirectionFromLocale(locale) == 1;
    }

    /**
     * A null view is ignored. False sets visibility 8, GONE, so the view also gives up its layout
     * space rather than only being hidden.
     */
    public static void setVisible(View view, boolean z) {
        if (view == null) {
            return;
        }
        view.setVisibility(z ? 0 : 8);
    }
}
