/*
 * Turns emoji tokens in chat text into inline images. Each match is looked up as a PNG under the
 * ems asset folder, scaled to the text view's size and laid over the token's characters with an
 * ImageSpan.
 */
package com.qk.plugin.customservice.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * sdk emoji parser<br>
 * 解析表情
 */
public final class EmojiParser {

	/**
	 * build emoji text<br>
	 * 生成表情
	 * 
	 * @param context
	 *            context
	 * @param txtView
	 *            text view
	 * @param txt
	 *            text
	 */
	public static SpannableString buildEmojiText(Context context,
			TextView txtView, String txt) {
		SpannableString spannableString = new SpannableString(txt);
		Pattern p = Pattern.compile("\\[[s]:\\d+\\]");
		Matcher m = p.matcher(spannableString);

		while (m.find()) {
			String group = m.group();

			int closingBracketIndex = group.indexOf("]");
			// The number starts after the three-character prefix, so [s:12] yields 12 and loads
			// ems/12.png.
			Integer emojiIndex = Integer.valueOf(group.substring(3,
					closingBracketIndex));
			int emojiStart = m.start();
			int emojiEnd = emojiStart + group.length();
			InputStream is;
			try {
				is = context.getAssets().open("ems/" + emojiIndex + ".png");
				Bitmap emojiBitmap = BitmapFactory.decodeStream(is);
				is.close();
				// pixel width and height
				int textSize = (int) txtView.getTextSize() * 13 / 10;
				emojiBitmap = Bitmap.createScaledBitmap(emojiBitmap, textSize,
						textSize, true);
				spannableString.setSpan(
						new ImageSpan(context, emojiBitmap), emojiStart,
						emojiEnd,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return spannableString;
	}
}
