package net.velvovik.wed.util.emoji;

import android.content.Context;

/**
 * Turns emoji characters in a text into tags "[e]hex[/e]" (hex is the code point, e.g. "[e]1f604[/e]"),
 * which ParseEmojiMsgUtil shows again.
 */
public class EmojiParser {

    static final String TAG_START = "[e]";
    static final String TAG_END = "[/e]";

    /**
     * One shared parser. The context argument is not kept.
     */
    private static EmojiParser instance;

    private EmojiParser() {
    }

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized EmojiParser getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiParser();
        }
        return instance;
    }

    /** Emoji blocks: pictographs and symbols from U+1F000 on, misc symbols and dingbats. */
    static boolean isEmoji(int codePoint) {
        // ParseEmojiMsgUtil turns a tag back only when this same test passes, so changing these
        // ranges changes both directions together.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF);
    }

    public String parseEmoji(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            // A surrogate pair is read as one code point; a lone surrogate comes back as itself
            // and is copied unchanged.
            int codePoint = text.codePointAt(i);
            if (isEmoji(codePoint)) {
                // Lowercase hex without padding, e.g. U+2600 gives "[e]2600[/e]".
                sb.append(TAG_START).append(Integer.toHexString(codePoint)).append(TAG_END);
            } else {
                sb.appendCodePoint(codePoint);
            }
            // Steps over two chars for a code point above U+FFFF, e.g. U+1F604.
            i += Character.charCount(codePoint);
        }
        return sb.toString();
    }
}
