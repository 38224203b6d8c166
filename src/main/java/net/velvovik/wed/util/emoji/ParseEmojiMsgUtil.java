package net.velvovik.wed.util.emoji;

import android.content.Context;
import android.text.SpannableString;

/**
 * Between the message text (emoji as plain characters) and the emoji tags made by EmojiParser.
 * There are no emoji images, so a tag is shown as its own character.
 */
public class ParseEmojiMsgUtil {

    /** Text to show: every "[e]hex[/e]" tag becomes its emoji; a tag that is not one stays. */
    public static SpannableString getExpressionString(Context context, String text) {
        // Null shows as an empty text.
        return new SpannableString(tagsToEmoji(text == null ? "" : text));
    }

    /** Message text to send: the shown text with any tag left in it written as its emoji. */
    public static String convertToMsg(CharSequence text, Context context) {
        return tagsToEmoji(text == null ? "" : text.toString());
    }

    /**
     * Example: "a[e]1f604[/e]b" gives "a", the emoji and "b". "[e]41[/e]" stays as written,
     * because U+0041 fails isEmoji.
     */
    private static String tagsToEmoji(String text) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        while (true) {
            int start = text.indexOf(EmojiParser.TAG_START, from);
            // The end tag is searched only after the start tag, so a "[/e]" before any "[e]" is
            // plain text. With no start tag, or no end tag after it, the rest is copied as it is.
            int end = start < 0 ? -1 : text.indexOf(EmojiParser.TAG_END, start);
            if (end < 0) {
                sb.append(text, from, text.length());
                return sb.toString();
            }
            // This can hold anything, e.g. "[e]x[e]1f604[/e]" gives "x[e]1f604", which fails to
            // parse, so the whole span is kept as text.
            String hex = text.substring(start + EmojiParser.TAG_START.length(), end);
            int codePoint = -1;
            try {
                // An empty, signed or too long hex either throws or gives a value outside the
                // emoji ranges, and is kept as text.
                codePoint = Integer.parseInt(hex, 16);
            } catch (NumberFormatException e) {
                codePoint = -1;
            }
            if (EmojiParser.isEmoji(codePoint)) {
                sb.append(text, from, start).appendCodePoint(codePoint);
            } else {
                sb.append(text, from, end + EmojiParser.TAG_END.length());
            }
            // Scanning resumes after the end tag, whether or not the tag was turned back into an
            // emoji.
            from = end + EmojiParser.TAG_END.length();
        }
    }
}
