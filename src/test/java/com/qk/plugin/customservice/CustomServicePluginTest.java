/*
 * Robolectric tests of the customer-service plugin against the shared test Application. They cover
 * launching the chat through QKCustomService, emoji replacement, the full-screen photo dialog,
 * bitmap-to-Base64 conversion, MD5 strings, toasts, the connectivity check and resource lookups by
 * name.
 */
package com.qk.plugin.customservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.widget.TextView;

import com.qk.plugin.customservice.util.CommonUtils;
import com.qk.plugin.customservice.util.EmojiParser;
import com.qk.plugin.customservice.util.Md5Utils;
import com.qk.plugin.customservice.util.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class CustomServicePluginTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void chatOpensWithTheBeanValues() {
		CustomServiceBean bean = new CustomServiceBean();
		bean.setUid("u-7");
		bean.setRoleName("Knight");
		bean.setProductCode("p-1");
		QKCustomService.getInstance().showCustomService(app, bean);
		// showCustomService only starts an intent, so the test asks the package manager which
		// activity the device would open for it.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(CustomServiceActivity.class.getName(),
				app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

		// setup runs create, start and resume, so onCreate has already filled the text view.
		Activity chat = Robolectric.buildActivity(CustomServiceActivity.class, intent).setup().get();
		String shown = ((TextView) chat.findViewById(ResourceUtils.getViewId(chat, "qk_cs_chat_info"))).getText().toString();
		// "roleId: \n" shows that an unset bean field arrives as an empty extra; a missing extra
		// would print "null".
		assertTrue(shown, shown.contains("uid: u-7\n") && shown.contains("roleName: Knight\n")
				&& shown.contains("productCode: p-1\n") && shown.contains("roleId: \n"));
	}

	@Test
	public void nullBeanStartsNothing() {
		QKCustomService.getInstance().showCustomService(app, null);
		// A null bean must start no activity at all.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void emojiTokensBecomeImagesWhenTheAssetExists() {
		SpannableString text = EmojiParser.buildEmojiText(app, new TextView(app), "hi [s:2] [s:99]");
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		assertEquals(1, spans.length);
		// In "hi [s:2] [s:99]", the token "[s:2]" covers characters 3 through 7, so its span runs
		// from 3 to an exclusive end of 8; "[s:99]" gets no span and stays as text.
		assertEquals(3, text.getSpanStart(spans[0]));
		assertEquals(8, text.getSpanEnd(spans[0]));
		// The ems asset folder holds 3 entries, which bounds which tokens can find an image.
		assertEquals(3, CommonUtils.countAssets(app, "ems"));
	}

	@Test
	public void fullScreenDialogClosesOnPhotoTap() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PhotoView photo = new PhotoView(activity);
		CommonUtils.showFullScreenDialog(activity, photo);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Calling the photo's tap listener as a tap would; the dialog closing shows that
		// showFullScreenDialog installed that listener.
		photo.getOnViewTapListener().onViewTap(photo, 10, 10);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void bitmapFileIsDownsampledToJpegBase64() throws Exception {
		File file = File.createTempFile("photo", ".png");
		FileOutputStream out = new FileOutputStream(file);
		// A 1000x2000 source image; the expected 500x1000 result means both sides were halved and
		// the aspect ratio kept.
		Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		byte[] jpeg = Base64.decode(CommonUtils.bitmapFileToBase64(file.getPath()), Base64.DEFAULT);
		// 0xFF 0xD8 is the JPEG start-of-image marker, so the output is JPEG even though the input
		// was PNG.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(500, decoded.getWidth());
		assertEquals(1000, decoded.getHeight());
	}

	@Test
	public void md5IsThirtyTwoLowercaseHexDigits() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.computeMd5String("abc"));
		// This expected digest starts with a 0 digit, so it also checks that each byte is padded
		// to two hex digits.
		assertEquals("0a77dd8e8d5e21588d0bf9d36ee806c6", Md5Utils.computeMd5String("k16"));
	}

	@Test
	public void toastNetworkAndResourceLookups() {
		CommonUtils.showToast(app, "saved");
		assertEquals("saved", ShadowToast.getTextOfLatestToast());

		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Robolectric reports an active network by default; clearing it must make the check return
		// false.
		assertTrue(CommonUtils.isNetworkAvailable(app));
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(CommonUtils.isNetworkAvailable(app));

		assertNotEquals(0, ResourceUtils.getStyleId(app, "qk_cs_fullScreenDialog"));
		assertNotEquals(0, ResourceUtils.getLayoutId(app, "qk_cs_chat"));
		// A name with no resource gives 0 rather than an exception.
		assertEquals(0, ResourceUtils.getDrawableId(app, "no_such_image"));
	}
}
