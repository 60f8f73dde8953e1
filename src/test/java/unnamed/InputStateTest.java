/*
 * Checks InputState's observable fields: message reads as an empty string until it is set,
 * isLoading starts false, and setting the same message twice notifies a registered callback only
 * once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.databinding.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputStateTest {

    @Test
    public void messageReadsEmptyUntilSetAndEachNewValueNotifiesTheBinding() {
        InputState state = new InputState();
        assertEquals("", state.getMessage());
        assertEquals(Boolean.FALSE, state.isLoading.value);
        AtomicInteger changes = new AtomicInteger();
        state.message.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                changes.incrementAndGet();
            }
        });

        String text = "hello";
        // Two sets of the same value give one callback. The same String instance is passed both
        // times, so this does not tell an equality check from an identity check.
        state.setMessage(text);
        state.setMessage(text);
        assertEquals("hello", state.getMessage());
        assertEquals(1, changes.get());
    }
}
