/*
 * Builds every combination of uppercase initials for a name, one string per choice of reading. A
 * character adds the first letters of all its pinyin readings, or itself if it is a letter or
 * digit; other characters are skipped. The results form a cartesian product, built one character
 * at a time.
 */
package com.melnero.gpad.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 生成名称的拼音首字母（大写），多音字的每种读法组合各一条
 */
public class PinyinGen {

	public static String[] getPinyins(String name) {
		List<String> result = new ArrayList<String>();
		// Starts from one empty prefix, so a null name, or one with no usable characters, returns
		// {""}.
		result.add("");
		if (name == null) {
			return result.toArray(new String[0]);
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// The set drops readings that share a first letter and keeps their order.
			LinkedHashSet<Character> initials = new LinkedHashSet<Character>();
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
			if (readings != null) {
				for (String reading : readings) {
					if (reading.length() > 0) {
						initials.add(Character.toUpperCase(reading.charAt(0)));
					}
				}
			} else if (Character.isLetterOrDigit(c)) {
				initials.add(Character.toUpperCase(c));
			}
			if (initials.isEmpty()) {
				continue;
			}
			// Each step multiplies the count: two characters with two initials each give four
			// strings.
			List<String> next = new ArrayList<String>();
			for (String prefix : result) {
				for (Character initial : initials) {
					next.add(prefix + initial);
				}
			}
			result = next;
		}
		return result.toArray(new String[0]);
	}
}
