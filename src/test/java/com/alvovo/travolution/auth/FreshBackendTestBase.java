package com.alvovo.travolution.auth;

import com.alvovo.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * Base of the test classes whose tests each need a fresh backend stand-in (trips, approvals and
 * expenses made by one test must not reach the next): started before each test, stopped after it.
 * A subclass's own @Before (its log-in) runs after the start.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class FreshBackendTestBase {

    @Before
    public void startFreshBackend() throws java.io.IOException {
        AuthTestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }
}
