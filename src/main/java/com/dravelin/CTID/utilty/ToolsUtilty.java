/*
 * Resolves resource ids at run time from a type and a name string in this app's own package.
 */
package com.dravelin.CTID.utilty;

import android.content.Context;

public class ToolsUtilty {

	/**
	 * 按类型和名称取本应用包中的资源id，找不到时为0
	 */
	public static int getResIdByTypeAndName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
