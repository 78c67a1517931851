/* Stand-in for the DCloud runtime's listener of activity events (a host program, not rebuilt here). */
package io.dcloud.common.DHInterface;

public interface ISysEventListener {

	enum SysEventType {
		onActivityResult, onCreateOptionMenu, onKeyDown, onKeyUp, onKeyLongPress, onConfigurationChanged,
		onNewIntent, onResume, onPause, onStop
	}

	/** True when the listener took the event. */
	boolean onExecute(SysEventType type, Object args);
}
