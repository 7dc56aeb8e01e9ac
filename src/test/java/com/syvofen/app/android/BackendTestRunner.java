package com.syvofen.app.android;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import backend.TestBackend;

/**
 * Robolectric with the stand-in backend running before the app is created, so App.onCreate's
 * first refresh already reaches it.
 */
public class BackendTestRunner extends RobolectricTestRunner {
    public BackendTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            TestBackend.get();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend")
                .build();
    }
}
