// Stand-in for the system's dream manager, which Robolectric lacks: it plays the system's part
// in starting a dream (bind, attach, then the DreamActivity whose window the dream draws in).
package com.brasatia.hp7voicetab.app;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IRemoteCallback;
import android.os.RemoteException;
import android.service.dreams.DreamActivity;
import android.service.dreams.DreamService;
import android.service.dreams.IDreamManager;
import android.service.dreams.IDreamService;
import java.lang.reflect.Proxy;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;

class DreamHost {
	/**
	 * Null until dream() returns, and from then on it holds the activity whose window the dream
	 * draws in, so tests can check it, for example whether it is finishing.
	 */
	ActivityController<DreamActivity> activity;
	/**
	 * Set by the proxy when the dream calls startDreamActivity, and read only after the main
	 * looper has been idled.
	 */
	private Intent activityIntent;

	<T extends DreamService> T dream(Class<T> dreamClass) throws RemoteException {
		// The proxy is registered before the service is created so that the dream can find it;
		// every call except startDreamActivity does nothing and returns null.
		ShadowServiceManager.addBinderService(DreamService.DREAM_SERVICE, IDreamManager.class,
				(IDreamManager) Proxy.newProxyInstance(getClass().getClassLoader(),
						new Class<?>[] {IDreamManager.class}, (proxy, method, args) -> {
							if (method.getName().equals("startDreamActivity")) activityIntent = (Intent) args[0];
							return null;
						}));
		T dream = Robolectric.buildService(dreamClass).create().get();
		// Binding and attaching with a fresh binder token and a callback that ignores results is
		// what leads the dream to ask for its activity.
		IDreamService.Stub.asInterface(dream.onBind(new Intent())).attach(new Binder(), false, false,
				new IRemoteCallback.Stub() {
					@Override
					public void sendResult(Bundle data) {}
				});
		// Runs the work that attach queued, so that startDreamActivity has been called and
		// activityIntent is set before it is read below.
		ShadowLooper.idleMainLooper();
		// setup() takes the activity through create, start and resume, so its window exists when
		// the dream's views are looked up.
		activity = Robolectric.buildActivity(DreamActivity.class, activityIntent).setup();
		return dream;
	}
}
