/*
 * Gathers static helpers for the plugin: screen size, bitmap decoding and Base64 encoding, network
 * and asset checks, toasts, and a full-screen dialog. Bitmaps are decoded in two passes: the first
 * reads only the bounds, calculateInSampleSize picks a power-of-two reduction from them, and the
 * second decodes the reduced image. showFullScreenDialog finds its style by name through
 * ResourceUtils and, for a PhotoView, attaches DialogDismissListener so a tap closes it.
 */
package com.qk.plugin.customservice.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;

/**
 * common methods and fields<br>
 * 公用方法类
 */
public final class CommonUtils {
	/**
	 * Same text as the log tag QKCustomService writes with.
	 */
	public static final String TAG = "QK.Plugin.CustomService";

	/**
	 * get screen dimension<br>
	 * 得到设备屏幕的宽度或高度
	 */
	private static int getScreenDimension(Activity activity, String dimension) {

		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);

		// Only the exact strings width and height are recognised; any other value returns 0.
		if (dimension.equals("width"))
			return metric.widthPixels;
		else if (dimension.equals("height"))
			return metric.heightPixels;

		else
			return 0;
	}

	/**
	 * decode sampled bitmap<br>
	 * 解码 已缩放的位图
	 */
	@SuppressWarnings("unused")
	private static Bitmap decodeSampledBitmap(String imagePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds-only pass fills outWidth and outHeight without allocating pixels, which
		// calculateInSampleSize needs.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		options.inSampleSize = calculateInSampleSize(options);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imagePath, options);
	}

	/**
	 * decode sampled base64 string<br>
	 * 解码 已缩放的base64字符串
	 */
	@SuppressWarnings("unused")
	private static Bitmap decodeBase64Bitmap(String base64) {
		byte[] imageByteCode = Base64.decode(base64, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(imageByteCode, 0,
				imageByteCode.length);
	}

	/**
	 * calculate in sample size<br>
	 * 计算缩放比例
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options) {
		final int photoHeight = options.outHeight;
		final int photoWidth = options.outWidth;
		int inSampleSize = 1;
		// Scaling starts only above 800 pixels high or 480 wide, and the loop doubles the factor
		// while both halved sides, divided by it, still exceed those limits. Example: 3200 by 1920
		// gives halves 1600 and 960; at 1, 1600 > 800 and 960 > 480, so it becomes 2; at 2, 1600 /
		// 2 = 800 is not above 800, so 2 is returned.
		if (photoHeight > 800 || photoWidth > 480) {
			final int halfPhotoHeight = photoHeight / 2;
			final int halfPhotoWidth = photoWidth / 2;
			while ((halfPhotoHeight / inSampleSize) > 800
					&& (halfPhotoWidth / inSampleSize) > 480) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * get SDK version for android devices<br>
	 * 获取android版本
	 */
	@SuppressWarnings("unused")
	private static String getSdkVersion() {
		return String.valueOf(android.os.Build.VERSION.SDK_INT);
	}

	/**
	 * get device model<br>
	 * 获取设备型号
	 */
	private static String getDeviceModel() {
		String model = android.os.Build.MODEL;
		// Removes every space, not just the ends, so a model string such as A B C becomes ABC.
		model = model.trim().replaceAll(" ", "");
		return model;
	}

	/**
	 * get language<br>
	 * 获取设备语言
	 */
	@SuppressWarnings("unused")
	private static String getLanguage(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	/**
	 * file to base64<br>
	 * 文件压缩成base64
	 */
	public static String bitmapFileToBase64(String imagePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		options.inSampleSize = calculateInSampleSize(options);
		options.inJustDecodeBounds = false;
		final Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 100 re-encodes the sampled bitmap; NO_WRAP keeps the Base64 output on
		// one line.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return Base64.encodeToString(baos.toByteArray(),
				Base64.NO_WRAP);
	}

	/**
	 * show toast<br>
	 * 显示toast
	 */
	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * check actual network state<br>
	 * 检测真实的网络状态
	 */
	public static boolean isNetworkAvailable(Context context) {
		final ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection and is reported as false.
		return connectivity.getActiveNetworkInfo() != null ? connectivity
				.getActiveNetworkInfo().isAvailable() : false;
	}

	/**
	 * count specific path included file count<br>
	 * 统计assets下特定目录文件数量
	 */
	public static int countAssets(Context context, String path) {
		int imgCount = 0;
		try {
			final AssetManager assetManager = context.getAssets();
			final String[] assets = assetManager.list(path);
			// If listing fails, the IOException is printed and 0 is returned.
			imgCount = assets.length;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imgCount;
	}

	public static void showFullScreenDialog(Context context, View v) {
		final AlertDialog dialog = new AlertDialog.Builder(context,
				ResourceUtils.getStyleId(context, "qk_cs_fullScreenDialog"))
				.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		final Window window = dialog.getWindow();
		// Set after show(), so this view replaces the content the AlertDialog installs when it is
		// shown.
		window.setContentView(v);
		final android.view.WindowManager.LayoutParams windowLayoutParams = window
				.getAttributes();
		// Both sides set to MATCH_PARENT make the window fill the screen; the attributes take
		// effect once written back with setAttributes.
		windowLayoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		windowLayoutParams.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(windowLayoutParams);
		if (v instanceof PhotoView) {
			PhotoView pv = (PhotoView) v;
			// A tap anywhere on the photo closes the dialog, in addition to touches outside it.
			pv.setOnViewTapListener(new DialogDismissListener(dialog));
		}
	}

}
