/*
 * Resolves a font name string to one of Android's Typeface objects. The first static initializer
 * fills a shared name-to-typeface map, putting each known name into the serif, sans-serif or
 * monospace family. The second builds a set of Korean font names. getTypeface first rewrites a few
 * alias names. It then looks the name up in the map. If that misses and the name is in the Korean
 * set, it resolves a Nanum Gothic entry through a recursive call. Otherwise it looks up the name
 * that AndroidFontMappingTable gives, and as a last step uses Typeface.DEFAULT. putTypeface writes
 * into the same map at run time, so every later lookup sees what it adds or replaces.
 */
package com.tf.thinkdroid.common.text;

import android.graphics.Typeface;

import com.tf.common.font.AndroidFontMappingTable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Has only static members, so there is one map for the whole process, and a change made through
 * putTypeface affects every caller of getTypeface.
 */
public final class FontTypefaceMapper {

	/**
	 * Keys are exact font-name strings and values are Typeface instances; 500 is only an initial
	 * capacity hint. HashMap lookups are case-sensitive, so "arial" does not find the "Arial"
	 * entry, even though the alias checks in getTypeface ignore case.
	 */
	private static Map fontTypefaces = new HashMap(500);
	static {

		// These three system families are the only values the initializer stores; every key below
		// is put into one of them.
		Typeface serif = Typeface.SERIF;
		Typeface sans = Typeface.SANS_SERIF;
		Typeface mon = Typeface.MONOSPACE;

		// A put whose key is already present replaces the earlier value, so when a name appears
		// twice only its last assignment counts.
		fontTypefaces.put("Adobe Jenson", serif);
		fontTypefaces.put("Albertus", serif);
		fontTypefaces.put("Aldus", serif);
		fontTypefaces.put("Alexandria", serif);
		fontTypefaces.put("Algerian", serif);
		fontTypefaces.put("American Typewriter", serif);
		fontTypefaces.put("Antiqua", serif);
		fontTypefaces.put("Arno", serif);
		fontTypefaces.put("Aster", serif);
		fontTypefaces.put("Aurora", serif);
		fontTypefaces.put("News 706", serif);
		fontTypefaces.put("Baskerville", serif);
		fontTypefaces.put("Bell", serif);
		fontTypefaces.put("Bembo", serif);
		fontTypefaces.put("Bembo Schoolbook", serif);
		fontTypefaces.put("Benguiat", serif);
		fontTypefaces.put("Berkeley Old Style", serif);
		fontTypefaces.put("Bernhard Modern", serif);
		fontTypefaces.put("Bodoni", serif);
		fontTypefaces.put("Bauer Bodoni", serif);
		fontTypefaces.put("Book Antiqua", serif);
		fontTypefaces.put("Bookman", serif);
		fontTypefaces.put("Bordeaux Roman", serif);
		fontTypefaces.put("Californian FB", serif);
		fontTypefaces.put("Calisto", serif);
		fontTypefaces.put("Calvert", serif);
		fontTypefaces.put("Capitals", serif);
		fontTypefaces.put("Cambria", serif);
		fontTypefaces.put("Cartier", serif);
		fontTypefaces.put("Caslon", serif);
		fontTypefaces.put("Wyld", serif);
		fontTypefaces.put("Caslon Antique", serif);
		fontTypefaces.put("Fifteenth Century", serif);
		fontTypefaces.put("Catull", serif);
		fontTypefaces.put("Centaur", serif);
		fontTypefaces.put("Century Old Style", serif);
		fontTypefaces.put("Century Schoolbook", serif);
		fontTypefaces.put("New Century Schoolbook", serif);
		fontTypefaces.put("Century Schoolbook Infant", serif);
		fontTypefaces.put("Chaparral", serif);
		fontTypefaces.put("Charis SIL", serif);
		fontTypefaces.put("Cheltenham", serif);
		fontTypefaces.put("Clarendon", serif);
		fontTypefaces.put("Clearface", serif);
		fontTypefaces.put("Cochin", serif);
		fontTypefaces.put("Colonna", serif);
		fontTypefaces.put("Computer Modern", serif);
		fontTypefaces.put("Concrete Roman", serif);
		fontTypefaces.put("Constantia", serif);
		fontTypefaces.put("Cooper Black", serif);
		fontTypefaces.put("Corona", serif);
		fontTypefaces.put("News 705", serif);
		fontTypefaces.put("DejaVu Serif", serif);
		fontTypefaces.put("Ecotype", serif);
		fontTypefaces.put("Elephant", serif);
		fontTypefaces.put("Espy Serif", serif);
		fontTypefaces.put("Excelsior", serif);
		fontTypefaces.put("News 702", serif);
		fontTypefaces.put("Fairfield", serif);
		fontTypefaces.put("FF Scala", serif);
		fontTypefaces.put("Folkard", serif);
		fontTypefaces.put("Footlight", serif);
		fontTypefaces.put("FreeSerif", serif);
		fontTypefaces.put("Friz Quadrata", serif);
		fontTypefaces.put("Garamond", serif);
		fontTypefaces.put("Gentium", serif);
		fontTypefaces.put("Georgia", serif);
		fontTypefaces.put("Gloucester", serif);
		fontTypefaces.put("Goudy", serif);
		fontTypefaces.put("Goudy Old Style", serif);
		fontTypefaces.put("Goudy Schoolbook", serif);
		fontTypefaces.put("Goudy Pro Font", serif);
		fontTypefaces.put("Granjon", serif);
		fontTypefaces.put("Heather", serif);
		fontTypefaces.put("Hercules", serif);
		fontTypefaces.put("High Tower Text", serif);
		fontTypefaces.put("Hiroshige", serif);
		fontTypefaces.put("Hoefler Text", serif);
		fontTypefaces.put("Humana Serif", serif);
		fontTypefaces.put("Imprint", serif);
		fontTypefaces.put("Ionic No. 5", serif);
		fontTypefaces.put("News 701", serif);
		fontTypefaces.put("Janson", serif);
		fontTypefaces.put("Jenson", serif);
		fontTypefaces.put("Joanna", serif);
		fontTypefaces.put("Korinna", serif);
		fontTypefaces.put("Legacy Serif", serif);
		fontTypefaces.put("Lexicon", serif);
		fontTypefaces.put("Liberation Serif", serif);
		fontTypefaces.put("Linux Libertine", serif);
		fontTypefaces.put("Literaturnaya", serif);
		fontTypefaces.put("Lucida Bright", serif);
		fontTypefaces.put("Melior", serif);
		fontTypefaces.put("Memphis", serif);
		fontTypefaces.put("Miller", serif);
		fontTypefaces.put("Minion", serif);
		// This serif entry is overwritten by the later sans-serif put of "Modern", so
		// getTypeface("Modern") returns SANS_SERIF.
		fontTypefaces.put("Modern", serif);
		fontTypefaces.put("Mona Lisa", serif);
		fontTypefaces.put("Mrs Eaves", serif);
		fontTypefaces.put("MS Serif", serif);
		fontTypefaces.put("New York", serif);
		fontTypefaces.put("Nimbus Roman", serif);
		fontTypefaces.put("NPS Rawlinson Roadway", serif);

		fontTypefaces.put("Palatino", serif);
		// "Book Antiqua" was already stored with the same serif value, so this put leaves the map
		// unchanged.
		fontTypefaces.put("Book Antiqua", serif);
		fontTypefaces.put("Perpetua", serif);
		fontTypefaces.put("Plantin", serif);
		fontTypefaces.put("Plantin Schoolbook", serif);
		fontTypefaces.put("Playbill", serif);
		fontTypefaces.put("Poor Richard", serif);
		fontTypefaces.put("Rawlinson Roadway", serif);

		fontTypefaces.put("Renault", serif);
		fontTypefaces.put("Requiem", serif);
		fontTypefaces.put("Rockwell", serif);
		fontTypefaces.put("Roman", serif);
		fontTypefaces.put("Rotis Serif", serif);
		fontTypefaces.put("Sabon", serif);
		fontTypefaces.put("Seagull", serif);
		fontTypefaces.put("Scala", serif);
		fontTypefaces.put("Sistina", serif);
		fontTypefaces.put("Souvenir", serif);
		fontTypefaces.put("Stone Informal", serif);
		fontTypefaces.put("Stone Serif", serif);
		fontTypefaces.put("Sylfaen", serif);
		fontTypefaces.put("Times New Roman", serif);
		fontTypefaces.put("Times", serif);
		fontTypefaces.put("Trajan", serif);
		fontTypefaces.put("Trinit\u00e9", serif);
		fontTypefaces.put("Utopia", serif);
		fontTypefaces.put("Vale Type", serif);
		fontTypefaces.put("Vera Serif", serif);
		fontTypefaces.put("Versailles", serif);
		fontTypefaces.put("Wanted", serif);
		fontTypefaces.put("Weiss", serif);
		fontTypefaces.put("Wide Latin", serif);
		fontTypefaces.put("Windsor", serif);

		// From here the names resolve to Typeface.SANS_SERIF.
		fontTypefaces.put("Abadi", sans);
		fontTypefaces.put("Agency FB", sans);
		fontTypefaces.put("Akzidenz Grotesk", sans);
		fontTypefaces.put("Aptifer", sans);
		fontTypefaces.put("Arial", sans);
		fontTypefaces.put("Arial Unicode MS", sans);
		fontTypefaces.put("Avant Garde Gothic", sans);
		fontTypefaces.put("Avenir", sans);
		fontTypefaces.put("Bank Gothic", sans);
		fontTypefaces.put("Barmeno", sans);
		fontTypefaces.put("Bauhaus", sans);
		fontTypefaces.put("Bell Centennial", sans);
		fontTypefaces.put("Bell Gothic", sans);
		fontTypefaces.put("Benguiat Gothic", sans);
		fontTypefaces.put("Berlin Sans", sans);
		fontTypefaces.put("Beteckna", sans);
		fontTypefaces.put("Blue Highway", sans);
		fontTypefaces.put("Cafeteria", sans);
		fontTypefaces.put("Calibri", sans);
		fontTypefaces.put("Century Gothic", sans);
		fontTypefaces.put("Charcoal", sans);
		fontTypefaces.put("Chicago", sans);
		fontTypefaces.put("Clearface Gothic", sans);
		fontTypefaces.put("Clearview", sans);
		fontTypefaces.put("Co Headline", sans);
		fontTypefaces.put("Co Text", sans);
		fontTypefaces.put("Corbel", sans);
		fontTypefaces.put("Dax", sans);
		fontTypefaces.put("DejaVu Sans", sans);
		fontTypefaces.put("Dotum", sans);
		fontTypefaces.put("Droid", sans);
		fontTypefaces.put("Eras", sans);
		fontTypefaces.put("Espy Sans", sans);
		fontTypefaces.put("Nu Sans", sans);
		fontTypefaces.put("Eurocrat", sans);
		fontTypefaces.put("Eurostile", sans);
		fontTypefaces.put("Square 721", sans);
		fontTypefaces.put("FF Meta", sans);
		fontTypefaces.put("FF Scala Sans", sans);
		fontTypefaces.put("Flama", sans);
		fontTypefaces.put("Formata BQ", sans);
		fontTypefaces.put("FreeSans", sans);
		fontTypefaces.put("Franklin Gothic", sans);
		fontTypefaces.put("Frutiger", sans);
		fontTypefaces.put("Frutiger NEXT", sans);
		fontTypefaces.put("Futura", sans);
		fontTypefaces.put("Geneva", sans);
		fontTypefaces.put("Gill Sans", sans);
		fontTypefaces.put("Gill Sans Schoolbook", sans);
		fontTypefaces.put("Gotham", sans);
		fontTypefaces.put("Handel Gothic", sans);
		fontTypefaces.put("Denmark", sans);
		fontTypefaces.put("Haettenschweiler", sans);

		fontTypefaces.put("Helvetica", sans);
		fontTypefaces.put("Helvetica Neue", sans);
		fontTypefaces.put("Swiss 721", sans);

		fontTypefaces.put("Highway Gothic", sans);
		fontTypefaces.put("Hiroshige Sans", sans);
		fontTypefaces.put("Hobo", sans);
		fontTypefaces.put("Impact", sans);
		fontTypefaces.put("Industria", sans);
		fontTypefaces.put("Interstate", sans);
		fontTypefaces.put("Johnston/New Johnston", sans);
		fontTypefaces.put("Kabel", sans);
		fontTypefaces.put("Legacy Sans", sans);

		fontTypefaces.put("Liberation Sans", sans);
		fontTypefaces.put("Lucida Sans", sans);
		fontTypefaces.put("Microgramma", sans);
		// Being the later put for this key, this is the value that stays for "Modern".
		fontTypefaces.put("Modern", sans);
		fontTypefaces.put("Motorway", sans);
		fontTypefaces.put("MS Sans Serif", sans);
		fontTypefaces.put("Museo Sans", sans);
		fontTypefaces.put("Myriad", sans);
		fontTypefaces.put("News Gothic", sans);
		fontTypefaces.put("Nimbus Sans L", sans);
		fontTypefaces.put("Nina", sans);
		fontTypefaces.put("Optima", sans);
		fontTypefaces.put("Parisine", sans);
		fontTypefaces.put("Pricedown", sans);

		fontTypefaces.put("Prima Sans", sans);
		fontTypefaces.put("PT Sans", sans);
		fontTypefaces.put("Rail Alphabet", sans);
		fontTypefaces.put("Revue", sans);
		fontTypefaces.put("Rotis Sans", sans);
		fontTypefaces.put("Scala Sans", sans);
		fontTypefaces.put("Segoe UI", sans);
		fontTypefaces.put("Skia", sans);
		fontTypefaces.put("Souvenir Gothic", sans);
		fontTypefaces.put("Stone Sans", sans);
		fontTypefaces.put("Syntax", sans);
		fontTypefaces.put("Tahoma", sans);
		fontTypefaces.put("Tiresias", sans);
		fontTypefaces.put("Trade Gothic", sans);
		fontTypefaces.put("Transport", sans);
		fontTypefaces.put("Trebuchet", sans);
		fontTypefaces.put("Twentieth Century", sans);
		fontTypefaces.put("Ubuntu", sans);
		fontTypefaces.put("Univers", sans);
		fontTypefaces.put("Vera Sans", sans);
		fontTypefaces.put("Verdana", sans);
		fontTypefaces.put("Virtue", sans);
		fontTypefaces.put("Amsterdam Old Style", sans);
		fontTypefaces.put("Divona", sans);
		fontTypefaces.put("Portobello", sans);
		fontTypefaces.put("Rotis Semi Serif", sans);
		fontTypefaces.put("Tema Cantante", sans);

		// From here the names resolve to Typeface.MONOSPACE.
		fontTypefaces.put("Andale Mono", mon);
		fontTypefaces.put("Arial Monospaced", mon);
		fontTypefaces.put("Bitstream Vera", mon);
		fontTypefaces.put("Consolas", mon);
		fontTypefaces.put("Courier", mon);
		fontTypefaces.put("CourierHP", mon);
		fontTypefaces.put("Courier New", mon);
		fontTypefaces.put("CourierPS", mon);
		fontTypefaces.put("Fontcraft Courier", mon);
		fontTypefaces.put("DejaVu Sans Mono", mon);
		fontTypefaces.put("Droid Sans Mono", mon);
		fontTypefaces.put("Everson Mono", mon);
		fontTypefaces.put("Everson Mono Unicode", mon);
		fontTypefaces.put("Fedra Mono", mon);
		fontTypefaces.put("Fixed", mon);
		fontTypefaces.put("Fixedsys", mon);
		fontTypefaces.put("Fixedsys Excelsior", mon);
		fontTypefaces.put("Inconsolata", mon);
		fontTypefaces.put("HyperFont", mon);
		fontTypefaces.put("Letter Gothic", mon);
		fontTypefaces.put("Liberation Mono", mon);
		fontTypefaces.put("Lucida Console", mon);
		fontTypefaces.put("Lucida Sans Typewriter", mon);
		fontTypefaces.put("Lucida Typewriter", mon);
		fontTypefaces.put("MICR", mon);
		fontTypefaces.put("Miriam Fixed", mon);
		fontTypefaces.put("Monaco", mon);
		fontTypefaces.put("Monofur", mon);
		fontTypefaces.put("Monospace", mon);
		fontTypefaces.put("Nimbus Mono L", mon);
		fontTypefaces.put("OCR-A", mon);
		fontTypefaces.put("OCR-B", mon);
		fontTypefaces.put("Orator", mon);
		fontTypefaces.put("Ormaxx", mon);
		fontTypefaces.put("Prestige Elite", mon);
		fontTypefaces.put("Prestige", mon);
		fontTypefaces.put("ProFont", mon);
		fontTypefaces.put("Proggy Programming Fonts", mon);
		fontTypefaces.put("Small Fonts", mon);
		fontTypefaces.put("Sydnie", mon);
		fontTypefaces.put("Terminal", mon);
		fontTypefaces.put("Terminus", mon);
		fontTypefaces.put("Tex Gyre Cursor", mon);
		fontTypefaces.put("UM Typewriter", mon);
		fontTypefaces.put("Vera Sans Mono", mon);
		// Repeats the earlier "Bitstream Vera" key with the same monospace value, so the map does
		// not change.
		fontTypefaces.put("Bitstream Vera", mon);
		fontTypefaces.put("William Monospace", mon);

		// Script, decorative and handwriting names in this and the following blocks are stored as
		// serif, since only the three system families are used as values. "Utopia" and "Dom
		// Casual" repeat earlier serif keys and change nothing.
		fontTypefaces.put("Balloon", serif);
		fontTypefaces.put("Brush Script", serif);
		fontTypefaces.put("Dragonwick", serif);
		fontTypefaces.put("Choc", serif);
		fontTypefaces.put("Dom Casual", serif);
		fontTypefaces.put("Mistral", serif);
		fontTypefaces.put("Papyrus", serif);
		fontTypefaces.put("Segoe Script", serif);
		fontTypefaces.put("Tempus Sans", serif);
		fontTypefaces.put("Utopia", serif);
		fontTypefaces.put("Year Supply of Fairy Cakes", serif);
		fontTypefaces.put("Amazone", serif);
		fontTypefaces.put("AMS Euler", serif);
		fontTypefaces.put("Apple Chancery", serif);
		fontTypefaces.put("Aquiline", serif);
		fontTypefaces.put("Aristocrat", serif);
		fontTypefaces.put("Bickley Script", serif);
		fontTypefaces.put("Civitype", serif);
		fontTypefaces.put("Codex", serif);
		fontTypefaces.put("Edwardian Script", serif);
		fontTypefaces.put("Forte", serif);
		fontTypefaces.put("French Script", serif);
		fontTypefaces.put("Kuenstler Script", serif);
		fontTypefaces.put("Monotype Corsiva", serif);
		fontTypefaces.put("Old English Text MT", serif);
		fontTypefaces.put("Palace Script", serif);
		fontTypefaces.put("Park Avenue", serif);
		fontTypefaces.put("Scriptina", serif);

		fontTypefaces.put("Shelley Volante", serif);
		fontTypefaces.put("Vivaldi", serif);
		fontTypefaces.put("Vladimir Script", serif);
		fontTypefaces.put("Zapf Chancery", serif);
		fontTypefaces.put("Zapfino", serif);

		fontTypefaces.put("Andy", serif);
		fontTypefaces.put("Ashley Script", serif);
		fontTypefaces.put("Chalkboard", serif);
		fontTypefaces.put("Comic Sans", serif);
		fontTypefaces.put("Cezanne", serif);
		fontTypefaces.put("Dom Casual", serif);
		fontTypefaces.put("Fontoon", serif);
		fontTypefaces.put("Jefferson", serif);
		fontTypefaces.put("Kristen", serif);
		fontTypefaces.put("Lucida Handwriting", serif);
		fontTypefaces.put("Rage Italic", serif);
		fontTypefaces.put("Rufscript", serif);
		fontTypefaces.put("Scribble", serif);
		fontTypefaces.put("Soupbone", serif);
		fontTypefaces.put("Tekton", serif);

		fontTypefaces.put("Alecko", serif);
		fontTypefaces.put("Cinderella", serif);
		fontTypefaces.put("Cupola", serif);
		fontTypefaces.put("Curlz", serif);
		fontTypefaces.put("Magnificat", serif);
		fontTypefaces.put("Script", serif);
		fontTypefaces.put("Stone Informal", serif);

		// A single sans-serif entry placed apart from the Korean block below.
		fontTypefaces.put("AppleGothic", sans);

		// Romanized names and their Unicode-escaped counterparts are separate keys, matched by
		// exact code points, so each spelling needs its own entry. In this block the NanumGothic
		// pair is sans-serif and every other name is serif.
		fontTypefaces.put("Batang", serif);
		fontTypefaces.put("BatangChe", serif);
		fontTypefaces.put("\uBC14\uD0D5", serif);
		fontTypefaces.put("\uBC14\uD0D5\uCCB4", serif);
		fontTypefaces.put("Gungsuh", serif);
		fontTypefaces.put("GungsuhChe", serif);
		fontTypefaces.put("\uAD81\uC11C", serif);
		fontTypefaces.put("\uAD81\uC11C\uCCB4", serif);
		fontTypefaces.put("MyeongJo", serif);
		fontTypefaces.put("MyeongJoChe", serif);
		fontTypefaces.put("\uBA85\uC870", serif);
		fontTypefaces.put("\uBA85\uC870\uCCB4", serif);
		fontTypefaces.put("NanumMyeongjo", serif);
		fontTypefaces.put("\uB098\uB214\uBA85\uC870", serif);
		fontTypefaces.put("NanumGothic", sans);
		fontTypefaces.put("\uB098\uB214\uACE0\uB515", sans);

		fontTypefaces.put("Kochi Gothic", sans);
		fontTypefaces.put("Hiragino Kaku Gothic", sans);
		// In this group MotoyaLMaru, MS Gothic and MS Mincho resolve to MONOSPACE, while MS
		// PGothic, MS UI Gothic, Meiryo and the two Gothic names resolve to SANS_SERIF.
		fontTypefaces.put("MotoyaLMaru", mon);
		fontTypefaces.put("MS Gothic", mon);
		fontTypefaces.put("MS PGothic", sans);
		fontTypefaces.put("MS UI Gothic", sans);
		fontTypefaces.put("MS Mincho", mon);
		fontTypefaces.put("Meiryo", sans);
		fontTypefaces.put("Meiryo UI", sans);

		// Escaped names are again matched by exact code points; the key on this line maps to
		// monospace and the five after it to sans-serif.
		fontTypefaces.put("\u30E2\u30C8\u30E4L\u30DE\u30EB\u30D9\u30EA3\u7B49\u5E45", mon);
		fontTypefaces.put("\uFF2D\uFF33 \u30B4\u30B7\u30C3\u30AF", sans);
		fontTypefaces.put("\uFF2D\uFF33 \uFF30\u30B4\u30B7\u30C3\u30AF", sans);
		fontTypefaces.put("\uFF2D\uFF33 \u660E\u671D", sans);
		fontTypefaces.put("\uFF2D\uFF33 \uFF30\u660E\u671D", sans);
		fontTypefaces.put("\u30E1\u30A4\u30EA\u30AA", sans);


		// Here the MingLiu and SimSun names are serif, and the remaining names are sans-serif.
		fontTypefaces.put("MingLiu", serif);
		fontTypefaces.put("PMingLiu", serif);
		fontTypefaces.put("SimSun", serif);
		fontTypefaces.put("NSimSun", serif);
		fontTypefaces.put("STHeiti Light", sans);
		fontTypefaces.put("Microsoft JhengHei", sans);
		fontTypefaces.put("Microsoft YaHei", sans);
		fontTypefaces.put("MS Hei", sans);
		fontTypefaces.put("SimHei", sans);
		
	}

