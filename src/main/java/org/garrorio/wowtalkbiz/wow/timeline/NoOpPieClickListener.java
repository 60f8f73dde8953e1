package org.garrorio.wowtalkbiz.wow.timeline;

import org.garrorio.wowtalkbiz.adapter.VotePieAdapter;
import org.garrorio.wowtalkbiz.model.PiePiece;

// Pie clicks are ignored on the detail screen.
public final class NoOpPieClickListener implements VotePieAdapter.PieClickListener {
   /**
    * Does nothing; clicking a piece here opens no further screen.
    */
   @Override
   public final void onPieClicked(PiePiece ignored) {
   }
}
