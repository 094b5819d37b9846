// Stand-in for the device's media (provider and codecs), for runs and tests under Robolectric:
// Robolectric's ShadowMediaCodec (the pass-through decoders DeviceMedia registers) with the output
// surface a video decoder is configured with: an output buffer released with render=true is a
// frame posted to that surface, counted by DeviceSurfaceView while the surface is valid. As on a
// device, creating a decoder by type fails (IllegalArgumentException, NAME_NOT_FOUND) for a type
// no decoder was registered for, where Robolectric's would hand out a default codec.
// Tests enable it with @Config(shadows = DeviceMediaCodec.class) or robolectric.properties.
package device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * configure stores the surface before the direct call, so releaseOutputBuffer can post the frame
 * once the shadow has the buffer back. Only decoders created by type are checked; an unknown codec
 * name or encoder type is accepted, where a device throws IllegalArgumentException.
 */
@Implements(MediaCodec.class)
public class DeviceMediaCodec extends ShadowMediaCodec {

    @RealObject
    private MediaCodec codec;

    private volatile Surface surface;

    @Override
    protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
        Map<String, ?> decoders = ReflectionHelpers.getStaticField(ShadowMediaCodec.class, "decoders");
        if (nameIsType && !encoder && !decoders.containsKey(name)) {
            throw new IllegalArgumentException("Failed to initialize " + name + ", error 0xfffffffe (NAME_NOT_FOUND)");
        }
        super.__constructor__(name, nameIsType, encoder);
    }

    @Implementation
    protected void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        this.surface = surface;
        reflector(CodecReflector.class, codec).configure(format, surface, crypto, flags);
    }

    @Override
    @Implementation
    protected void releaseOutputBuffer(int index, boolean render) {
        super.releaseOutputBuffer(index, render);
        Surface output = surface;
        if (render && output != null && output.isValid()) {
            DeviceSurfaceView.framePosted(output);
        }
    }

    @ForType(MediaCodec.class)
    interface CodecReflector {
        @Direct
        void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags);
    }
}