	// Korean font names that are rendered with Nanum Gothic when they have no own mapping
	public static final Set koreanFontNames;
	static {
		// The set is public and mutable, and it is consulted only after the map has no entry for
		// the exact name. Adding a name that is already present, as happens with the repeated
		// names further down, leaves the set unchanged.
		koreanFontNames = new HashSet();
		// Names appear both in Korean script and in romanized form, and each spelling is a
		// separate member that must match exactly.
		koreanFontNames.add("HY헤드라인M");
		koreanFontNames.add("HYHeadLine-Medium");
		koreanFontNames.add("HY각헤드라인M");
		koreanFontNames.add("HYKHeadLine-Medium");
		koreanFontNames.add("HY견고딕");
		koreanFontNames.add("HYGothic-Extra");
		koreanFontNames.add("HY견명조");
		koreanFontNames.add("HYMyeongJo-Extra");
		koreanFontNames.add("HY궁서B");
		koreanFontNames.add("HYGungSo-Bold");
		koreanFontNames.add("HY그래픽M");
		koreanFontNames.add("HYGraphic-Medium");
		koreanFontNames.add("HY목각파임B");
		koreanFontNames.add("HYPMokGak-Bold");
		koreanFontNames.add("HY신명조");
		koreanFontNames.add("HYSinMyeongJo-Medium");
		koreanFontNames.add("HY얕은샘물M");
		koreanFontNames.add("HYShortSamul-Medium");
		koreanFontNames.add("HY엽서L");
		koreanFontNames.add("HYPost-Light");
		koreanFontNames.add("HY엽서M");
		koreanFontNames.add("HYPost-Medium");
		koreanFontNames.add("HY중고딕");
		koreanFontNames.add("HYGothic-Medium");
		koreanFontNames.add("함초롬돋움");
		koreanFontNames.add("HCR Dotum");
		koreanFontNames.add("함초롬돋움 확장");
		koreanFontNames.add("HCR Dotum Ext");
		koreanFontNames.add("함초롬바탕");
		koreanFontNames.add("HCR Batang");

		koreanFontNames.add("휴먼둥근헤드라인");
		koreanFontNames.add("Headline R");
		koreanFontNames.add("휴먼매직체");
		koreanFontNames.add("Magic R");
		koreanFontNames.add("휴먼모음T");
		koreanFontNames.add("MoeumT R");
		koreanFontNames.add("휴먼아미체");
		koreanFontNames.add("Ami R");
		koreanFontNames.add("휴먼엑스포");
		koreanFontNames.add("Expo M");
		koreanFontNames.add("휴먼옛체");
		koreanFontNames.add("Yet R");
		koreanFontNames.add("휴먼편지체");
		koreanFontNames.add("Pyunji R");

		koreanFontNames.add("새굴림");
		koreanFontNames.add("New Gulim");
		koreanFontNames.add("문체부 궁체 정자체");
		koreanFontNames.add("MGungJeong");
		koreanFontNames.add("문체부 궁체 흘림체");
		koreanFontNames.add("MGungHeulim");
		koreanFontNames.add("문체부 돋음체");
		koreanFontNames.add("MDotum");
		koreanFontNames.add("문체부 바탕체");
		koreanFontNames.add("MBatang");
		koreanFontNames.add("문체부 쓰기 정체");
		koreanFontNames.add("MSugiJeong");
		koreanFontNames.add("문체부 쓰기 흘림체");
		koreanFontNames.add("MSugiHeulim");
		koreanFontNames.add("문체부 제목 돋음체");
		koreanFontNames.add("MJemokGothic");
		koreanFontNames.add("문체부 제목 바탕체");
		koreanFontNames.add("MJemokBatang");
		koreanFontNames.add("문체부 훈민정음체");
		koreanFontNames.add("MHunmin");

		// Several names in this block are already members, so those adds are no-ops; only the new
		// names extend the set.
		koreanFontNames.add("휴먼옛체");
		koreanFontNames.add("Yet R");
		koreanFontNames.add("HY태백B");
		koreanFontNames.add("HYtbrB");
		koreanFontNames.add("HY동녘B");
		koreanFontNames.add("HYdnkB");
		koreanFontNames.add("휴먼엑스포");
		koreanFontNames.add("휴먼모음T");
		koreanFontNames.add("MoeumT R");
		koreanFontNames.add("휴먼세엑스포");
		koreanFontNames.add("휴면태엑스포");

		// None of these names is a key in the map, so they always reach the set check and take the
		// Korean fallback in getTypeface.
		koreanFontNames.add("돋움");
		koreanFontNames.add("Dotum");
		koreanFontNames.add("굴림");
		koreanFontNames.add("Gulim");
		koreanFontNames.add("굴림체");
		koreanFontNames.add("GulimChe");
		koreanFontNames.add("돋움체");
		koreanFontNames.add("DotumChe");
		koreanFontNames.add("맑은 고딕");
		koreanFontNames.add("Malgun Gothic");
	} // static

