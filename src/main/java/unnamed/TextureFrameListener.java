package unnamed;

import android.graphics.SurfaceTexture;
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
    public static final int[] EGL_CONFIG_ATTRIBS = {12352, 4, 12324, 8, 12323, 8, 12322, 8, 12321, 8, 12325, 0, 12327, 12344, 12339, 4, 12344};
    /**
     * Single-slot array holding one texture name.
     */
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

    /**
     * Frame callbacks can arrive on any thread, so the texture update is posted to the handler's
     * thread instead of running here.
     */
    @Override   // 中文说明：新帧可用时投递到 Handler。
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        this.handler.post(this);
    }

    @Override   // 中文说明：在 Handler 线程中更新纹理图像。
    public void run() {
        try {
            // The surface texture may not be set yet, so frames that arrive before then are
            // skipped.
            if (this.surfaceTexture != null) {
                this.surfaceTexture.updateTexImage();
            }
        } catch (RuntimeException e) {    // 中文说明：忽略更新失败。
        }
    }
}
