/* Stand-in for the MobFox SDK's request mode (no registry serves the SDK). */
package com.mobfox.sdk;

public enum Mode {
	LIVE
}
