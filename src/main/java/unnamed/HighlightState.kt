/*
 * Reads chat message texts aloud with TextToSpeech and records the ids of the messages it has
 * queued.
 */
package unnamed

import android.content.Context
import android.speech.tts.TextToSpeech

class HighlightState(context: Context) : TextToSpeech.OnInitListener {

    companion object {
        @JvmField
        var enabled = false
    }

    @JvmField
    val tts = TextToSpeech(context, this)

    @JvmField
    var targetId: String? = null

    @JvmField
    var highlights = ArrayList<Long>()

    /**
     * Stays false until the engine reports a successful init, and process ignores every call until
     * then.
     */
    private var ready = false

    override fun onInit(status: Int) {
        ready = status == TextToSpeech.SUCCESS
    }

    fun process(message: ChatMessage3, text: String?) {
        if (!ready || text.isNullOrEmpty()) {
            return
        }
        targetId = message.messageId.toString()
        highlights.add(message.messageId)
        // QUEUE_ADD plays this text after any text still speaking, and the message id serves as
        // the utterance id.
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, targetId)
    }

    /**
     * Stops speech and forgets every recorded id; refresh does exactly this.
     */
    fun hide() {
        tts.stop()
        targetId = null
        highlights.clear()
    }

    fun refresh() {
        hide()
    }
}
