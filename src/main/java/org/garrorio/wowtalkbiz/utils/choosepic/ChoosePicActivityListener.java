/*
 * Implements the folder adapter's pick-listener interface and keeps the choose-picture activity it
 * was built with.
 */
package org.garrorio.wowtalkbiz.utils.choosepic;

public final class ChoosePicActivityListener implements ChoosePicAdapter.ChoosePicListener {

    public final ChoosePicActivity activity;

    public ChoosePicActivityListener(ChoosePicActivity aActivity) {
        activity = aActivity;
    }
}
