package com.leshu.snake.standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;
import org.junit.rules.ExternalResource;

/**
 * Starts the stand-in server (once per run) and clears its state before each test:
 * <pre>
 *   &#64;Rule public final StandInServerRule server = new StandInServerRule();
 * </pre>
 */
public class StandInServerRule extends ExternalResource {
    private StandInServer server;

    @Override
    protected void before() {
        server = StandInServer.ensureStarted();
        server.reset();
    }

    public StandInServer server() {
        return server;
    }

    /** One part's endpoints, e.g. {@code part(CoreEndpoints.class).publish(...)}. */
    public <T extends Endpoints> T part(Class<T> type) {
        return server.part(type);
    }

    /**
     * Runs the main looper until the condition holds (replies come back on the main thread);
     * fails after timeoutMs.
     */
    public static void runMainUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
