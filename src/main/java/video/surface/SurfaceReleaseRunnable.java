/*
 * Tears down the spherical view's video surface and its backing texture, as a Runnable. If a
 * surface exists, every registered video surface listener is first given m(surface) while the
 * surface is still valid. The texture and the surface are then released, and both fields are
 * cleared so that later code finds no surface.
 */
package video.surface;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;

import java.util.Iterator;

public final class SurfaceReleaseRunnable implements Runnable{
    public final SphericalGLSurfaceView surfaceView;

    @Override public final void run(){
        final SphericalGLSurfaceView surfaceView=this.surfaceView;
        Surface surface=surfaceView.surface;
        if(surface!=null){
            Iterator localIterator=surfaceView.videoSurfaceListeners.iterator();
            while(localIterator.hasNext())
                ((SphericalGLSurfaceView.VideoSurfaceListener)localIterator.next()).m(surface);
        }

        // The texture is released before the surface that was built on it.
        SurfaceTexture surfaceTexture=surfaceView.surfaceTexture;
        if(surfaceTexture!=null)
            surfaceTexture.release();

        if(surface!=null)
            surface.release();

        // Once both fields are null, a second run calls no listeners and releases nothing.
        surfaceView.surfaceTexture=null;
        surfaceView.surface=null;
    }

    public SurfaceReleaseRunnable(final SphericalGLSurfaceView surfaceView){
        this.surfaceView=surfaceView;
    }
}
