package com.elririo.cydarex20.custom.contact;

import android.icu.text.Transliterator;

/**
 * Spells a contact's name in pinyin (Latin letters without tones), so that contacts can be sorted
 * and grouped by its first letter. Characters without a pinyin reading are kept.
 */
public class PinyinParser {

	private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	public String toPinyin(String text) {
		return transliterator.transliterate(text);
	}
}
