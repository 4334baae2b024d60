package com.garsatro.im.module.main.chat;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

import unnamed.EmojiParser;

/**
 * Turns chat text (with emotion tokens and links) into what a TextView shows; the work is done by
 * EmojiParser.
 */
public class ChatTextParser {

    public static SpannableString parse(Context context, String text, TextView textView) {
        return new EmojiParser().parse(context, text, textView);
    }
}
