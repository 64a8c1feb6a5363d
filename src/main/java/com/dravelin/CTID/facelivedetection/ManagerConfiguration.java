/*
 * Lazily created process-wide holder of the Configuration that CTIDMainActivity reads; init must
 * be called first, or getConfig returns null.
 */
package com.dravelin.CTID.facelivedetection;

public final class ManagerConfiguration {
	private static ManagerConfiguration sInstance;
	
	private Configuration mConfig;
	private ManagerConfiguration() {
		
	}
	
	public static ManagerConfiguration getInstance() {
		// Creation under the class lock means concurrent first calls get the same instance.
		synchronized (ManagerConfiguration.class) {
			if(null == sInstance) {
				sInstance = new ManagerConfiguration();
			}
		}
		
		return sInstance;
	}
	
	public void init(Configuration config) {
		mConfig = config;
	}
	
	public Configuration getConfig() {
		return mConfig;
	}
}
