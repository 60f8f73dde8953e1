/*
 * An abstract base that holds a listener and a bandwidth meter. Subclasses must provide
 * setCallback and createRenderer. onInputFormatChanged does nothing and getCapabilitiesListener
 * returns null unless overridden, and reset() clears both held references.
 */
package unnamed;

public abstract class BaseRenderer
{
    public static interface Listener{}
    
    public Listener listener;
    public BandwidthMeter handler;

    public void reset() // 清除引用
    {
        listener = null;
        handler = null;
    }

    public abstract void setCallback(SelectionHost.Callback callback);

    public abstract TrackSelectorResult createRenderer(RendererInfo renderers[], TrackGroups trackGroups, MediaRequest.RequestKey requestKey, androidx.media3.common.s i) throws PlaybackFailure;

    public void onInputFormatChanged(androidx.media3.common.b b1){};

    public RendererInfo.Listener getCapabilitiesListener(){ return null; };
}
