// Stand-in for the restaurant's server and the directions service, tied to the test run: surefire
// registers this listener (its "listener" property), so the stub server is up before the first
// test and stops with the run, and `mvn test` stays one command.
package com.gardeno.stubserver;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

public class StubServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        StubServer.start();
    }

    @Override
    public void testRunFinished(Result result) {
        StubServer.stop();
    }
}
