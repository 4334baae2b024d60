// Stand-in for WebRTC's Android API (org.webrtc; the served AAR holds only native libraries for Android ABIs,
// which do not load on the JVM): the view that shows a video track. Frames it receives are counted and their size is
// reported through the renderer events (no GL drawing here); init() must come before frames, release() after.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {

    private EglBase.Context eglContext;
    private RendererCommon.RendererEvents events;
    private int frames;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        eglContext = sharedContext;
        events = rendererEvents;
        frames = 0;
    }

    public void release() {
        eglContext = null;
        events = null;
    }

    public void setMirror(boolean mirror) {
        setScaleX(mirror ? -1f : 1f);
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        requestLayout();
    }

    public void setEnableHardwareScaler(boolean enabled) {
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (eglContext == null) {
            return;
        }
        frames++;
        RendererCommon.RendererEvents e = events;
        if (frames == 1 && e != null) {
            e.onFirstFrameRendered();
        }
        int w = frame.getBuffer().getWidth();
        int h = frame.getBuffer().getHeight();
        if (e != null && (w != frameWidth || h != frameHeight || frame.getRotation() != frameRotation)) {
            e.onFrameResolutionChanged(w, h, frame.getRotation());
        }
        frameWidth = w;
        frameHeight = h;
        frameRotation = frame.getRotation();
    }
}