	/**
	 * The name must not be null, because the first equalsIgnoreCase call would throw
	 * NullPointerException. Example traces: "Arial" is found directly and gives SANS_SERIF.
	 * "Dotum" misses the map, is in the Korean set, and takes the Nanum Gothic fallback. A name
	 * found nowhere goes through AndroidFontMappingTable and ends at Typeface.DEFAULT.
	 */
	public static Typeface getTypeface(String name) {

		// Only these four alias checks ignore case; the alias replaces name before any lookup. For
		// example "LIBERATION MONO" becomes "Courier New", which the map resolves to MONOSPACE.
		// All other names must match a key's case exactly.
		if (name.equalsIgnoreCase("Liberation Serif")) {
			name = "Times New Roman";
		} else if (name.equalsIgnoreCase("Liberation Sans")) {
			name = "Arial";
		} else if (name.equalsIgnoreCase("Liberation Mono")) {
			name = "Courier New";
		} else if (name.equalsIgnoreCase("Serif")) {
			// Locale.equals compares language, country and variant, so only a default locale
			// exactly equal to Locale.KOREA selects the Korean-script literal. A default of Korean
			// with no country takes the romanized branch. Either value is then looked up in the
			// map like any other name.
			if (Locale.getDefault().equals(Locale.KOREA)) {
				name = "바탕";
			} else {
				name = "Batang";
			}
		}
		
		// The map is a raw type, so the cast is needed; get returns null when no entry has this
		// exact key.
		Typeface result = (Typeface) fontTypefaces.get(name);

		if (result == null) {
			// Reached only after a map miss, so a Korean name that also has its own map entry
			// never uses this fallback.
			if (koreanFontNames.contains(name)) {
				// The recursive call runs the whole method for this literal, including the
				// AndroidFontMappingTable and DEFAULT steps. It therefore returns a typeface
				// rather than null, unless a null value was registered with putTypeface. The
				// literal is not one of the set's shown members, so with these contents the
				// recursion goes only one level deep.
				result = FontTypefaceMapper.getTypeface("나눔고딕");
				// When the first result is SANS_SERIF, the romanized "NanumGothic" key is looked
				// up as well. That key is stored as SANS_SERIF, so the result stays sans-serif
				// unless putTypeface has replaced the NanumGothic entry, in which case the
				// registered typeface is returned here.
				if (result.equals(Typeface.SANS_SERIF)) {
					result = FontTypefaceMapper.getTypeface("NanumGothic");
				}
			}
		}

		// Reached only when neither the direct lookup nor the Korean fallback produced a typeface.
		// Whatever name AndroidFontMappingTable gives is looked up in the same map, with the same
		// case-sensitive matching.
		if (result == null) {
			String mapped_name = AndroidFontMappingTable.getFontName(name);
			result = (Typeface) fontTypefaces.get(mapped_name);
			if (result == null) {
				// This final default keeps these paths from returning null for names the tables do
				// not know.
				result = Typeface.DEFAULT;
			}
		}
		return result;
	}

	/**
	 * Writes straight into the shared static map and replaces any entry with the same exact-case
	 * key, so registering "arial" leaves "Arial" untouched. Because the Korean fallback looks up
	 * the "NanumGothic" key, registering that name changes what every name in the Korean set
	 * resolves to.
	 */
	public static void putTypeface(String name, Typeface typeface, boolean isBold) {
		fontTypefaces.put(name, typeface);
	}

}
