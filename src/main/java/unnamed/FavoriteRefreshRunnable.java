/*
 * Reloads the first page of favorites for one type and keyword and publishes it as the newest INIT
 * result of the view model's favoriteList. getFavList returns its result directly, so the work
 * happens on whatever thread runs this. Running it on the main thread would block that thread for
 * the whole call.
 */
package unnamed;

import org.weldabex.api.WebServerIF;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.List;

import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel;
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity;

public final class FavoriteRefreshRunnable implements Runnable {
    public final FavoriteMsgViewModel owner;
    public final FavoriteType favoriteType;
    public final boolean isMusic;
    public final String keywords;

    public FavoriteRefreshRunnable(FavoriteMsgViewModel owner, FavoriteType favoriteType, boolean isMusic, String keywords) {
        this.owner = owner;
        this.favoriteType = favoriteType;
        this.isMusic = isMusic;
        this.keywords = keywords;
    }

    @Override
    public final void run() {
        FavoriteMsgViewModel owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        FavoriteType favoriteType = this.favoriteType;
        Intrinsics.checkNotNullParameter(favoriteType, "$favoriteType");
        // Maps the type to the server's one-letter code, e.g. VIDEO sends "e"; ALL, and any value
        // not listed, sends an empty string.
        String type = favoriteType == FavoriteType.PHOTO ? "c" : favoriteType == FavoriteType.VIDEO ? "e"
                : favoriteType == FavoriteType.AUDIO ? "d" : favoriteType == FavoriteType.FILE ? "u"
                : favoriteType == FavoriteType.LOCATION ? "a" : "";
        Pair2 queryResult = WebServerIF.getInstance3().getFavList(this.isMusic, type, this.keywords, 0L);
        PendingLiveData<FavoriteResult<List<FavoriteMsgEntity>>> favoriteList = owner.favoriteList;
        Object items = queryResult.second;
        FavoriteResult result = new FavoriteResult(FetchDirection.INIT, items);
        // first of the pair is read as a Number count and second as the item collection; a null
        // second would throw on isEmpty below.
        result.count = ((Number) queryResult.first).intValue();
        result.accountId = owner.accountId;
        // hasMore is true whenever this page held any item, even one; only an empty page ends
        // paging.
        result.hasMore = !((Collection) items).isEmpty();
        favoriteList.setLatest(result);
    }
}
