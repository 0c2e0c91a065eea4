package com.ixnovik.androidv8sdklibrary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ixnovik.androidv8sdklibrary.configuration.QUCompletionHandler;
import com.ixnovik.androidv8sdklibrary.configuration.QUConfig;
import com.ixnovik.androidv8sdklibrary.configuration.QUConfigManager;
import com.ixnovik.androidv8sdklibrary.configuration.QUInstanceInfo;
import com.ixnovik.androidv8sdklibrary.managers.QUAuthManager;
import com.ixnovik.androidv8sdklibrary.model.user.QUUser;
import com.ixnovik.androidv8sdklibrary.network.QUResponse;
import com.ixnovik.androidv8sdklibrary.utils.QUUserAcc;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubserver.VideoPlatformServer;

/**
 * Starts the server stand-in on a free port for each test and waits for the SDK's handlers, which
 * run on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
    protected VideoPlatformServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = new VideoPlatformServer(0);
        server.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the call and returns the response its handler is given, failing after ten seconds. */
    protected <T> QUResponse<T> await(Consumer<QUCompletionHandler<T>> call) throws InterruptedException {
        AtomicReference<QUResponse<T>> result = new AtomicReference<>();
        call.accept(result::set);
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /** Runs the call and returns what its handler is given, within a wait of the caller's. */
    protected <T> T awaitQuietly(Consumer<QUCompletionHandler<T>> call) {
        try {
            return await(call).getData();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("not done within ten seconds", condition.getAsBoolean());
    }

    protected QUResponse<QUInstanceInfo> configure() throws Exception {
        QUConfig config = new QUConfig("localhost", server.getDomain(), false);
        return await(handler -> {
            try {
                QUConfigManager.getInstance().initSDK(context, config, handler);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    protected QUResponse<QUUser> signIn(String userName, String password) throws Exception {
        configure();
        return await(handler -> QUAuthManager.getInstance(context).login(new QUUserAcc(userName, password, null, null), handler));
    }
}
