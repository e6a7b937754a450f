/*
 * Custom Robolectric runner that changes which framework classes get instrumented and adds one
 * shadow.
 */
package com.rensavan.jokes;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs tests with the real TabHost and TabActivity, so that RootActivity's tabs create their
 * activities through LocalActivityManager, in a sandbox of its own.
 */
public class TabRunner extends RobolectricTestRunner {
	public TabRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// doNotInstrumentClass leaves these framework classes unmodified, so their real code runs
		// instead of Robolectric's shadows. doNotAcquireClass makes OwnSandbox load outside the
		// instrumenting class loader.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotInstrumentClass("android.widget.TabHost")
				.doNotInstrumentClass("android.widget.TabHost$TabSpec")
				.doNotInstrumentClass("android.app.TabActivity")
				.doNotInstrumentClass("android.app.ActivityGroup")
				.doNotAcquireClass("com.rensavan.jokes.TabRunner$OwnSandbox")
				.build();
	}

	@Override
	protected Class<?>[] getExtraShadows(FrameworkMethod method) {
		// Only NoSdkSandbox is added; the shadows Robolectric applies by default still apply.
		return new Class<?>[] {NoSdkSandbox.class};
	}

	@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Answering false makes every intent count as an ordinary activity intent, so the SDK
			// sandbox path is never taken.
			return false;
		}
	}
}
