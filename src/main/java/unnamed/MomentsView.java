/*
 * Contract for a screen showing a moments feed: append or replace moments, expose data and paging
 * state, signal load end.
 */
package unnamed;

import java.util.List;

import org.weldabex.api.Moment;

public interface MomentsView extends Observer2<MomentItem> {
  void appendMoments(LoadType loadType, List<Moment> moments, boolean canLoadMore, long latestLoadTime);

  List<Moment> getData();

  int getPageIndex();

  String getNextCursor();

  int getTotalCount();

  void updateMoments(List list, boolean moveToTop);

  void onLoadFinished();
}
