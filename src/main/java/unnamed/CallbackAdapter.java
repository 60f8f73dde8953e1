package unnamed;

import androidx.viewbinding.ViewBinding;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import androidx.viewbinding.ViewBindings;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Path;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.chromium.support_lib_boundary.DropDataContentProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.weldabex.api.FileTransferListener;
import org.garrorio.wowtalkbiz.ui.CropPhotoActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineMediaLoader;

/**
 * One adapter serving many callback interfaces. Each method casts target to the type it needs, so
 * a call only works when target was built for that use; where a method switches on kind, kind
 * picks the behaviour.
 */
public final class CallbackAdapter implements ResultMapper, FileTransferListener, BitmapCropCallback, HttpCallback, DropDataProviderSource, ViewBinding, Flow, Marker {
    public final Object target;
    public final int kind;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        // The wrapped collector is passed to the target flow; the suspension marker must be
        // returned unchanged so the caller suspends, and any other result collapses to Unit.
        CollectorWrapper wrapper = new CollectorWrapper(collector);
        Object result = ((Flow) this.target).collect(wrapper, continuation);
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        return result == coroutineSingletons ? result : Unit.INSTANCE;
    }

    @Override
    public View getRoot() {
        return (LinearLayout) this.target;
    }

    @Override
    public Object flushUnit(Continuation continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public Boolean getSessionsEnabled() {
        // Returns null, not false, when the key is absent, so callers can tell an unset flag from
        // a disabled one.
        return ((Bundle) this.target).containsKey("firebase_sessions_enabled") ? Boolean.valueOf(((Bundle) this.target).getBoolean("firebase_sessions_enabled")) : null;
    }

    @Override
    public SessionTimeout getSessionsRestartTimeout() {
        Bundle bundle = (Bundle) this.target;
        SessionTimeout sessionsTimeout = null;

        if (bundle.containsKey("firebase_sessions_sessions_restart_timeout")) {
            // The meta-data value is whole seconds; for example 1800 becomes a 30-minute timeout.
            // Absent key gives null.
            long timeout = Durations.toDuration(bundle.getInt("firebase_sessions_sessions_restart_timeout"), DurationUnit.SECONDS);
            sessionsTimeout = new SessionTimeout(timeout);
        }

        return sessionsTimeout;
    }

    @Override
    public Double getSamplingRate() {
        // Null when absent, so an unset rate is not read as 0.0.
        return ((Bundle) this.target).containsKey("firebase_sessions_sampling_rate") ? Double.valueOf(((Bundle) this.target).getDouble("firebase_sessions_sampling_rate")) : null;
    }

    @Override
    public void onResponse(HttpCall2 call, HttpResponse response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Continuation continu = (ResumableContinuation) this.target;
        // A successful response with a null body still resumes with a failure, naming the
        // declaring class and method. A non-success response resumes with an HttpException.
        if (response.result.isSuccessful()) {
            Object body = response.body;
            if (body != null) {
                continu.resumeWith(body);
            } else {
                HttpRequest request = call.request();
                // If no MethodCall tag is attached, this path throws instead of resuming the
                // continuation.
                Object tag = MethodCall.class.cast(request.tags.get(MethodCall.class));
                if (tag == null) {
                    Intrinsics.m();
                    throw null;
                }
                Method method = ((MethodCall) tag).method;
                Intrinsics.checkNotNullParameter(method, "method");

                Class declaringClass = method.getDeclaringClass();
                Intrinsics.checkNotNullParameter(declaringClass, "method.declaringClass");

                StringBuilder m = new StringBuilder("Response from ");
                m.append(declaringClass.getName());
                m.append('.');
                m.append(method.getName());
                m.append(" was null but response body type was declared as non-null");
                String message = m.toString();

                NullValueException e = new NullValueException(message);
                continu.resumeWith(ResultKt.a(e));
            }
        } else {
            continu.resumeWith(ResultKt.a(new HttpException(response)));
        }

    }

    @Override
    public void onData(int i, byte[] data) {
        // Kind 5 reports to an ImageDownloadCallback with FALSE. Every other kind treats target as
        // a TimelineMediaLoader and notifies with null.
        switch (this.kind) {
            case 5:
                ImageDownloadCallback downloadHandler = (ImageDownloadCallback) this.target;
                downloadHandler.downloaded = false;
                downloadHandler.notifyResult(Boolean.FALSE);
                break;
            default:
                TimelineMediaLoader timelineLoader = (TimelineMediaLoader) this.target;
                timelineLoader.downloaded = false;
                timelineLoader.notifyResult(null);
                break;
        }
    }

    @Override
    public DropDataContentProviderBoundaryInterface getDropDataProvider() {
        // Null when the factory has no provider; otherwise the handler is wrapped in a dynamic
        // proxy implementing the boundary interface, using ProxyHost's class loader.
        InvocationHandler dropDataProviderBoundaryInvocationHandler = ((WebViewProviderFactoryBoundaryInterface)this.target).getDropDataProvider();
        return dropDataProviderBoundaryInvocationHandler == null ? null : ((DropDataContentProviderBoundaryInterface) DropDataContentProviderBoundaryInterface.class.cast(Proxy.newProxyInstance(ProxyHost.class.getClassLoader(), new Class[] {DropDataContentProviderBoundaryInterface.class}, dropDataProviderBoundaryInvocationHandler)));
    }

    @Override
    public DecodedResource transform(DecodedResource toTransform, Options2 options) {

        // A null resource passes through as null.
        if (toTransform == null) {
            return null;
        } else {
            DecodedResource bitmapDrawableResource = new LazyDrawableResource((Resources)this.target, toTransform);
            return bitmapDrawableResource;
        }
    }

    @Override
    public void onProgress(int i, int i2, double d) {
        switch (this.kind) {
            case 5:
        }
    }

    /**
     * Kind 4 backs applyToPath with a list. Any other kind backs appendChar and readAndReset with
     * a builder; 1024 is only its initial capacity.
     */
    public CallbackAdapter(int kind) {
        this.kind = kind;
        switch (this.kind) {
            case 4:
            this.target = new ArrayList();
            break;
            default:
                this.target = new StringBuilder(1024);
            break;
        }
    }

    /**
     * Flag 128 is PackageManager.GET_META_DATA. Missing meta-data becomes Bundle.EMPTY, so the
     * getters never see a null bundle.
     */
    public CallbackAdapter(Context context) {
        try {
            this.kind = 8;
            Intrinsics.checkNotNullParameter(context, "context");
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            this.target = metaData == null ? Bundle.EMPTY : metaData;
        } catch (Throwable exception) {
            // plus never returns; the throw lets the compiler see that the constructor ends here,
            // and checked exceptions escape unwrapped.
            throw plus(exception);
        }
    }

    private final void doNothingA(int i, int i2, double d) {
    }

    public void appendChar(char c) {
        ((StringBuilder) this.target).append(c);
    }

    /**
     * Segments are applied from last to first; null or disabled ones are skipped. Start and sweep
     * are divided by 100 and rotation by 360, so a rotation of 90 gives 0.25.
     */
    public void applyToPath(Path path) {
        ArrayList arcSegments = (ArrayList) this.target;
        for (int i = arcSegments.size() - 1; i >= 0; i--) {
            ArcSegment arc = (ArcSegment) arcSegments.get(i);
            ThreadLocal tlDirection = PathHelper.cache;
            if (null != arc && !arc.disabled) {
                float currentStartAngle = arc.startAngle.getValue() / 100.0f;
                float currentSweepAngle = arc.sweepAngle.getValue() / 100.0f;
                float currentRotation = arc.rotation.getValue() / 360.0f;

                PathHelper.applyArc(path, currentStartAngle, currentSweepAngle, currentRotation);
            }
        }
    }

    private final void doNothingB(int i, int i2, double d) {
    }

    @Override
    public void onCropFailure(Throwable th) {
        CropPhotoActivity cropActivity = (CropPhotoActivity) this.target;
        cropActivity.setResultError(th);
        cropActivity.finish();
    }

    @Override
    public void onChunk(int id, byte[] data, double d) {
        // Kind 5 marks the download done and notifies TRUE; other kinds mark the timeline loader
        // done and notify null.
        switch (this.kind) {
            case 5:
                ImageDownloadCallback downloadHandler = (ImageDownloadCallback) this.target;
                downloadHandler.downloaded = true;
                downloadHandler.notifyResult(Boolean.TRUE);
                break;
            default:
                TimelineMediaLoader timelineLoader = (TimelineMediaLoader) this.target;
                timelineLoader.downloaded = true;
                timelineLoader.notifyResult(null);
                break;
        }
    }

    @Override
    public void onBitmapCropped(Uri uri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
        CropPhotoActivity cropActivity = (CropPhotoActivity) this.target;
        float targetAspectRatio = cropActivity.cropOptions.getTargetAspectRatio();
        // -1 is Activity.RESULT_OK; the extras carry the output URI, aspect ratio, size and
        // offsets.
        cropActivity.setResult(-1, new Intent().putExtra("com.yalantis.ucrop.OutputUri", uri).putExtra("com.yalantis.ucrop.CropAspectRatio", targetAspectRatio).putExtra("com.yalantis.ucrop.ImageWidth", imageWidth).putExtra("com.yalantis.ucrop.ImageHeight", imageHeight).putExtra("com.yalantis.ucrop.OffsetX", offsetX).putExtra("com.yalantis.ucrop.OffsetY", offsetY));
        cropActivity.finish();
    }

    /**
     * Corrects toDecode in place using num check symbols and returns how many symbols were
     * corrected. Empty input throws IllegalArgumentException; uncorrectable input throws
     * DecodeException.
     */
    public int decodeReedSolomon(int num, int[] toDecode) throws DecodeException {
        if (toDecode.length != 0) {
            int[] received = toDecode;
            int i0;
            // Leading zeros are stripped only for the syndrome step, and all zeros collapse to
            // {0}. Error positions below are still counted against the full toDecode length.
            if (toDecode.length > 1 && toDecode[0] == 0) {
                int stripLength;
                for (stripLength = 1; stripLength < toDecode.length && toDecode[stripLength] == 0; ++stripLength) {
                }
                int[] copyDecode;
                if (stripLength == toDecode.length) {
                    copyDecode = new int[]{0};
                } else {
                    copyDecode = new int[toDecode.length - stripLength];
                    System.arraycopy(toDecode, stripLength, copyDecode, 0, copyDecode.length);
                }

                received = copyDecode;
            }

            int[] currentPosition = new int[num];

            boolean allZero = true;

            // Syndrome j evaluates received at alpha^(generatorBase + j) and is stored
            // highest-first. At 0 this is the last coefficient, at 1 the XOR of all coefficients,
            // and otherwise Horner's rule.
            for (int j = 0; j < num; ++j) {
                i0 = ((GaloisField)this.target).generatorBase + j;
                int i3 = ((GaloisField)this.target).expTable[i0];
                int i2;
                if (i3 == 0) {
                    i2 = received[received.length - 1];
                } else if (i3 == 1) {
                    i2 = 0;
                    int i4 = 0;

                    for (int i5 = received.length; i4 < i5; ++i4) {
                        int toAdd = received[i4];
                        GaloisField sharedField = GaloisField.field4096;
                        // addition in the field is XOR
                        i2 ^= toAdd;
                    }
                } else {
                    i2 = received[0];

                    for (i0 = 1; i0 < received.length; ++i0) {
                        int input = received[i0];
                        i2 = ((GaloisField)this.target).multiply(i3, i2) ^ input;
                    }
                }

                currentPosition[num - 1 - j] = i2;
                if (i2 != 0) {
                    allZero = false;
                }
            }

            // All-zero syndromes mean no errors, so the input is left untouched.
            if (allZero) {
                return 0;
            } else {
                GaloisPolynomial poly = new GaloisPolynomial(((GaloisField)this.target), currentPosition);
                GaloisPolynomial buildMonomial = ((GaloisField)this.target).buildMonomial(num, 1);
                GaloisPolynomial rLast;
                GaloisPolynomial r;
                // The higher-degree polynomial starts as the dividend.
                if (buildMonomial.getDegree() >= poly.getDegree()) {
                    rLast = buildMonomial;
                    r = poly;
                } else {
                    rLast = poly;
                    r = buildMonomial;
                }

                GaloisPolynomial zeroPol = ((GaloisField)this.target).zeroPoly;
                GaloisPolynomial onePoly = ((GaloisField)this.target).onePoly;

                GaloisPolynomial t0 = zeroPol;

                GaloisPolynomial t1 = onePoly;

                // extended Euclidean algorithm until the remainder degree drops below num / 2
                while (true) {
                    // Shift the pair: the newest remainder becomes the divisor and the older one
                    // is reduced by it.
                    GaloisPolynomial rLastLast = rLast;
                    rLast = r;
                    r = rLastLast;
                    if (rLast.getDegree() * 2 < num) {
                        break;
                    }
                    if (rLast.isZero()) {
                        throw new DecodeException("r_{i-1} was zero");
                    }

                    // Each pass cancels r's leading term with a scaled shift of rLast and adds
                    // that monomial to the quotient.
                    int denominatorLeadingTerm = rLast.coefficient(rLast.getDegree());
                    int dltInverse = ((GaloisField)this.target).inverse(denominatorLeadingTerm);
                    GaloisPolynomial quotient = zeroPol;
                    int degreeDiff;
                    int scale;

                    for (; r.getDegree() >= rLast.getDegree() && !r.isZero(); r = r.add(rLast.multiplied(degreeDiff, scale))) {
                        degreeDiff = r.getDegree() - rLast.getDegree();
                        scale = ((GaloisField)this.target).multiply(r.coefficient(r.getDegree()), dltInverse);
                        quotient = quotient.add(((GaloisField)this.target).buildMonomial(degreeDiff, scale));
                    }

                    // Same recurrence as the remainders. In characteristic 2, subtraction is
                    // addition.
                    GaloisPolynomial t = quotient.multiply(t1).add(t0);
                    if (r.getDegree() >= rLast.getDegree()) {
                        throw new IllegalStateException("Division algorithm failed to reduce polynomial? r: " + r + ", rLast: " + rLast);
                    }

                    t0 = t1;
                    t1 = t;
                }

                // Sigma is scaled so its constant term is 1; a zero constant term cannot be
                // scaled.
                int sigmaTildeAtZero = t1.coefficient(0);
                if (sigmaTildeAtZero == 0) {
                    throw new DecodeException("sigmaTilde(0) was zero");
                } else {
                    int inverse = ((GaloisField)this.target).inverse(sigmaTildeAtZero);
                    GaloisPolynomial sigma = t1.scale(inverse);
                    GaloisPolynomial omega = rLast.scale(inverse);
                    int errorNum = 0;
                    int[] errorPosition;
                    // A degree-1 locator is read directly. Otherwise every nonzero element is
                    // tried as a root, and the inverse of each root is a locator. If fewer roots
                    // are found than the degree, too many symbols are damaged.
                    if (sigma.getDegree() == 1) {
                        errorPosition = new int[]{sigma.coefficient(1)};
                    } else {
                        errorPosition = new int[sigma.getDegree()];

                        for(i0 = 1; i0 < ((GaloisField)this.target).size && errorNum < errorPosition.length; ++i0) {
                            if (sigma.evaluate(i0) == 0) {
                                errorPosition[errorNum] = ((GaloisField)this.target).inverse(i0);
                                ++errorNum;
                            }
                        }

                        if (errorNum != errorPosition.length) {
                            throw new DecodeException("Error locator degree does not match number of roots");
                        }
                    }

                    i0 = errorPosition.length;
                    int[] magnitude = new int[i0];

                    int i3;
                    int j;
                    int i2;
                    // Forney step: the magnitude is omega at the inverse locator, divided by the
                    // product of (1 + X_j times the inverse locator).
                    for(i3 = 0; i3 < i0; ++i3) {
                        i2 = ((GaloisField)this.target).inverse(errorPosition[i3]);
                        int denominator = 1;

                        for (j = 0; j < i0; ++j) {
                            if (i3 != j) {
                                int term = ((GaloisField)this.target).multiply(errorPosition[j], i2);
                                int termPlusOne;
                                // Adding 1 in this field flips the lowest bit, so 6 becomes 7 and
                                // 7 becomes 6.
                                if ((term & 1) == 0) {
                                    termPlusOne = term | 1;
                                } else {
                                    termPlusOne = term & -2;
                                }

                                denominator = ((GaloisField)this.target).multiply(denominator, termPlusOne);
                            }
                        }

                        magnitude[i3] = ((GaloisField)this.target).multiply(omega.evaluate(i2), ((GaloisField)this.target).inverse(denominator));
                        // A nonzero generator base needs one more factor of the inverse locator.
                        if (((GaloisField)this.target).generatorBase != 0) {
                            magnitude[i3] = ((GaloisField)this.target).multiply(magnitude[i3], i2);
                        }
                    }

                    for(i3 = 0; i3 < errorPosition.length; ++i3) {
                        int lastIndex = toDecode.length - 1;
                        int location = errorPosition[i3];
                        if (location == 0) {
                            throw new IllegalArgumentException();
                        }
                        // The log of the locator counts back from the last element; with length 10
                        // and log 3 the index is 6. A negative index falls outside the array.
                        errorNum = lastIndex - ((GaloisField)this.target).logTable[location];
                        if (errorNum < 0) {
                            throw new DecodeException("Bad error location");
                        }

                        // The correction is written into the caller's array.
                        toDecode[errorNum] ^= magnitude[i3];
                    }

                    return errorPosition.length;
                }
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public void onFailure(HttpCall2 call, Throwable throwable) {
        Intrinsics.checkNotNullParameter(call, "call");
        Result.Failure failure = ResultKt.a(throwable);
        ResumableContinuation continu = (ResumableContinuation)this.target;
        continu.resumeWith(failure);
    }

    /**
     * Returns the collected text and empties the builder for reuse; setLength(0) keeps its
     * capacity.
     */
    public String readAndReset() {
        StringBuilder builder = (StringBuilder)this.target;

        String decoded = builder.toString();
        builder.setLength(0);
        return decoded;
    }

    public ParsedSettings parseSettings(CarouselLayoutBase jsonResponse) throws SettingsParseException {
        // Only version 3 gets the JSON transform. Any other version logs an error and falls back
        // to defaults instead of failing.
        int version = jsonResponse.getInt("settings_version");
        SettingsTransform transform;
        switch (version) {
            case 3:
                JsonSettingsTransform transformer = new JsonSettingsTransform();
                transform = transformer;
                break;

            default:
                Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + version + ". Using default settings values.", null);
                DefaultSettingsTransform defaultTransformer = new DefaultSettingsTransform();
                transform = defaultTransformer;

        }
        return transform.buildFromJson((ViewBindings)this.target, jsonResponse);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 11:
                // Only kind 11 has a custom form, built from '<', the target string and '>'.
                return DispatchAdapter.appendWithChar(new StringBuilder("<"), (String)this.target, '>');
            default:
                return super.toString();
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException plus(Throwable th) throws T {
        throw (T) th;
    }
}
