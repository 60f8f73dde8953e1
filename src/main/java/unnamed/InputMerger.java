package unnamed;

import java.util.ArrayList;

/**
 * Merges a list of inputs into a single input.
 */
public abstract class InputMerger {

    /**
     * Built once when the class loads and shared by every subclass for logging.
     */
    public static final String TAG = Logger4.makeTag("InputMerger");

    /**
     * Merges a List of input {@link androidx.work.b}.
     *
     * @param inputs The inputs to merge
     * @return The merged input
     */
    public abstract androidx.work.b merge(ArrayList inputs);
}
