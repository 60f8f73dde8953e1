/*
 * Runnable that loads one page of favorite messages for a view model and publishes it. It maps the
 * favorite type to a request code and queries getFavList with the refresh flag and since value. It
 * then wraps the returned count and items in a FavoriteResult marked FetchDirection.MORE and hands
 * it to the view model's favoriteList.
 */
package unnamed;

import org.weldabex.api.WebServerIF;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.List;

import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel;
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity;

public final class FavoriteMsgLoader implements Runnable {
    public final FavoriteMsgViewModel owner;
    public final FavoriteType favoriteType;
    public final boolean refresh;
    public final long since;

    public FavoriteMsgLoader(FavoriteMsgViewModel owner, FavoriteType favoriteType, boolean refresh, long since) {
        this.owner = owner;
        this.favoriteType = favoriteType;
        this.refresh = refresh;
        this.since = since;
    }

    @Override
    public final void run() {
        FavoriteMsgViewModel owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        FavoriteType favoriteType = this.favoriteType;
        Intrinsics.checkNotNullParameter(favoriteType, "$favoriteType");
        String accountId = owner.accountId;
        owner.subscriptions.getClass();
        String type = typeCode(favoriteType);
        Pair2 queryResult = WebServerIF.getInstance3().getFavList(this.refresh, type, null, this.since);
        PendingLiveData<FavoriteResult<List<FavoriteMsgEntity>>> favoriteList = owner.favoriteList;
        Object items = queryResult.second;
        FavoriteResult result = new FavoriteResult(FetchDirection.MORE, items);
        // queryResult.first must be a Number and second a Collection, or these casts throw
        // ClassCastException.
        result.count = ((Number)queryResult.first).intValue();
        result.accountId = owner.accountId;
        // hasMore is true exactly when this page returned at least one item.
        result.hasMore = ((Collection)items).isEmpty() ^ true;
        favoriteList.setLatest(result);
    }

    public static String typeCode(FavoriteType favoriteType) {
        // PHOTO, VIDEO, AUDIO, FILE and LOCATION each map to a one-letter code, and any other type
        // yields an empty string.
        return favoriteType == FavoriteType.PHOTO ? "c" : favoriteType == FavoriteType.VIDEO ? "e"
                : favoriteType == FavoriteType.AUDIO ? "d" : favoriteType == FavoriteType.FILE ? "u"
                : favoriteType == FavoriteType.LOCATION ? "a" : "";
    }
}
