/* Stand-in for the DCloud runtime's core (a host program, not rebuilt here). */
package io.dcloud.common.DHInterface;

public interface ICore {

	interface ICoreStatusListener {
		void onCoreReady(ICore core);
	}
}
