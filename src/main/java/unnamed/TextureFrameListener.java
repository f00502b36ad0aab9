/*
 * Refreshes a SurfaceTexture's image on a chosen Handler's thread. Each frame-available callback
 * posts this object to the handler, and run then calls updateTexImage on the current
 * surfaceTexture if one is set. The EGL display, context, surface, texture id array and config
 * attributes are kept here, but these two methods do not touch them.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;

/**
 * 纹理帧监听器
 * <p>
 * 中文说明：持有 EGL 相关对象，新帧可用时在 Handler 线程上更新纹理图像。
 */
public final class TextureFrameListener implements SurfaceTexture.OnFrameAvailableListener, Runnable {
    // EGL 配置属性
    public static final int[] EGL_CONFIG_ATTRIBS = {
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_DEPTH_SIZE, 0, EGL14.EGL_CONFIG_CAVEAT, EGL14.EGL_NONE,
            EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT, EGL14.EGL_NONE};
    public final int[] textureIds;
    public final Handler handler;
    public EGLDisplay display;              // EGL 显示
    public SurfaceTexture surfaceTexture;   // Surface 纹理
    public EGLContext context;              // EGL 上下文
    public EGLSurface surface;              // EGL 表面

    public TextureFrameListener(Handler handler) {
        this.handler = handler;

        this.textureIds = new int[1];
    }

    @Override   // 中文说明：新帧可用时投递到 Handler。
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // updateTexImage has to run on a thread where the texture's GL context is current, so the
        // update is posted to the handler instead of being done in this callback.
        this.handler.post(this);
    }

    @Override   // 中文说明：在 Handler 线程中更新纹理图像。
    public void run() {
        // While surfaceTexture is null the post does nothing. A RuntimeException from the update
        // is dropped so that it does not escape into the handler's looper.
        try {
            if (this.surfaceTexture != null) {
                this.surfaceTexture.updateTexImage();
            }
        } catch (RuntimeException e) {    // 中文说明：忽略更新失败。
        }
    }
}
