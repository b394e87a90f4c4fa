package com.Dralato.vendors;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A recording GoogleMap for the host, where Play services' map never calls onMapReady: it keeps the
 * markers added since the last clear, the bounds asked for, and the listeners, so a test can hand
 * the map to MapActivity, tap a marker and finish loading. Built on the maps library's own
 * delegate interfaces (play-services-maps 19.0.0).
 */
final class FakeMap {

    /** One added marker: its options and the title the app sets. */
    static final class Pin {
        final MarkerOptions options;
        String title;
        Object delegate;

        Pin(MarkerOptions options) {
            this.options = options;
        }
    }

    final List<Pin> pins = new ArrayList<>();
    LatLngBounds bounds;
    int animations;
    private Object markerClickListener;
    private Object mapLoadedCallback;

    /** A GoogleMap whose calls land here; the camera and icon factories are pointed at this host. */
    GoogleMap map() throws Exception {
        initialise(CameraUpdateFactory.class);
        initialise(BitmapDescriptorFactory.class);
        return new GoogleMap((IGoogleMapDelegate) proxy(IGoogleMapDelegate.class, (m, args) -> {
            switch (m.getName()) {
                case "addMarker":
                    Pin pin = new Pin((MarkerOptions) args[0]);
                    pin.delegate = proxy(m.getReturnType(), (mm, a) -> marker(pin, mm, a));
                    pins.add(pin);
                    return pin.delegate;
                case "clear":
                    pins.clear();
                    return null;
                case "setOnMarkerClickListener":
                    markerClickListener = args[0];
                    return null;
                case "setOnMapLoadedCallback":
                    mapLoadedCallback = args[0];
                    return null;
                case "animateCamera":
                    animations++;
                    return null;
                default:
                    return fallback(m);
            }
        }));
    }

    /** Taps the marker as the map would: the app's listener gets it. */
    void tap(Pin pin) throws Exception {
        for (Method m : markerClickListener.getClass().getMethods()) {
            if (m.getReturnType() == boolean.class && m.getParameterTypes().length == 1
                    && m.getParameterTypes()[0].isInstance(pin.delegate)) {
                m.setAccessible(true);
                m.invoke(markerClickListener, pin.delegate);
                return;
            }
        }
        throw new AssertionError("no marker listener");
    }

    /** Reports the map as loaded to the app's callback. */
    void loaded() throws Exception {
        for (Method m : mapLoadedCallback.getClass().getMethods()) {
            if (m.getReturnType() == void.class && m.getParameterTypes().length == 0 && m.getName().startsWith("zz")) {
                m.setAccessible(true);
                m.invoke(mapLoadedCallback);
                return;
            }
        }
        throw new AssertionError("no map-loaded callback");
    }

    private Object marker(Pin pin, Method m, Object[] args) {
        if (m.getReturnType() == LatLng.class) {
            return pin.options.getPosition();
        }
        if (m.getReturnType() == String.class && (args == null || args.length == 0)) {
            return pin.title;
        }
        if (m.getReturnType() == void.class && args != null && args.length == 1 && args[0] instanceof String) {
            pin.title = (String) args[0];
            return null;
        }
        return fallback(m);
    }

    /** Points the factory's static delegate (its one public static setter) at a recording proxy. */
    private void initialise(Class<?> factory) throws Exception {
        for (Method m : factory.getMethods()) {
            if (java.lang.reflect.Modifier.isStatic(m.getModifiers()) && m.getReturnType() == void.class
                    && m.getParameterTypes().length == 1 && m.getParameterTypes()[0].isInterface()) {
                m.invoke(null, proxy(m.getParameterTypes()[0], (mm, a) -> {
                    if (mm.getName().equals("newLatLngBounds")) {
                        bounds = (LatLngBounds) a[0];
                    }
                    return fallback(mm);
                }));
            }
        }
    }

    private Object fallback(Method m) {
        Class<?> type = m.getReturnType();
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class || type == float.class || type == long.class || type == double.class) {
            return type == int.class ? (Object) 0 : type == float.class ? (Object) 0f : type == long.class ? (Object) 0L : (Object) 0d;
        }
        if (type.isInterface() && !type.getName().startsWith("java.")) {
            return proxy(type, (mm, a) -> fallback(mm));
        }
        return null;
    }

    private interface Answer {
        Object answer(Method m, Object[] args) throws Exception;
    }

    private static Object proxy(Class<?> type, Answer answer) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                switch (m.getName()) {
                    case "equals":
                        return self == args[0];
                    case "hashCode":
                        return System.identityHashCode(self);
                    default:
                        return type.getSimpleName() + "@fake";
                }
            }
            return answer.answer(m, args);
        });
    }
}
