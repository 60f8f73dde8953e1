/*
 * Adapts a Flutter texture registry entry to RenderTarget, creating a Surface over the entry's
 * SurfaceTexture on first request and again after a qualifying trim-memory callback. setSize
 * records the dimensions and forwards them as the texture's default buffer size; release drops the
 * texture, so later surface requests return null.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;

import io.flutter.view.TextureRegistry;

@TargetApi(Build.VERSION_CODES.O)
public final class SurfaceTextureWrapper implements RenderTarget {
    public int width = 0;
    public int height = 0;
    public boolean needsSurfaceRecreate = false;

    public final TextureRegistry.SurfaceTextureEntry entry;
    public SurfaceTexture surfaceTexture;
    public Surface surface;

    public SurfaceTextureWrapper(TextureRegistry.SurfaceTextureEntry entry) {
        this.entry = entry;
        surfaceTexture = entry.surfaceTexture();
        entry.setOnTrimMemoryListener(
                new TextureRegistry.b() {
                    @Override
                    public void onTrimMemory(int level) {
                        // Only level 80 on API 29 or later marks the surface for recreation; every
                        // other level is ignored.
                        if (level != 80 || Build.VERSION.SDK_INT < 29) {
                            return;
                        }
                        needsSurfaceRecreate = true;
                    }
                });
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // After release the texture is null, so the size is only recorded.
        if (surfaceTexture != null) {
            surfaceTexture.setDefaultBufferSize(width, height);
        }
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public long getId() {
        return this.entry.id();
    }

    @Override
    public Surface getSurface() {
        // Callers get null once the texture is gone or released.
        if (surfaceTexture == null || surfaceTexture.isReleased()) {
            return null;
        }
        if (surface == null || needsSurfaceRecreate) {
            // The old Surface is released before a new one is made over the same texture.
            if (surface != null) {
                surface.release();
                surface = null;
            }
            surface = new Surface(surfaceTexture);
            needsSurfaceRecreate = false;
        }
        return surface;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public void release() {
        surfaceTexture = null;
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public void scheduleFrame() {
    }
}
