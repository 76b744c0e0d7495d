package com.rendario.punjabistatus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.Glide;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import backend.BackendStub;
import volley.Config_URL;

/** Runs a fresh backend stand-in for each test and points both of the app's server URLs at it. */
public class BackendRule extends ExternalResource {
    private BackendStub backend;

    @Override
    protected void before() {
        backend = new BackendStub();
        backend.start(0);
        Config_URL.SITE_URL = backend.siteUrl();
        Config_URL.WORDPRESS_URL = backend.wordpressUrl();
    }

    @Override
    protected void after() {
        Glide.tearDown();
        backend.stop();
    }

    public BackendStub backend() {
        return backend;
    }

    /** Idles the main looper until cond holds, for at most about five seconds. */
    public static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
