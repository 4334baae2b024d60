/*
 * Maps text tokens of the form [EM^nnnn] to drawable resource ids. The table is filled once in a
 * static initializer with 82 entries. LinkedHashMap keeps insertion order, so iteration yields the
 * tokens from 0001 to 0082 in sequence. getEmojiResId looks a token up and returns -1 for anything
 * not in the table.
 */
package unnamed;

import com.garsatro.im.R;

import java.util.LinkedHashMap;

public class EmojiResourceMap {
	/**
	 * The map is public and mutable, so any put or remove elsewhere changes what getEmojiResId
	 * returns and the order callers iterate in.
	 */
	public static LinkedHashMap<String, Integer> emojiResIds = new LinkedHashMap<String, Integer>();
	static {
		// Keys must match exactly, brackets and caret included, with the number zero-padded to
		// four digits; the first nine drawables use three-digit names such as emoji_001.
		emojiResIds.put("[EM^0001]", R.drawable.emoji_001);
		emojiResIds.put("[EM^0002]", R.drawable.emoji_002);
		emojiResIds.put("[EM^0003]", R.drawable.emoji_003);
		emojiResIds.put("[EM^0004]", R.drawable.emoji_004);
		emojiResIds.put("[EM^0005]", R.drawable.emoji_005);
		emojiResIds.put("[EM^0006]", R.drawable.emoji_006);
		emojiResIds.put("[EM^0007]", R.drawable.emoji_007);
		emojiResIds.put("[EM^0008]", R.drawable.emoji_008);
		emojiResIds.put("[EM^0009]", R.drawable.emoji_009);
		// From 0010 on, the drawable name ends with the key's own four digits, so [EM^0010] maps
		// to emoji_0010.
		emojiResIds.put("[EM^0010]", R.drawable.emoji_0010);
		emojiResIds.put("[EM^0011]", R.drawable.emoji_0011);
		emojiResIds.put("[EM^0012]", R.drawable.emoji_0012);
		emojiResIds.put("[EM^0013]", R.drawable.emoji_0013);
		emojiResIds.put("[EM^0014]", R.drawable.emoji_0014);
		emojiResIds.put("[EM^0015]", R.drawable.emoji_0015);
		emojiResIds.put("[EM^0016]", R.drawable.emoji_0016);
		emojiResIds.put("[EM^0017]", R.drawable.emoji_0017);
		emojiResIds.put("[EM^0018]", R.drawable.emoji_0018);
		emojiResIds.put("[EM^0019]", R.drawable.emoji_0019);
		emojiResIds.put("[EM^0020]", R.drawable.emoji_0020);
		emojiResIds.put("[EM^0021]", R.drawable.emoji_0021);
		emojiResIds.put("[EM^0022]", R.drawable.emoji_0022);
		emojiResIds.put("[EM^0023]", R.drawable.emoji_0023);
		emojiResIds.put("[EM^0024]", R.drawable.emoji_0024);
		emojiResIds.put("[EM^0025]", R.drawable.emoji_0025);
		emojiResIds.put("[EM^0026]", R.drawable.emoji_0026);
		emojiResIds.put("[EM^0027]", R.drawable.emoji_0027);
		emojiResIds.put("[EM^0028]", R.drawable.emoji_0028);
		emojiResIds.put("[EM^0029]", R.drawable.emoji_0029);
		emojiResIds.put("[EM^0030]", R.drawable.emoji_0030);
		emojiResIds.put("[EM^0031]", R.drawable.emoji_0031);
		emojiResIds.put("[EM^0032]", R.drawable.emoji_0032);
		emojiResIds.put("[EM^0033]", R.drawable.emoji_0033);
		emojiResIds.put("[EM^0034]", R.drawable.emoji_0034);
		emojiResIds.put("[EM^0035]", R.drawable.emoji_0035);
		emojiResIds.put("[EM^0036]", R.drawable.emoji_0036);
		emojiResIds.put("[EM^0037]", R.drawable.emoji_0037);
		emojiResIds.put("[EM^0038]", R.drawable.emoji_0038);
		emojiResIds.put("[EM^0039]", R.drawable.emoji_0039);
		emojiResIds.put("[EM^0040]", R.drawable.emoji_0040);
		emojiResIds.put("[EM^0041]", R.drawable.emoji_0041);
		emojiResIds.put("[EM^0042]", R.drawable.emoji_0042);
		// Each key appears once; putting an existing key again would replace its id but keep its
		// original position in the order.
		emojiResIds.put("[EM^0043]", R.drawable.emoji_0043);
		emojiResIds.put("[EM^0044]", R.drawable.emoji_0044);
		emojiResIds.put("[EM^0045]", R.drawable.emoji_0045);
		emojiResIds.put("[EM^0046]", R.drawable.emoji_0046);
		emojiResIds.put("[EM^0047]", R.drawable.emoji_0047);
		emojiResIds.put("[EM^0048]", R.drawable.emoji_0048);
		emojiResIds.put("[EM^0049]", R.drawable.emoji_0049);
		emojiResIds.put("[EM^0050]", R.drawable.emoji_0050);
		emojiResIds.put("[EM^0051]", R.drawable.emoji_0051);
		emojiResIds.put("[EM^0052]", R.drawable.emoji_0052);
		emojiResIds.put("[EM^0053]", R.drawable.emoji_0053);
		emojiResIds.put("[EM^0054]", R.drawable.emoji_0054);
		emojiResIds.put("[EM^0055]", R.drawable.emoji_0055);
		emojiResIds.put("[EM^0056]", R.drawable.emoji_0056);
		emojiResIds.put("[EM^0057]", R.drawable.emoji_0057);
		emojiResIds.put("[EM^0058]", R.drawable.emoji_0058);
		emojiResIds.put("[EM^0059]", R.drawable.emoji_0059);
		emojiResIds.put("[EM^0060]", R.drawable.emoji_0060);
		emojiResIds.put("[EM^0061]", R.drawable.emoji_0061);
		emojiResIds.put("[EM^0062]", R.drawable.emoji_0062);
		emojiResIds.put("[EM^0063]", R.drawable.emoji_0063);
		emojiResIds.put("[EM^0064]", R.drawable.emoji_0064);
		emojiResIds.put("[EM^0065]", R.drawable.emoji_0065);
		emojiResIds.put("[EM^0066]", R.drawable.emoji_0066);
		emojiResIds.put("[EM^0067]", R.drawable.emoji_0067);
		emojiResIds.put("[EM^0068]", R.drawable.emoji_0068);
		emojiResIds.put("[EM^0069]", R.drawable.emoji_0069);
		emojiResIds.put("[EM^0070]", R.drawable.emoji_0070);
		emojiResIds.put("[EM^0071]", R.drawable.emoji_0071);
		emojiResIds.put("[EM^0072]", R.drawable.emoji_0072);
		emojiResIds.put("[EM^0073]", R.drawable.emoji_0073);
		emojiResIds.put("[EM^0074]", R.drawable.emoji_0074);
		emojiResIds.put("[EM^0075]", R.drawable.emoji_0075);
		emojiResIds.put("[EM^0076]", R.drawable.emoji_0076);
		emojiResIds.put("[EM^0077]", R.drawable.emoji_0077);
		emojiResIds.put("[EM^0078]", R.drawable.emoji_0078);
		emojiResIds.put("[EM^0079]", R.drawable.emoji_0079);
		emojiResIds.put("[EM^0080]", R.drawable.emoji_0080);
		emojiResIds.put("[EM^0081]", R.drawable.emoji_0081);
		// This is the last entry; adding [EM^0083] after it keeps the numbering without gaps and
		// puts it last in iteration order.
		emojiResIds.put("[EM^0082]", R.drawable.emoji_0082);
	}

	/**
	 * Returns the id for an exact token, or -1 when the token is absent; null or a token with
	 * extra spaces also gives -1, since no such key is stored.
	 */
	public static int getEmojiResId(String emojiStr) {
		Integer integer = emojiResIds.get(emojiStr);
		// The value is unboxed only after the null check, so a missing key cannot throw a
		// NullPointerException here.
		return integer == null ? -1 : integer;
	}
}
