/*
 * Runs transform on a mutable Bl0 copy of main's map and returns that copy from the lambda.
 */
package unnamed

suspend fun edit(dataStore: EA<mv0>, transform: suspend (Bl0) -> Unit): mv0
    = dataStore.a { main ->
        val mutablePreferences = Bl0(main.a().toMutableMap(), false)
        transform(mutablePreferences)
        mutablePreferences
    }
