/*
 * One page of a favorites fetch. The direction and data are fixed at construction; the count,
 * more-flag, keyword, account and error number are set afterwards by whoever builds it.
 */
package unnamed;

public class FavoriteResult<T> {
    public final FetchDirection direction;
    public final T data;
    public int errno;
    public int count;
    public boolean hasMore;
    public String keyword;
    public String accountId;

    public FavoriteResult(FetchDirection direction, T data) {
        this.direction = direction;
        this.data = data;
    }
}
