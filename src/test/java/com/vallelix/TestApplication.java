package com.vallelix;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.view.Choreographer;

import androidx.compose.ui.platform.AndroidUiDispatcher;
import androidx.startup.InitializationProvider;

import com.google.firebase.FirebaseApp;
import com.vallelix.dagger.modules.AppModule;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.ContinuationInterceptor;

/**
 * The app as the tests start it: pointed at the backend replacement (stubs/backend), started once per test JVM,
 * through the preferences EnvironmentRepository reads.
 */
public class TestApplication extends VallelixApplication {

    /**
     * Filled once per JVM by backend() and never reset, so every test talks to the same server. A
     * failed start leaves it null, and the next call tries again.
     */
    private static String[] urls;

    /** What would crash the app on a device: an exception no thread caught. TestSession.waitFor fails with it. */
    public static volatile Throwable crash;

    /**
     * The api, auth and emitter base URLs of the running backend replacement. It runs in this process on a free port,
     * loaded outside Robolectric's sandbox so that its threads keep real time.
     */
    public static synchronized String[] backend() throws IOException {
        if (urls == null) {
            List<URL> path = new ArrayList<>();
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                path.add(new File(entry).toURI().toURL());
            }
            try {
                // The parent is the platform class loader, so classes on the class path are loaded
                // afresh here rather than delegated to the loader that loaded this class.
                ClassLoader loader = new URLClassLoader(path.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
                Class<?> type = loader.loadClass("com.vallelix.stub.backend.BackendServer");
                // Port 0 lets the system pick a free port. start is static, hence the null
                // receiver.
                Object server = type.getMethod("start", int.class).invoke(null, 0);
                urls = new String[] {(String) type.getField("apiBaseUrl").get(server),
                        (String) type.getField("authBaseUrl").get(server), (String) type.getField("emitterUrl").get(server)};
            } catch (ReflectiveOperationException e) {
                // Reflection failures come out as IOException, like a malformed class path entry,
                // so callers handle one exception type.
                throw new IOException("backend replacement did not start", e);
            }
        }
        return urls;
    }

    @Override
    public void onCreate() {
        TestKeyStore.install();
        // Crashlytics hands uncaught exceptions on to the handler it finds, and ends the JVM when there is none.
        crash = null;
        // Installed before super.onCreate(), so a handler is already there when the app's own
        // start sets up crash reporting.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            crash = error;
            error.printStackTrace();
        });
        // Frames run as the clock moves (TestSession.waitFor moves it), not at once: endless animations would spin.
        ShadowChoreographer.setPaused(true);
        // These three reset static state that outlives the app between tests; they run before
        // super.onCreate() so the app starts against a clean slate.
        rearmCompose();
        closeSockets();
        clearSnackbars();
        // On a device Retrofit calls back on the main thread; it tells a device from the VM's name, once.
        String vm = System.getProperty("java.vm.name");
        // Class.forName with initialize set to true runs Platform's static set-up now, while the
        // name reads Dalvik, and that choice then holds for the JVM.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // The app's class loader, so the Platform class initialised here is the one the app's
            // Retrofit uses.
            Class.forName("retrofit2.Platform", true, getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            // Restored even when loading fails, so other code sees the host's real name.
            System.setProperty("java.vm.name", vm);
        }
        // Robolectric binds every service with a binder that cannot take messages; Firebase sessions' service is not bound on a device without Play services either.
        shadowOf(this).declareComponentUnbindable(new ComponentName(this, "com.google.firebase.sessions.SessionLifecycleService"));
        // Robolectric starts no content providers, so Firebase's init provider does not run before the app.
        FirebaseApp.initializeApp(this);
        // Nor does androidx.startup's provider, which starts the process lifecycle the app watches for foreground and background.
        Robolectric.setupContentProvider(InitializationProvider.class);
        try {
            // The order is api, auth, emitter, as backend() fills the array.
            String[] backend = backend();
            // commit writes synchronously, so the URLs are stored before super.onCreate() reads
            // them.
            getSharedPreferences(AppModule.VALLELIX_SHARED_PREFERENCES_KEY, MODE_PRIVATE).edit()
                    .putString("api_base_url", backend[0])
                    .putString("auth_base_url", backend[1])
                    .putString("emitter_url", backend[2])
                    .commit();
            // SoLoader.init needs the folder Android unpacks native libraries to; the test host has none.
            getApplicationInfo().nativeLibraryDir = Files.createTempDirectory("native").toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Last, because everything above must be in place before the app's own start runs.
        super.onCreate();
    }

    /**
     * Compose's main-thread dispatcher is static: a frame it asked for in an earlier test was dropped when Robolectric
     * reset the Choreographer, and it waits for that frame for ever. Asks for it again (as the reset did not).
     */
    private static void rearmCompose() {
        try {
            // getMain() is a coroutine context; the interceptor key picks the dispatcher out of
            // it.
            Object dispatcher = AndroidUiDispatcher.Companion.getMain().get(ContinuationInterceptor.Key);
            Field scheduled = AndroidUiDispatcher.class.getDeclaredField("scheduledFrameDispatch");
            Field callback = AndroidUiDispatcher.class.getDeclaredField("dispatchCallback");
            scheduled.setAccessible(true);
            callback.setAccessible(true);
            // Only a frame the dispatcher is still waiting for is asked for again. The flag is
            // left set, because the reposted callback is the one that clears it.
            if (scheduled.getBoolean(dispatcher)) {
                ((AndroidUiDispatcher) dispatcher).getChoreographer().postFrameCallback((Choreographer.FrameCallback) callback.get(dispatcher));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Snackbars queue in one manager per process. One that an earlier test left on screen, its hiding cut off when
     * Robolectric reset the clock, would hold this test's first snackbar in the queue, where nothing keeps it from being
     * collected. Each test's app starts, as a device process does, with none.
     */
    private static void clearSnackbars() {
        try {
            Class<?> type = Class.forName("com.google.android.material.snackbar.SnackbarManager");
            Method instance = type.getDeclaredMethod("getInstance");
            instance.setAccessible(true);
            Object manager = instance.invoke(null);
            // Both records are cleared: the one on screen and the one waiting behind it.
            for (String queued : new String[] {"currentSnackbar", "nextSnackbar"}) {
                Field record = type.getDeclaredField(queued);
                record.setAccessible(true);
                record.set(manager, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The socket client keeps one connection per URL for the whole JVM; each test's app starts, as a device process does, with none. */
    @SuppressWarnings("unchecked")
    private static void closeSockets() {
        try {
            Field managers = IO.class.getDeclaredField("managers");
            Field sockets = Manager.class.getDeclaredField("nsps");
            managers.setAccessible(true);
            sockets.setAccessible(true);
            Map<String, Manager> open = (Map<String, Manager>) managers.get(null);
            for (Manager manager : open.values()) {
                // Goes over a copy, so a disconnect can change the manager's map without breaking
                // the loop.
                for (Socket socket : new ArrayList<>(((Map<String, Socket>) sockets.get(manager)).values())) {
                    socket.disconnect();
                }
            }
            // Emptied so that the next socket for a URL gets a new manager instead of one from an
            // earlier test.
            open.clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
