/*
 * Stand-in for the DCloud runtime's web app (a host program, not rebuilt here): it keeps the app's
 * listeners per event type.
 */
package io.dcloud.common.DHInterface;

import io.dcloud.common.DHInterface.ISysEventListener.SysEventType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class IApp {

	private final Map<SysEventType, List<ISysEventListener>> listeners = new EnumMap<>(SysEventType.class);

	public void registerSysEventListener(ISysEventListener listener, SysEventType type) {
		listeners.computeIfAbsent(type, t -> new ArrayList<>()).add(listener);
	}

	public void unregisterSysEventListener(ISysEventListener listener, SysEventType type) {
		listeners.getOrDefault(type, new ArrayList<>()).remove(listener);
	}

	/** Hands the event to each listener of its type; true when one of them took it. A listener may unregister itself. */
	public boolean dispatch(SysEventType type, Object args) {
		boolean taken = false;
		for (ISysEventListener listener : new ArrayList<>(listeners.getOrDefault(type, List.of()))) {
			taken |= listener.onExecute(type, args);
		}
		return taken;
	}
}
