/*
 * Turns a restricted regular expression into a sample string that shows its format, plus its total
 * character count. The expression must be made of quantified character classes joined by '-' or
 * '.'. The constructor runs the whole pipeline once: it strips anchors, splits the pattern into
 * words, matches each word's class text against a fixed table of known spellings, and builds the
 * label from the typed words. The phone and email checks are independent static helpers.
 */
package dk.eg.alystra.cr.utils;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexpUtil {
	
	//word types
	public static final String CAPITALS = "CAPITALS";
	public static final String LOWER_CASE = "LOWER_CASE";
	public static final String CHARS = "CHARS";
	public static final String DIGITS = "DIGITS";
	public static final String CAPITALS_AND_DIGITS = "CAPITALS_AND_DIGITS";
	public static final String LOWER_CASE_AND_DIGITS = "LOWER_CASE_AND_DIGITS";
	public static final String CHARS_AND_DIGITS = "CHARS_AND_DIGITS";
	
	//word delimiters
	public static final List<String> DELIMITERS = new ArrayList<String>();
	
	//word type regexps
	public static final Map<String, List<String>> wordTypes = new HashMap<String, List<String>>();
	
	static{
		// Each class spelling appears under one type only, so the unordered HashMap iteration in
		// processWord cannot assign a different type to the same text.
		wordTypes.put(CAPITALS, new ArrayList<>());
		wordTypes.get(CAPITALS).add("[A-Z]");
		wordTypes.get(CAPITALS).add("([A-Z])");
		wordTypes.put(LOWER_CASE, new ArrayList<>());
		wordTypes.get(LOWER_CASE).add("[a-z]");
		wordTypes.get(LOWER_CASE).add("([a-z])");
		wordTypes.put(CHARS, new ArrayList<>());
		wordTypes.get(CHARS).add("([A-Z][a-z])");
		wordTypes.get(CHARS).add("([a-z][A-Z])");
		wordTypes.put(DIGITS, new ArrayList<>());
		wordTypes.get(DIGITS).add("\\d");
		wordTypes.put(CAPITALS_AND_DIGITS, new ArrayList<>());
		wordTypes.get(CAPITALS_AND_DIGITS).add("([A-Z]\\d)");
		wordTypes.get(CAPITALS_AND_DIGITS).add("(\\d[A-Z])");
		wordTypes.get(CAPITALS_AND_DIGITS).add("\\w");
		wordTypes.get(CAPITALS_AND_DIGITS).add("(\\w)");
		wordTypes.put(LOWER_CASE_AND_DIGITS, new ArrayList<>());
		wordTypes.get(LOWER_CASE_AND_DIGITS).add("([a-z]\\d)");
		wordTypes.get(LOWER_CASE_AND_DIGITS).add("(\\d[a-z])");
		wordTypes.put(CHARS_AND_DIGITS, new ArrayList<>());
		wordTypes.get(CHARS_AND_DIGITS).add("([A-Z][a-z]\\d)");
		wordTypes.get(CHARS_AND_DIGITS).add("([a-z][A-Z]\\d)");
		wordTypes.get(CHARS_AND_DIGITS).add("(\\d[A-Z][a-z])");
		wordTypes.get(CHARS_AND_DIGITS).add("(\\d[a-z][A-Z])");
		wordTypes.get(CHARS_AND_DIGITS).add("([A-Z]\\d[a-z])");
		wordTypes.get(CHARS_AND_DIGITS).add("([a-z]\\d[A-Z])");
		
		DELIMITERS.add("-");
		DELIMITERS.add(".");
	}
	
	//input regexp
	private String regexp;
	
	//found word delimiter
	private String foudDelimiter;
	
	//list of found words
	private List<Pair<String, Integer>> wordlist = new ArrayList<Pair<String, Integer>>();
	
	//format label
	private String formatLabel;
	/**
	 * Number of characters in the label, counting delimiters; it equals formatLabel.length().
	 */
	private int length;
	
	//constructor
	public  RegexpUtil(String regexp) {
		this.regexp = regexp;
		// Order matters: analyze fills wordlist and the delimiter that
		// generateFormatLabelAndLength reads.
		analyze();
		generateFormatLabelAndLength();
	}
	
	/**
	 * Remove a leading ^ and a trailing $ from the regexp
	 */
	private void prepareInputRegexp() {
		if (regexp.startsWith("^")) {
			regexp = regexp.substring(1, regexp.length());
		}
		if (regexp.endsWith("$")) {
			regexp = regexp.substring(0, regexp.length()-1);
		}
	}
	
	//analyze input regexp
	private void analyze(){
		
		prepareInputRegexp();
		
		for (String delimiter : DELIMITERS) {
			// A pattern without this delimiter gives one group and is skipped for it. If neither
			// delimiter splits the pattern, no words are found and the result is an empty label
			// with length 0.
			String[] groups = getGroups(delimiter);
			if (groups != null && groups.length > 1) {			
				foudDelimiter = delimiter;
				for (String group : groups) {
					String[] wordArr = group.split("\\{");
					if (wordArr.length == 2) {
						String regWord = wordArr[0];
						// Drops the closing brace, so '[A-Z]{3}' gives class '[A-Z]' and count 3.
						// A range such as '{2,5}' fails to parse, and that word is left out.
						String numberStr = wordArr[1].substring(0, wordArr[1].length()-1);
						try {
							int wordLen = Integer.parseInt(numberStr);
							processWord(regWord, wordLen);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Try to split regexp into groups using pointed delimiter
	 */
	private String[] getGroups (String delimiter) {
		// Splitting on '}' plus the delimiter, quoted so that '.' is literal, strips the closing
		// brace from every group but the last; the loop puts it back. For '[A-Z]{3}-\d{4}' this
		// gives '[A-Z]{3}' and '\d{4}'.
		String no_after = Pattern.quote("}" + delimiter);
		String[] groups = regexp.split(no_after);
		for (int i = 0; i < groups.length-1; i++) {
			groups[i] = groups[i] + "}";
		}
		return groups;
	}
	
	//analyze word
	private void processWord (String regWord, int wordLen) {
		for (String wordType : wordTypes.keySet()) {
			List<String> provedWordTypes = wordTypes.get(wordType);
			for (String provedWordType : provedWordTypes) {
				if (regWord.equals(provedWordType)) {
					// Class text with no table entry adds nothing, so that word drops out of both
					// the label and the length.
					wordlist.add(new Pair<String, Integer>(wordType, wordLen));
					return;
				}
			}
		}
	}
	
	//generate format label and length
	private void generateFormatLabelAndLength() {
		
		StringBuilder sb = new StringBuilder();
		length = 0;
		for (Pair<String, Integer> word : wordlist) {
			length += word.second;
			sb.append(generateWordExample(word));
			// Adds a delimiter after every word and counts it; the last one is removed below. For
			// CAPITALS 3 and DIGITS 4, this builds 'AAA-1111-' with length 9, trimmed to
			// 'AAA-1111' with length 8.
			sb.append(foudDelimiter);
			length++;
		}
		if (sb.length() > 0) {
			sb.setLength(sb.length()-1);
			length--;
		}
		
		formatLabel = sb.toString();
	}
	
	//generate simple example for word
	private String generateWordExample (Pair<String, Integer> word) {
		for (String wordType : wordTypes.keySet()) {
			if (word.first.equals(wordType)) {
				StringBuilder sb = new StringBuilder();
				int wordLen = word.second;
				switch (wordType) {
					case CAPITALS:
						for (int i = 0; i < wordLen; i++) sb.append("A");
						break;
					case LOWER_CASE:
						for (int i = 0; i < wordLen; i++) sb.append("a");
						break;
					case CHARS:
						// Alternates case in pairs, adding an extra 'A' for odd lengths: 5 gives
						// 'AaAaA'.
						for (int i = 0; i < wordLen/2; i++) sb.append("Aa");
						if (wordLen % 2 != 0) sb.append("A");
						break;
					case DIGITS:
						for (int i = 0; i < wordLen; i++) sb.append("1");
						break;
					case CAPITALS_AND_DIGITS:
						for (int i = 0; i < wordLen/2; i++) sb.append("A1");
						if (wordLen % 2 != 0) sb.append("A");
						break;
					case LOWER_CASE_AND_DIGITS:
						for (int i = 0; i < wordLen/2; i++) sb.append("a1");
						if (wordLen % 2 != 0) sb.append("a");
						break;
					case CHARS_AND_DIGITS:
						// Repeats 'Aa1' and then adds its first one or two characters for the
						// remainder: 7 gives 'Aa1Aa1A'.
						for (int i = 0; i < wordLen/3; i++) sb.append("Aa1");
						switch (wordLen % 3) {
							case 1:
								sb.append("A");
								break;
							case 2:
								sb.append("Aa");
								break;
						}
						break;
				}
				return sb.toString();
			}
		}
		return "error";
	}
	
 	public String getFormatLabel() {
		return formatLabel;
	}
	
	public int getLength() {
		return length;
	}
	
	public static boolean matchPhone(String phone) {
		// Anchored at both ends, so the whole value must be digits, '+', '-' or spaces.
		// "abc123" does not match.
		Pattern pattern = Pattern.compile("^[\\d\\+\\-\\s]+$");
		Matcher matcher = pattern.matcher(phone);
		// With both anchors, find() acts as a full match. An empty string fails, since the class
		// needs at least one character.
		return matcher.find();
	}
	
	public static boolean matchEmail(String email) {
		// One or more dot-separated labels follow the @, so a domain like "a.b.c" matches.
		Pattern pattern = Pattern.compile("^[A-Za-z\\d\\._]{1,}\\@[A-Za-z\\d\\-]{1,}(\\.[A-Za-z\\d\\-]{1,}){1,}$");
		Matcher matcher = pattern.matcher(email);
		return matcher.find();
	}
	
}
