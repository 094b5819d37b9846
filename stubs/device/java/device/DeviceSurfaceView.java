// Stand-in for the device's media (provider and codecs), for runs and tests under Robolectric:
// the display behind a SurfaceView. Robolectric's own shadow hands out a holder without a
// surface; this one keeps the real SurfaceView and its holder and stands in only for the
// compositor and the window manager. The view's Surface (the one object getHolder().getSurface()
// returns, as on a phone) is valid from surfaceCreated to surfaceDestroyed. SurfaceView's own code
// keeps the state that decides whether the surface exists: attached, drawn at a size above zero
// (mHaveFrame), the view itself visible, its window not stopped. When that changes, the callbacks
// run as Android runs them: surfaceCreated then surfaceChanged, or surfaceDestroyed while the
// surface is still valid. Robolectric reports every window as GONE and does not stop windows, so
// the window part follows the activity, as WindowManagerGlobal.setStoppedState tells a SurfaceView
// on a phone: stopped just before onStop, shown again at the first frame after onResume.
// Frames a video decoder renders onto the surface (DeviceMediaCodec) are counted: framesShown.
// Tests enable it with @Config(shadows = DeviceSurfaceView.class) or robolectric.properties.
package device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.ForType;

@Implements(SurfaceView.class)
public class DeviceSurfaceView extends ShadowView {

    private static final Map<Surface, Integer> FRAMES = Collections.synchronizedMap(new WeakHashMap<>());

    /** The surface is not valid until it is created; the window stops and starts with its activity. */
    @Implementation
    protected void __constructor__(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes,
            boolean disableBackgroundLayer) {
        Shadow.invokeConstructor(SurfaceView.class, realView, ClassParameter.from(Context.class, context),
                ClassParameter.from(AttributeSet.class, attrs), ClassParameter.from(int.class, defStyleAttr),
                ClassParameter.from(int.class, defStyleRes), ClassParameter.from(boolean.class, disableBackgroundLayer));
        valid(reflector(SurfaceViewReflector.class, realView).getSurface()).set(false);
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).registerActivityLifecycleCallbacks(new WindowStopper());
        }
    }

    @Implementation
    protected void updateSurface() {
        SurfaceViewReflector view = reflector(SurfaceViewReflector.class, realView);
        boolean exists = view.getAttachedToWindow() && view.getViewVisibility() && !view.getWindowStopped()
                && view.getHaveFrame();
        // While the surface stays created nothing runs, so a change of size or format brings no
        // surfaceChanged, and a SurfaceHolder.Callback2 never hears surfaceRedrawNeeded, both of
        // which a phone's SurfaceView calls.
        if (exists == view.getSurfaceCreated()) {
            return;
        }
        SurfaceHolder holder = ((SurfaceView) realView).getHolder();
        SurfaceHolder.Callback[] callbacks = ReflectionHelpers.callInstanceMethod(realView, "getSurfaceCallbacks");
        if (exists) {
            valid(view.getSurface()).set(true);
            view.setSurfaceCreated(true);
            view.setVisible(true);
            view.setIsCreating(true);
            for (SurfaceHolder.Callback callback : callbacks) {
                callback.surfaceCreated(holder);
            }
            for (SurfaceHolder.Callback callback : callbacks) {
                callback.surfaceChanged(holder, view.getRequestedFormat(), realView.getWidth(), realView.getHeight());
            }
            view.setIsCreating(false);
        } else {
            for (SurfaceHolder.Callback callback : callbacks) {
                callback.surfaceDestroyed(holder);
            }
            view.setSurfaceCreated(false);
            view.setVisible(false);
            valid(view.getSurface()).set(false);
        }
    }

    /** The surface goes with updateSurface; there is no compositor layer to release. */
    @Implementation
    protected void releaseSurfaces(boolean releaseSurfacePackage) {
    }

    /** Frames rendered onto the view's surface so far. */
    public static int framesShown(SurfaceView view) {
        Integer frames = FRAMES.get(reflector(SurfaceViewReflector.class, view).getSurface());
        return frames == null ? 0 : frames;
    }

    static void framePosted(Surface surface) {
        synchronized (FRAMES) {
            Integer frames = FRAMES.get(surface);
            FRAMES.put(surface, frames == null ? 1 : frames + 1);
        }
    }

    private static AtomicBoolean valid(Surface surface) {
        return ReflectionHelpers.getField(Shadow.extract(surface), "valid");
    }

    /** The activity's window as a phone's window manager runs it: stopped before onStop, shown after onResume. */
    private class WindowStopper implements Application.ActivityLifecycleCallbacks {

        private void setWindowStopped(boolean stopped) {
            ReflectionHelpers.callInstanceMethod(realView, "setWindowStopped", ClassParameter.from(boolean.class, stopped));
        }

        @Override
        public void onActivityPostResumed(Activity activity) {
            new Handler(Looper.getMainLooper()).post(() -> setWindowStopped(false));
        }

        @Override
        public void onActivityPreStopped(Activity activity) {
            setWindowStopped(true);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    @ForType(SurfaceView.class)
    interface SurfaceViewReflector {
        @Accessor("mAttachedToWindow")
        boolean getAttachedToWindow();

        @Accessor("mViewVisibility")
        boolean getViewVisibility();

        @Accessor("mWindowStopped")
        boolean getWindowStopped();

        @Accessor("mHaveFrame")
        boolean getHaveFrame();

        @Accessor("mSurfaceCreated")
        boolean getSurfaceCreated();

        @Accessor("mSurfaceCreated")
        void setSurfaceCreated(boolean created);

        @Accessor("mVisible")
        void setVisible(boolean visible);

        @Accessor("mIsCreating")
        void setIsCreating(boolean creating);

        @Accessor("mRequestedFormat")
        int getRequestedFormat();

        @Accessor("mSurface")
        Surface getSurface();
    }
}
