/*
 * Stand-in for the UC game SDK, an outside sign-in and billing service that no registry serves.
 * It has no UI and no network: init, login, logout and exit succeed at once, a login issues a
 * new session id, and a payment is left unpaid unless a test's own call to setPaid(true) says
 * otherwise. Results go by event number to the registered receivers' @Subscribe methods.
 */
package cn.uc.gamesdk;

import android.app.Activity;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public class UCGameSdk {
	private static final UCGameSdk sdk = new UCGameSdk();
	private final Set<SDKEventReceiver> receivers = new CopyOnWriteArraySet<>();
	private boolean initialized;
	private boolean paid;
	private volatile String session;
	/** What the last submitRoleData and pay calls were given. */
	public SDKParams roleData;
	public SDKParams payParams;

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.add(receiver);
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		initialized = true;
		fire(1);
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		session = UUID.randomUUID().toString();
		fire(4, session);
	}

	public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		if (session == null) {
			fire(14);
		} else {
			session = null;
			fire(13);
		}
	}

	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		payParams = params;
		OrderInfo order = new OrderInfo(paid ? "stand-in" : "none");
		if (paid) {
			fire(7, order);
		}
		fire(8, order);
	}

	public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		fire(15, "exit");
	}

	public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		check(activity);
		roleData = params;
	}

	/** Only a test's own call marks the payments that follow paid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	/** Asked by the account server stand-in: is sid the session of the logged-in player? */
	public boolean isSession(String sid) {
		return sid != null && sid.equals(session);
	}

	private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
		if (!initialized) {
			throw new AliNotInitException();
		}
		if (activity == null) {
			throw new AliLackActivityException();
		}
	}

	private void fire(int event, Object... args) {
		for (SDKEventReceiver receiver : receivers) {
			for (Method method : receiver.getClass().getDeclaredMethods()) {
				Subscribe subscribe = method.getAnnotation(Subscribe.class);
				if (subscribe != null && subscribe.event() == event) {
					method.setAccessible(true);
					try {
						method.invoke(receiver, args);
					} catch (InvocationTargetException e) {
						if (e.getCause() instanceof RuntimeException) {
							throw (RuntimeException) e.getCause();
						}
						throw new IllegalStateException(e.getCause());
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}
}
