package com.alvovo.travolution.auth;

import com.alvovo.stubs.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Base of the test classes that share one backend stand-in: started before the class, stopped after it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class BackendTestBase {

    @BeforeClass
    public static void startBackend() throws java.io.IOException {
        AuthTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }
}
