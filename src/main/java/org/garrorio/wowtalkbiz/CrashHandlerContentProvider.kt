package org.garrorio.wowtalkbiz

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import unnamed.CrashHandler

/**
 * 利用ContentProvider在Application的onCreate被调用之前注册我们的CrashHandler
 */
class CrashHandlerContentProvider : ContentProvider() {

    /**
     * The previous default handler is passed on to CrashHandler. A null context gives a null
     * application, while a context that is not a WeldaBexApplication throws ClassCastException
     * here.
     */
    override fun onCreate(): Boolean {
        Thread.setDefaultUncaughtExceptionHandler(
            CrashHandler(
                context?.applicationContext as WeldaBexApplication?,
                Thread.getDefaultUncaughtExceptionHandler()
            )
        )
        // Returning true reports the provider as loaded.
        return true
    }

    /**
     * No data is served: every query and write is a no-op returning null or 0.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun getType(uri: Uri): String? = null
}
