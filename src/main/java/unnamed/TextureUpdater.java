/*
 * Hands SurfaceTexture frame notifications to the handler's thread, where run latches the newest
 * frame with updateTexImage. The texture field starts null, and run does nothing until it is
 * assigned.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;

/**
 * 在 handler 所在线程更新 SurfaceTexture 的纹理。
 */
public final class TextureUpdater implements SurfaceTexture.OnFrameAvailableListener, Runnable {
    public final Handler handler;

    /* Surface 资源 */
    public final int[] textureId;
    public SurfaceTexture texture;

    /* EGL 资源 */
    public EGLDisplay display;
    public EGLContext context;
    public EGLSurface surface;

    /***********************************************
     *  构造
     ***********************************************/

    /**
     * @param handler 目标线程的消息循环
     */
    public TextureUpdater(Handler handler) {
        this.handler = handler;
        this.textureId = new int[1];
    }

    /***********************************************
     *  实现接口/抽象方法
     ***********************************************/
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Posting instead of updating here keeps updateTexImage on the handler thread, which must
        // be the thread with the texture's GL context current; each notification posts one run.
        handler.post(this);
    }

    /**
     * texture 不为空时更新纹理。
     */
    @Override
    public void run() {
        // Read once into a local so a concurrent reassignment cannot change it between the null
        // check and the call.
        SurfaceTexture texture = this.texture;
        if (null != texture) {
            try {
                // A RuntimeException is swallowed, so a failed update for one frame does not
                // propagate out of the handler's message loop.
                texture.updateTexImage();
            } catch (RuntimeException ex) {
                // 更新失败时忽略
            }
        }
    }

    /***********************************************
     *  数据/属性/字段
     ***********************************************/
    /** EGL 配置属性。 */
    public static final int[] CONFIG_ATTRIBS = {
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_DEPTH_SIZE, 0,
            EGL14.EGL_CONFIG_CAVEAT, EGL14.EGL_NONE,
            EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT,
            EGL14.EGL_NONE
    };
}
