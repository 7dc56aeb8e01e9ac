package com.syvofen.app.android;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Method;

import backend.TestBackend;

/**
 * Robolectric with the stand-in backend running before the app is created, so App.onCreate's
 * first refresh already reaches it.
 */
public class BackendTestRunner extends RobolectricTestRunner {
    public BackendTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            // Starts the backend once, when the runner is built, before any app is created. A
            // failure marks the whole class as unrunnable.
            TestBackend.get();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    /**
     * Each test ends once the calls it started have answered (TestUtil.settle, in the test's own
     * class loader).
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        // Robolectric loads test classes in its own loader, so TestUtil is reached through that
        // loader; a direct call would hit a separate copy with separate static state.
        try {
            bootstrappedMethod.getDeclaringClass().getClassLoader()
                    .loadClass(TestUtil.class.getName()).getMethod("settle").invoke(null);
        } catch (ReflectiveOperationException e) {
            // Unwraps the reflective wrapper, so the real failure from settle is what gets
            // reported.
            throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
        }
        // Settles before Robolectric's teardown, so no late answer lands in the next test's app.
        super.afterTest(method, bootstrappedMethod);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The backend's classes stay with the normal class loader, so every test shares the one
        // running instance.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend")
                .build();
    }
}
