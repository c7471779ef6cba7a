/*
 * Looks up resource ids by name in the app's own package, with each public method naming one
 * resource type for the shared getResourceId helper; for example getLayoutId(context, "main")
 * finds the layout resource main.
 */
package com.qk.plugin.customservice.util;

import android.content.Context;

/**
 * android resources utils<br>
 * Android资源文件查找工具类
 */
public final class ResourceUtils {

	private static int getResourceId(Context context, String name,
			String resType) {
		// getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
		// rather than an exception.
		return context.getResources().getIdentifier(name, resType,
				context.getPackageName());

	}

	public static int getStringId(Context context, String name) {
		return getResourceId(context, name, "string");
	}

	public static int getLayoutId(Context context, String name) {
		return getResourceId(context, name, "layout");
	}

	public static int getDrawableId(Context context, String name) {
		return getResourceId(context, name, "drawable");
	}

	public static int getColorId(Context context, String name) {
		return getResourceId(context, name, "color");
	}

	public static int getViewId(Context context, String name) {
		return getResourceId(context, name, "id");
	}

	@SuppressWarnings("unused")
	public static int getStyleId(Context context, String name) {
		return getResourceId(context, name, "style");
	}

	@SuppressWarnings("unused")
	public static int getAnimId(Context context, String name) {
		return getResourceId(context, name, "anim");
	}
}
