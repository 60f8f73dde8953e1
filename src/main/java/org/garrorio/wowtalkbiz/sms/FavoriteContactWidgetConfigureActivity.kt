/*
 * Configuration screen opened by the widget host with a widget id in the intent extras. onCreate
 * looks up each required child view by hand, throwing if any is missing, then wires the click
 * listeners and keeps the add button disabled. It finishes at once if no valid id arrives. When a
 * picker result comes back OK, onActivityResult takes the first loaded buddy, shows its nickname
 * and saves the widget id, buddy userId and account uid through WidgetPrefs. It then enables the
 * button.
 */
package org.garrorio.wowtalkbiz.sms

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import org.weldabex.api.AppPreferences
import org.weldabex.api.Buddy
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.utils.AlwaysMarqueeTextView
import unnamed.ActionClickListener3
import unnamed.BuddyListLoader
import androidx.appcompat.content.res.AppCompatResources
import unnamed.ConfigureBinding
import androidx.viewbinding.ViewBindings
import unnamed.ViewClickHandler
import unnamed.WidgetPrefs

/**
 * The configuration screen for the [FavoriteContactWidget] Widget.
 */
class FavoriteContactWidgetConfigureActivity : Activity() {

    /**
     * Stays INVALID_APPWIDGET_ID unless the launching intent carries the extra; onCreate finishes
     * the activity in that case.
     */
    var appWidgetId: Int = AppWidgetManager.INVALID_APPWIDGET_ID

    lateinit var binding: ConfigureBinding
    @JvmField var loggedIn = false
    private val addButtonClickListener = ViewClickHandler(this, 12)
    /**
     * Holds the userId of the first buddy from the latest successful pick.
     */
    var selectedUserId: String = ""
    lateinit var userTextView: AlwaysMarqueeTextView
    /**
     * Read once in onCreate and passed to WidgetPrefs.save with every selection.
     */
    var currentUid: String = ""


    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        // NO_RESULT is 0, the same value as RESULT_CANCELED, so leaving the screen without another
        // setResult reports a cancelled configuration.
        setResult(NO_RESULT)

        // Before each lookup, i is set to that view's id. If the lookup returns null, the
        // exception at the end names that view's resource.
        val inflated = layoutInflater.inflate(R.layout.favorite_contact_widget_configure, null, false)
        var i = R.id.add_button
        val button = ViewBindings.findChildViewById(inflated, R.id.add_button) as Button?
        if (button != null) {
            i = R.id.add_user
            val linearLayout = ViewBindings.findChildViewById(inflated, R.id.add_user) as LinearLayout?
            if (linearLayout != null) {
                i = R.id.icon_assignee
                val imageView = ViewBindings.findChildViewById(inflated, R.id.icon_assignee) as ImageView?
                if (imageView != null) {
                    i = R.id.submission_target_name
                    val alwaysMarqueeTextView =
                        ViewBindings.findChildViewById(inflated, R.id.submission_target_name) as AlwaysMarqueeTextView?
                    if (alwaysMarqueeTextView != null) {
                        i = R.id.task_specify_assignee
                        val relativeLayout =
                            ViewBindings.findChildViewById(inflated, R.id.task_specify_assignee) as RelativeLayout?
                        if (relativeLayout != null) {
                            i = R.id.user_select_arrow
                            val imageView1 = ViewBindings.findChildViewById(inflated, R.id.user_select_arrow) as ImageView?
                            if (imageView1 != null) {
                                val linearLayout2 = inflated as LinearLayout
                                binding = ConfigureBinding(
                                    linearLayout2,
                                    button,
                                    alwaysMarqueeTextView,
                                    2
                                )
                                setContentView(linearLayout2)
                                userTextView =
                                    binding.submissionTargetName as AlwaysMarqueeTextView


                                currentUid = AppPreferences.getUid()

                                binding.addButton.setOnClickListener(addButtonClickListener)

                                // The button starts disabled and gray until a contact has been
                                // selected.
                                setAddButtonEnabled(false)

                                loggedIn = AppPreferences.isLoggedIn()

                                userTextView.setOnClickListener(ActionClickListener3(this, 9))

                                // Find the widget id from the intent.
                                val intent =
                                    intent
                                val extras =
                                    intent.extras
                                if (extras != null) {
                                    appWidgetId = extras.getInt(
                                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                                        AppWidgetManager.INVALID_APPWIDGET_ID
                                    )
                                }

                                // Finishing here still runs the return below, so the exception is
                                // skipped, and the result remains NO_RESULT.
                                if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                                    finish()
                                }
                                return
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                inflated.resources.getResourceName(
                    i
                )
            )
        )
    }

    /**
     * Enabling clears the background tint so the layout's own colour shows; disabling applies the
     * btn_gray tint.
     */
    fun setAddButtonEnabled(state: Boolean) {
        if (state) {
            binding.addButton.isEnabled = true
            binding.addButton.backgroundTintList = null
        } else {
            binding.addButton.isEnabled = false
            val colorRes = AppCompatResources.getColorStateList(this, R.color.btn_gray)
            binding.addButton.backgroundTintList = colorRes
        }
    }


    companion object {
        const val NO_RESULT = 0
    }

    /**
     * The request code is not checked, so any OK result triggers a reload. A non-OK result changes
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (Activity.RESULT_OK == resultCode) {
            val list: List<Buddy>

            list = BuddyListLoader.loadBuddies(1)

            // When the list is empty, the button is disabled, nothing is saved, and the text view
            // keeps its earlier nickname.
            if (list.size > 0) {
                setAddButtonEnabled(true)

                userTextView.text = list[0].nickname

                // store selected Uid in shared preference
                WidgetPrefs.save(
                    this@FavoriteContactWidgetConfigureActivity, appWidgetId, list[0]
                        .userId, currentUid
                )
                selectedUserId = list[0].userId

            } else {
                setAddButtonEnabled(false)
            }
        }
    }
}
