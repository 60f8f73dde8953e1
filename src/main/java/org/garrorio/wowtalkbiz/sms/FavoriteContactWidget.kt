/*
 * Shows one chosen contact on a home-screen widget, reading the contact's uid and an account uid
 * from per-widget shared preferences keyed by the widget id. onUpdate hands each id to
 * WidgetRenderer.updateWidget, which loads the contact from ChatDatabase and builds RemoteViews
 * for avatar, name, text colour and tap targets. It then pushes the views through
 * AppWidgetManager. Later steps deliberately overwrite earlier ones, so the login state and the
 * account check have the final say over what is shown and where a tap goes. onDeleted removes the
 * same two preference keys that updateWidget reads.
 */
package org.garrorio.wowtalkbiz.sms

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.widget.RemoteViews
import org.weldabex.api.AppPreferences
import org.weldabex.api.Buddy
import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.SplashActivity
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.login.LoginActivity
import org.garrorio.wowtalkbiz.ui.StartActivity
import unnamed.Analytics
import unnamed.BitmapHelper
import unnamed.BitmapProcessor
import unnamed.DispatchAdapter

/**
 * Implementation of App Widget functionality.
 */

class FavoriteContactWidget : AppWidgetProvider() {
    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            WidgetRenderer.updateWidget(context, appWidgetManager, appWidgetId)
        }
    }


    object WidgetRenderer {
        /**
         * Builds the whole widget in a fixed order where later steps override earlier ones. Taps
         * default to LoginActivity, become the contact's StartActivity intent when a contact is
         * found, and become SplashActivity when the account differs. Name and avatar are replaced
         * by the not-logged-in text and placeholder when logged out or on another account.
         */
        fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {

            // A missing key falls back to the appwidget_text resource, so rendering is skipped
            // only when the stored or fallback value is empty.
            val targetUid = context.getSharedPreferences(
                "org.garrorio.wowtalkbiz.sms.FavoriteContactWidget",
                Context.MODE_PRIVATE
            ).getString("appwidget_" + appWidgetId, null)
                ?: context.getString(R.string.appwidget_text)
            val accountUid = context.getSharedPreferences(
                "org.garrorio.wowtalkbiz.sms.FavoriteContactWidget",
                Context.MODE_PRIVATE
            ).getString("appwidget_account_" + appWidgetId, null)
                ?: context.getString(R.string.appwidget_text)
            // True only when the account uid stored for this widget equals the current
            // AppPreferences uid; it is checked together with loggedIn at the two override steps
            // below.
            val sameAccount =
                accountUid == AppPreferences.getUid()
            val loggedIn = AppPreferences.isLoggedIn()
            // Returning here happens before any RemoteViews exist, so updateAppWidget is not
            // called and the widget keeps its previous look.
            if (targetUid.isEmpty()) return

            val views = RemoteViews(context.packageName, R.layout.favorite_contact_widget)
            val db = ChatDatabase.getInstance(context)
            // Fetch Buddy from database
            val buddy = db.getBuddy(targetUid)
            // Stays the tap target for both views when no contact row is found and the account
            // matches.
            val dummyLoginIntent = PendingIntent.getActivity(
                context,
                REQUEST_CODE_DEFAULT, Intent(
                    context,
                    LoginActivity::class.java
                ), BitmapHelper.pendingIntentFlags()
            )
            views.setOnClickPendingIntent(R.id.sender_avatar_iv, dummyLoginIntent)
            views.setOnClickPendingIntent(R.id.sender_name, dummyLoginIntent)

            // Drives the red text colour below; only the two deleted-name branches set it to true.
            var nameDeleted = false
            // set avatar and name --------------
            if (buddy != null) {
                val path = buddy.avatarFile
                // If the file exists but processing returns null, the avatar view is left as the
                // layout provides it, without the placeholder.
                if (DispatchAdapter.fileExists(path)) {
                    val processor = BitmapProcessor.getInstance()
                    val bmp = processor.process(BitmapFactory.decodeFile(path), 0f)
                    if (bmp != null) {
                        views.setImageViewBitmap(R.id.sender_avatar_iv, BitmapHelper.toDisplayBitmap(bmp))
                    }
                } else {
                    views.setImageViewResource(
                        R.id.sender_avatar_iv, R.drawable.icon_40_avatar2
                    )
                }
                views.setOnClickPendingIntent(
                    R.id.sender_avatar_iv,
                    createBuddyPendingIntent(context, buddy.id, buddy)
                )
                views.setOnClickPendingIntent(
                    R.id.sender_name,
                    createBuddyPendingIntent(context, buddy.id, buddy)
                )
            }

            // Worked cases: a visible, undeleted contact shows its nickname; an invisible one
            // shows message_sender_invisible. A deleted contact with nickname "Aki" shows the
            // prefix_deleted text followed by "Aki" in red, unless the structure limit hides group
            // members.
            var strName = if (buddy != null && !buddy.hasDeleted) {
                if (buddy.isVisibleTo(context, false)) {
                    nameDeleted = false
                    buddy.nickname
                } else {
                    context.resources.getString(R.string.message_sender_invisible)
                }
            } else {
                // This branch also runs when buddy is null, which then yields either the invisible
                // message or the bracketed deleted-member name.
                if (AppPreferences.isStructureLimitOn()
                    && !AppPreferences.isShowLimitGroupMember()
                ) {
                    context.getString(R.string.message_sender_invisible)
                } else if (buddy != null && !TextUtils.isEmpty(buddy.nickname)) {
                    nameDeleted = true
                    String.format(
                        "%s%s",
                        context.getString(R.string.prefix_deleted), buddy.nickname
                    )
                } else {
                    nameDeleted = true
                    String.format(
                        "[%s]",
                        context.getString(R.string.name_deleted_member)
                    )
                }
            }
            views.setTextViewText(R.id.sender_name, strName)

            if (nameDeleted) {
                views.setTextColor(
                    R.id.sender_name, context.resources.getColor(R.color.decoration_red)
                )
            } else {
                views.setTextColor(
                    R.id.sender_name, context.resources.getColor(R.color.color_on_surface)
                )
            }

            // Only text, colour and avatar are overwritten here. A logged-out widget on the same
            // account keeps the tap intent chosen above.
            if (!loggedIn
                || !sameAccount
            ) {
                views.setTextViewText(
                    R.id.sender_name,
                    context.resources.getString(R.string.widget_app_not_logged_in)
                )
                views.setTextColor(
                    R.id.sender_name, context.resources.getColor(
                        R.color.color_on_surface
                    )
                )
                views.setImageViewResource(
                    R.id.sender_avatar_iv, R.drawable.icon_40_avatar2
                )
            }

            // Runs last, so for a foreign account the splash screen replaces both the login and
            // the contact tap targets.
            if (!sameAccount) {
                // Open the splash screen when the widget belongs to another account
                val dummySplashIntent = PendingIntent.getActivity(
                    context,
                    REQUEST_CODE_DEFAULT, Intent(
                        context,
                        SplashActivity::class.java
                    ), BitmapHelper.pendingIntentFlags()
                )
                views.setOnClickPendingIntent(R.id.sender_avatar_iv, dummySplashIntent)
                views.setOnClickPendingIntent(R.id.sender_name, dummySplashIntent)
            }
            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }

        /**
         * Called once per tap target, so each render that finds a contact logs the analytics event
         * twice.
         */
        private fun createBuddyPendingIntent(
            context: Context, uid: String,
            buddy: Buddy
        ): PendingIntent {
            val pendingIntent = Intent(context, StartActivity::class.java)
            Analytics.getInstance().logEvent(context, "11_002", null)
            pendingIntent.putExtra("intent_from_fav_widget", true)
            // Intent matching ignores extras, so using the uid as the action keeps intents for
            // different contacts distinct even though all share request code 0.
            pendingIntent.action = uid
            pendingIntent.putExtra("target", buddy)
            pendingIntent.putExtra("target_uid", uid)
            pendingIntent.putExtra("target_type", 1)
            return PendingIntent.getActivity(
                context,
                REQUEST_CODE_DEFAULT, pendingIntent,
                BitmapHelper.pendingIntentFlags()
            )
        }
    }

    override fun onReceive(context: Context?, intent: Intent) {
        super.onReceive(context, intent)
    }

    /**
     * Each removal uses apply, which commits asynchronously.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // When the user deletes the widget, delete the preference associated with it.
        for (appWidgetId in appWidgetIds) {
            val prefs = context.getSharedPreferences(
                "org.garrorio.wowtalkbiz.sms.FavoriteContactWidget",
                Context.MODE_PRIVATE
            )
            val edit = prefs.edit()
            edit.remove("appwidget_$appWidgetId")
            edit.remove("appwidget_account_$appWidgetId")
            edit.apply()
        }
    }

    override fun onEnabled(context: Context) {
    }

    override fun onDisabled(context: Context) {
    }

    companion object {
        /**
         * Request code shared by every PendingIntent this widget creates; intents are told apart
         * by their component and action.
         */
        const val REQUEST_CODE_DEFAULT = 0
    }
}
