package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import com.garsatro.im.widget.ExtendUrlSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the emoji tokens of a message ("[EM^0001]" ... "[EM^0082]", see EmojiResourceMap) into
 * their pictures, drawn at the text view's line height. With links on, web addresses become links
 * that open in the app's web view (ExtendUrlSpan).
 */
public class EmojiParser {

    public static final Pattern EMOJI_PATTERN = Pattern.compile("\\[EM\\^\\d{4}\\]");

    /**
     * Number of known emoji tokens in the text.
     */
    public int countEmotions(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        Matcher matcher = EMOJI_PATTERN.matcher(text);
        while (matcher.find()) {
            if (EmojiResourceMap.emojiResIds.containsKey(matcher.group())) {
                count++;
            }
        }
        return count;
    }

    /**
     * True when the whole text is one known emoji token (it is then drawn large).
     */
    public static boolean isSingleEmotion(String text) {
        return text != null && EMOJI_PATTERN.matcher(text).matches()
                && EmojiResourceMap.emojiResIds.containsKey(text);
    }

    public SpannableString parse(Context context, String text, TextView textView) {
        return parseEmotionSpan(context, text, textView, false);
    }

    public SpannableString parseEmotion(Context context, String text, TextView textView) {
        return parseEmotionSpan(context, text, textView, false);
    }

    public CharSequence parseEmoji(Context context, String text, TextView textView, boolean withLinks) {
        return parseEmotionSpan(context, text, textView, withLinks);
    }

    public SpannableString parseEmotionSpan(Context context, String text, TextView textView, boolean withLinks) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        int size = textView != null ? (int) (textView.getTextSize() * 1.3f) : 48;
        Matcher matcher = EMOJI_PATTERN.matcher(spannable);
        while (matcher.find()) {
            Integer resId = EmojiResourceMap.emojiResIds.get(matcher.group());
            if (resId == null) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (withLinks && Linkify.addLinks(spannable, Linkify.WEB_URLS)) {
            for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);
                spannable.removeSpan(span);
                spannable.setSpan(new ExtendUrlSpan(span.getURL()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (textView != null) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        return spannable;
    }
}
