/*
 * An iterator that computes each element lazily in hasNext and caches it until next() takes it.
 * state records whether a value is ready, used, exhausted or failed. The computation casts the
 * iterator to the split iterator, searches for the separator from offset, trims characters the
 * trimmer matches, skips empty pieces when omitEmptyStrings is set, and uses limit to make the
 * last piece take the rest of the text. remove() is not supported.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class PrefetchIterator<T> implements
        Iterator<T>
{

    public State state;
    public String next;
    
    
    @Override
    public final boolean hasNext()
    {
        com.google.common.base.Preconditions.checkState(state != State.FAILED);
        switch (state)
        {
        default:
        {
            // The state is marked FAILED while the computation runs. If it throws, the iterator
            // stays FAILED and every later hasNext fails the precondition.
            state = State.FAILED;
            // 计算下一个分段
            TextSplitter.SplitIterator splitIterator = (TextSplitter.SplitIterator)this;
            int start = splitIterator.offset;
            String s;
            while (true)
            {
                int offset = splitIterator.offset;
                // An offset of -1 means the whole text has been consumed, so iteration ends with
                // no value.
                if (offset == -1)
                {
                    splitIterator.state = State.DONE;
                    s = null;
                    break;
                }
                SeparatorSplitIterator separatorIterator = (SeparatorSplitIterator)splitIterator;
                int end = separatorIterator.owner.separator.indexIn(offset, separatorIterator.toSplit);
                CharSequence toSplit = splitIterator.toSplit;
                // When no separator remains, the piece runs to the end of the text and offset
                // becomes -1, so the next call finishes.
                if (end == -1)
                {
                    end = toSplit.length();
                    splitIterator.offset = -1;
                } else
                {
                    splitIterator.offset = end + 1;
                }
                int nextOffset = splitIterator.offset;
                // If the offset did not move past the start, it is stepped forward one character,
                // or set to -1 past the end, and the scan retries, so the loop cannot stall in
                // place.
                if (nextOffset == start)
                {
                    nextOffset++;
                    splitIterator.offset = nextOffset;
                    if (nextOffset > toSplit.length())
                    {
                        splitIterator.offset = -1;
                    }
                    continue;
                }
                CharFilter trimmer;
                while (true)
                {
                    trimmer = splitIterator.trimmer;
                    if (start >= end || !trimmer.matches(toSplit.charAt(start)))
                    {
                        break;
                    }
                    start++;
                }
                for (; end > start && trimmer.matches(toSplit.charAt(end - 1)); end--) {}
                // An empty piece after trimming is dropped and the scan restarts at the new
                // offset. For example, "a,,b" yields "a" and "b".
                if (splitIterator.omitEmptyStrings && start == end)
                {
                    start = splitIterator.offset;
                    continue;
                }
                int limit = splitIterator.limit;
                // When limit reaches 1, this piece takes the rest of the text. For example,
                // "a,b,c" with limit 2 returns "a" (limit drops to 1), then "b,c", then no more.
                if (limit == 1)
                {
                    end = toSplit.length();
                    splitIterator.offset = -1;
                    for (; end > start && trimmer.matches(toSplit.charAt(end - 1)); end--) {}
                } else
                {
                    splitIterator.limit = limit - 1;
                }
                s = toSplit.subSequence(start, end).toString();
                break;
            }
            next = s;
            // DONE is set inside the loop on the same object, so this check sees it and returns
            // false without marking READY.
            if (state != State.DONE)
            {
                state = State.READY;
                return true;
            } else
            {
                return false;
            }
        }

        case DONE:
            return false;

        case READY:
            return true;
        }
    }

    // 获取下一个元素
    @Override
    public final T next()
    {
        if (!hasNext())
        {
            throw new NoSuchElementException();
        } else
        {
            // Resetting to NOT_READY makes the next hasNext compute a new piece. Clearing next
            // drops the reference to the piece just returned.
            state = State.NOT_READY;
            String s = next;
            next = null;
            return (T) s; // 返回下一个元素
        }
    }

    @Override
    public final void remove()
    {
        throw new UnsupportedOperationException();
    }
    
    public enum State {
        READY,
        NOT_READY,
        DONE,
        FAILED
    }
}
