package ar.com.tornelio.camera.gallery;

import android.app.Activity;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric tells androidx.test's lifecycle monitor of every step in an activity's life, and the
 * monitor logs the activity through its toString(). Android does not; and Historial and Reproductor
 * use toString() as the call that reloads them (ThreadHistorialEliminar, ThreadReproductorInicio).
 * This shadow keeps the monitor quiet, so that only the app calls it.
 */
@Implements(className = "androidx.test.internal.runner.lifecycle.ActivityLifecycleMonitorImpl", isInAndroidSdk = false)
public class ShadowMonitorDeCiclo {

    @Implementation
    protected void signalLifecycleChange(@ClassName("androidx.test.runner.lifecycle.Stage") Object stage, Activity activity) {
    }
}
