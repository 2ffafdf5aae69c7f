/*
 * Converts between spreadsheet date serial numbers (whole days plus a fraction of a day) and
 * calendar dates, in either the 1900 or the 1904 date system chosen by a boolean flag.
 * Date-to-serial methods compute a Julian day number with integer arithmetic and subtract an epoch
 * offset. Serial-to-date methods run the inverse arithmetic, which is repeated in the parts
 * helpers and in year, month and dayOfMonth, while time parts come from the fraction through
 * roundedMillis. A second group maps whole serials onto years of 354 or 355 days, either by
 * walking yearLengths and monthLengths or by looking up cumulativeDayTable, with a fallback to the
 * walk. Every member is static and the tables are never written, so calls share no changing state
 * and need no order.
 */
package com.tf.spreadsheet.doc.format;

import java.util.Calendar;

public final class SpreadsheetDateConverter {
	/**
	 * Lengths of 30 consecutive years in the cycle the day-number methods walk; index 0 is year
	 * 1310, where yearOfDayNumber starts, and the index wraps from 29 back to 0.
	 */
	private static final int[] yearLengths = { 354, 355, 354, 354, 355, 354, 355, 354, 354, 355, 354, 354, 355, 354, 354, 355, 354, 355, 354, 354, 355, 354, 354, 355, 354, 355, 354, 354, 355, 354 };
	/**
	 * Lengths of the first 11 months of a cycle year; they sum to 325, so the twelfth month, which
	 * has no entry, takes the rest: 29 days in a 354-day year, 30 in a 355-day year.
	 */
	private static final int[] monthLengths = { 30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 30 };
	/**
	 * Row r is year 1317 + r and column c is the adjusted serial on which month c + 1 of that year
	 * begins. Each row continues from the previous one. Column 0 of row 0 is 0, so a search
	 * stepping back through rows stops there at the latest.
	 */
	private static final int[][] cumulativeDayTable = { 
		{ 0, 0, 0, 0, 0, 0, 0, 0, 3, 33, 62, 92 }, { 121, 150, 180, 210, 239, 268, 298, 328, 358, 387, 417, 446 }, { 475, 505, 534, 563, 593, 622, 652, 682, 712, 741, 771, 801 }, { 830, 859, 889, 918, 947, 977, 1006, 1036, 1066, 1095, 1125, 1155 }, { 1185, 1214, 1243, 1273, 1302, 1331, 1361, 1390, 1420, 1449, 1479, 1509 },
		{ 1539, 1568, 1598, 1627, 1657, 1686, 1715, 1745, 1774, 1804, 1833, 1863 }, { 1893, 1922, 1952, 1982, 2011, 2041, 2070, 2099, 2129, 2158, 2188, 2217 }, { 2247, 2276, 2306, 2336, 2365, 2395, 2425, 2454, 2483, 2513, 2542, 2572 }, { 2601, 2631, 2660, 2690, 2719, 2749, 2779, 2808, 2838, 2867, 2897, 2926 }, { 2956, 2985, 3015, 3044, 3074, 3103, 3133, 3162, 3192, 3222, 3251, 3281 },
		{ 3311, 3340, 3369, 3399, 3428, 3457, 3487, 3516, 3546, 3576, 3606, 3635 }, { 3665, 3695, 3724, 3753, 3783, 3812, 3841, 3871, 3900, 3930, 3960, 3989 }, { 4019, 4049, 4079, 4108, 4137, 4167, 4196, 4225, 4255, 4284, 4314, 4343 }, { 4373, 4403, 4433, 4462, 4492, 4521, 4551, 4580, 4609, 4639, 4668, 4698 }, { 4727, 4757, 4787, 4817, 4846, 4876, 4905, 4935, 4964, 4993, 5023, 5052 },
		{ 5082, 5111, 5141, 5171, 5200, 5230, 5260, 5289, 5319, 5348, 5377, 5407 }, { 5436, 5466, 5495, 5525, 5554, 5584, 5614, 5643, 5673, 5702, 5732, 5761 }, { 5791, 5820, 5850, 5879, 5909, 5938, 5968, 5997, 6027, 6057, 6086, 6116 }, { 6145, 6175, 6204, 6234, 6263, 6293, 6322, 6352, 6381, 6411, 6440, 6470 }, { 6500, 6529, 6559, 6588, 6618, 6647, 6677, 6706, 6735, 6765, 6794, 6824 },
		{ 6854, 6883, 6913, 6943, 6972, 7002, 7031, 7061, 7090, 7119, 7149, 7178 }, { 7208, 7237, 7267, 7297, 7327, 7356, 7386, 7415, 7445, 7474, 7503, 7533 }, { 7562, 7592, 7621, 7651, 7681, 7711, 7740, 7770, 7799, 7829, 7858, 7887 }, { 7917, 7946, 7975, 8005, 8035, 8064, 8094, 8124, 8154, 8183, 8213, 8242 }, { 8271, 8301, 8330, 8360, 8389, 8419, 8448, 8478, 8508, 8537, 8567, 8597 },
		{ 8626, 8655, 8685, 8714, 8744, 8773, 8803, 8832, 8862, 8891, 8921, 8951 }, { 8980, 9010, 9039, 9069, 9098, 9128, 9157, 9187, 9216, 9246, 9275, 9305 }, { 9334, 9364, 9394, 9423, 9453, 9482, 9512, 9541, 9571, 9600, 9629, 9659 }, { 9688, 9718, 9748, 9777, 9807, 9837, 9866, 9896, 9925, 9955, 9984, 10013 }, { 10043, 10072, 10102, 10131, 10161, 10191, 10221, 10250, 10280, 10309, 10339, 10368 },
		{ 10397, 10427, 10456, 10486, 10515, 10545, 10575, 10605, 10634, 10664, 10693, 10723 }, { 10752, 10781, 10811, 10840, 10869, 10899, 10929, 10958, 10988, 11018, 11048, 11077 }, { 11107, 11136, 11165, 11195, 11224, 11253, 11283, 11313, 11342, 11372, 11402, 11432 }, { 11461, 11491, 11520, 11549, 11579, 11608, 11637, 11667, 11696, 11726, 11756, 11786 }, { 11815, 11845, 11874, 11904, 11933, 11963, 11992, 12022, 12051, 12080, 12110, 12140 },
		{ 12169, 12199, 12229, 12258, 12288, 12317, 12347, 12376, 12406, 12435, 12465, 12494 }, { 12523, 12553, 12583, 12612, 12642, 12672, 12701, 12731, 12760, 12790, 12819, 12849 }, { 12878, 12907, 12937, 12966, 12996, 13026, 13055, 13085, 13115, 13144, 13174, 13203 }, { 13233, 13262, 13291, 13321, 13350, 13380, 13409, 13439, 13469, 13498, 13528, 13558 }, { 13587, 13617, 13646, 13675, 13705, 13734, 13763, 13793, 13823, 13852, 13882, 13912 },
		{ 13942, 13971, 14001, 14030, 14059, 14089, 14118, 14147, 14177, 14207, 14236, 14266 }, { 14296, 14326, 14355, 14385, 14414, 14443, 14473, 14502, 14531, 14561, 14590, 14620 }, { 14650, 14680, 14709, 14739, 14769, 14798, 14827, 14857, 14886, 14915, 14945, 14974 }, { 15004, 15034, 15063, 15093, 15123, 15152, 15182, 15211, 15241, 15270, 15300, 15329 }, { 15358, 15388, 15417, 15447, 15477, 15506, 15536, 15566, 15595, 15625, 15654, 15684 },
		{ 15713, 15742, 15772, 15801, 15831, 15860, 15890, 15920, 15949, 15979, 16009, 16038 }, { 16068, 16097, 16127, 16156, 16185, 16215, 16244, 16274, 16303, 16333, 16363, 16392 }, { 16422, 16452, 16481, 16511, 16540, 16569, 16599, 16628, 16658, 16687, 16717, 16746 }, { 16776, 16806, 16836, 16865, 16895, 16924, 16953, 16983, 17012, 17041, 17071, 17100 }, { 17130, 17160, 17190, 17220, 17249, 17279, 17308, 17337, 17367, 17396, 17425, 17455 },
		{ 17484, 17514, 17544, 17574, 17603, 17633, 17663, 17692, 17721, 17751, 17780, 17809 }, { 17839, 17868, 17898, 17928, 17957, 17987, 18017, 18046, 18076, 18105, 18135, 18164 }, { 18193, 18223, 18252, 18282, 18311, 18341, 18371, 18401, 18430, 18460, 18489, 18519 }, { 18548, 18577, 18607, 18636, 18666, 18695, 18725, 18755, 18784, 18814, 18843, 18873 }, { 18903, 18932, 18962, 18991, 19020, 19050, 19079, 19109, 19138, 19168, 19197, 19227 },
		{ 19257, 19286, 19316, 19346, 19375, 19405, 19434, 19463, 19493, 19522, 19552, 19581 }, { 19611, 19641, 19670, 19700, 19730, 19759, 19789, 19818, 19847, 19877, 19906, 19935 }, { 19965, 19995, 20024, 20054, 20084, 20114, 20143, 20173, 20202, 20231, 20261, 20290 }, { 20319, 20349, 20378, 20408, 20438, 20468, 20497, 20527, 20557, 20586, 20615, 20645 }, { 20674, 20703, 20733, 20762, 20792, 20822, 20851, 20881, 20911, 20940, 20970, 20999 },
		{ 21029, 21058, 21087, 21117, 21146, 21176, 21205, 21235, 21265, 21295, 21324, 21354 }, { 21383, 21413, 21442, 21471, 21501, 21530, 21560, 21589, 21619, 21649, 21678, 21708 }, { 21738, 21767, 21797, 21826, 21855, 21885, 21914, 21944, 21973, 22003, 22032, 22062 }, { 22092, 22121, 22151, 22180, 22210, 22239, 22269, 22298, 22328, 22357, 22387, 22416 }, { 22446, 22475, 22505, 22535, 22564, 22594, 22623, 22653, 22683, 22712, 22741, 22771 },
		{ 22800, 22829, 22859, 22889, 22918, 22948, 22978, 23007, 23037, 23067, 23096, 23125 }, { 23155, 23184, 23213, 23243, 23272, 23302, 23332, 23362, 23391, 23421, 23451, 23480 }, { 23509, 23539, 23568, 23597, 23627, 23656, 23686, 23716, 23745, 23775, 23805, 23835 }, { 23864, 23893, 23923, 23952, 23981, 24011, 24040, 24070, 24099, 24129, 24159, 24189 }, { 24218, 24248, 24277, 24307, 24336, 24365, 24395, 24424, 24454, 24483, 24513, 24543 },
		{ 24572, 24602, 24632, 24661, 24691, 24720, 24749, 24779, 24808, 24838, 24867, 24897 }, { 24926, 24956, 24986, 25015, 25045, 25074, 25104, 25133, 25163, 25192, 25222, 25251 }, { 25281, 25310, 25340, 25369, 25399, 25429, 25458, 25488, 25517, 25547, 25576, 25606 }, { 25635, 25665, 25694, 25724, 25753, 25783, 25812, 25842, 25872, 25901, 25931, 25960 }, { 25990, 26019, 26049, 26078, 26107, 26137, 26166, 26196, 26226, 26256, 26285, 26315 },
		{ 26345, 26374, 26403, 26433, 26462, 26491, 26521, 26550, 26580, 26610, 26639, 26669 }, { 26699, 26729, 26758, 26787, 26817, 26846, 26875, 26905, 26934, 26964, 26993, 27023 }, { 27053, 27083, 27112, 27142, 27171, 27201, 27230, 27259, 27289, 27318, 27348, 27377 }, { 27407, 27437, 27466, 27496, 27526, 27555, 27585, 27614, 27643, 27673, 27702, 27732 }, { 27761, 27791, 27820, 27850, 27880, 27910, 27939, 27969, 27998, 28027, 28057, 28086 },
		{ 28116, 28145, 28175, 28204, 28234, 28264, 28293, 28323, 28352, 28382, 28411, 28441 }, { 28470, 28500, 28529, 28559, 28588, 28618, 28647, 28677, 28707, 28736, 28766, 28795 }, { 28825, 28854, 28884, 28913, 28943, 28972, 29002, 29031, 29061, 29090, 29120, 29150 }, { 29179, 29209, 29238, 29268, 29297, 29327, 29356, 29385, 29415, 29444, 29474, 29504 }, { 29533, 29563, 29593, 29622, 29652, 29681, 29711, 29740, 29769, 29799, 29828, 29858 },
		{ 29887, 29917, 29947, 29977, 30006, 30036, 30065, 30095, 30124, 30153, 30183, 30212 }, { 30242, 30271, 30301, 30331, 30361, 30390, 30420, 30449, 30479, 30508, 30537, 30567 }, { 30596, 30625, 30655, 30685, 30714, 30744, 30774, 30804, 30833, 30863, 30892, 30921 }, { 30951, 30980, 31009, 31039, 31069, 31098, 31128, 31158, 31187, 31217, 31246, 31276 }, { 31305, 31335, 31364, 31394, 31423, 31453, 31482, 31512, 31541, 31571, 31601, 31630 },
		{ 31660, 31689, 31719, 31748, 31778, 31807, 31837, 31866, 31896, 31925, 31955, 31984 }, { 32014, 32044, 32073, 32103, 32132, 32162, 32191, 32221, 32250, 32279, 32309, 32338 }, { 32368, 32398, 32427, 32457, 32487, 32516, 32546, 32575, 32605, 32634, 32663, 32693 }, { 32722, 32752, 32781, 32811, 32841, 32871, 32900, 32930, 32959, 32989, 33018, 33047 }, { 33077, 33106, 33136, 33165, 33195, 33225, 33254, 33284, 33314, 33343, 33373, 33402 },
		{ 33431, 33461, 33490, 33519, 33549, 33579, 33608, 33638, 33668, 33698, 33727, 33757 }, { 33786, 33815, 33845, 33874, 33903, 33933, 33963, 33992, 34022, 34052, 34081, 34111 }, { 34141, 34170, 34199, 34229, 34258, 34287, 34317, 34346, 34376, 34406, 34436, 34465 }, { 34495, 34524, 34554, 34583, 34613, 34642, 34671, 34701, 34730, 34760, 34790, 34819 }, { 34849, 34879, 34908, 34938, 34967, 34997, 35026, 35056, 35085, 35114, 35144, 35173 },
		{ 35203, 35233, 35262, 35292, 35321, 35351, 35381, 35410, 35440, 35469, 35499, 35528 }, { 35557, 35587, 35616, 35646, 35675, 35705, 35735, 35765, 35794, 35824, 35853, 35883 }, { 35912, 35941, 35971, 36000, 36030, 36059, 36089, 36119, 36148, 36178, 36208, 36237 }, { 36267, 36296, 36326, 36355, 36384, 36414, 36443, 36473, 36503, 36533, 36563, 36592 }, { 36622, 36651, 36680, 36710, 36739, 36768, 36797, 36827, 36857, 36887, 36917, 36946 },
		{ 36976, 37006, 37035, 37064, 37094, 37123, 37152, 37181, 37211, 37241, 37271, 37300 }, { 37330, 37360, 37389, 37419, 37448, 37478, 37507, 37536, 37566, 37595, 37625, 37654 }, { 37684, 37714, 37743, 37773, 37803, 37832, 37862, 37891, 37920, 37950, 37979, 38009 }, { 38038, 38068, 38097, 38127, 38157, 38186, 38216, 38245, 38275, 38305, 38334, 38364 }, { 38393, 38422, 38452, 38481, 38511, 38540, 38570, 38600, 38629, 38659, 38689, 38718 },
		{ 38748, 38777, 38806, 38836, 38865, 38895, 38924, 38954, 38984, 39013, 39043, 39073 }, { 39102, 39132, 39161, 39190, 39220, 39249, 39278, 39308, 39338, 39368, 39397, 39427 }, { 39457, 39486, 39516, 39545, 39574, 39604, 39633, 39662, 39692, 39722, 39751, 39781 }, { 39811, 39840, 39870, 39900, 39929, 39958, 39988, 40017, 40047, 40076, 40106, 40135 }, { 40165, 40194, 40224, 40254, 40283, 40313, 40342, 40372, 40401, 40431, 40460, 40489 },
		{ 40519, 40548, 40578, 40608, 40638, 40667, 40697, 40726, 40756, 40785, 40815, 40844 }, { 40873, 40903, 40932, 40962, 40992, 41021, 41051, 41081, 41110, 41140, 41169, 41199 }, { 41228, 41257, 41287, 41316, 41346, 41375, 41405, 41435, 41464, 41494, 41524, 41553 }, { 41582, 41612, 41641, 41671, 41700, 41730, 41759, 41789, 41818, 41848, 41878, 41907 }, { 41937, 41966, 41996, 42025, 42055, 42084, 42114, 42143, 42173, 42202, 42232, 42261 },
		{ 42291, 42321, 42350, 42380, 42410, 42439, 42468, 42498, 42527, 42557, 42586, 42615 }, { 42645, 42675, 42704, 42734, 42764, 42794, 42823, 42852, 42882, 42911, 42940, 42970 }, { 42999, 43029, 43058, 43088, 43118, 43148, 43177, 43207, 43236, 43266, 43295, 43324 }, { 43354, 43383, 43413, 43442, 43472, 43502, 43532, 43561, 43591, 43620, 43650, 43679 }, { 43708, 43738, 43767, 43797, 43826, 43856, 43886, 43915, 43945, 43975, 44004, 44034 },
		{ 44063, 44092, 44122, 44151, 44181, 44210, 44240, 44269, 44299, 44329, 44358, 44388 }, { 44417, 44447, 44476, 44506, 44535, 44565, 44594, 44624, 44653, 44683, 44712, 44742 }, { 44772, 44801, 44831, 44860, 44890, 44920, 44949, 44978, 45008, 45037, 45067, 45096 }, { 45126, 45155, 45185, 45215, 45245, 45274, 45304, 45333, 45362, 45392, 45421, 45450 }, { 45480, 45509, 45539, 45569, 45599, 45628, 45658, 45688, 45717, 45746, 45776, 45805 },
		{ 45834, 45864, 45893, 45923, 45953, 45983, 46012, 46042, 46071, 46101, 46130, 46160 }, { 46189, 46218, 46248, 46277, 46307, 46337, 46366, 46396, 46426, 46455, 46485, 46514 }, { 46544, 46573, 46602, 46632, 46661, 46691, 46720, 46750, 46780, 46809, 46839, 46869 }, { 46898, 46928, 46957, 46987, 47016, 47045, 47075, 47104, 47134, 47163, 47193, 47223 }, { 47252, 47282, 47311, 47341, 47370, 47400, 47429, 47459, 47488, 47518, 47547, 47577 }
	};

	public static boolean isWeekend(double serial) {
		return isWeekend(false, serial);
	}

	public static boolean isWeekend(boolean is1904, double serial) {
		int dayOfWeek = dayOfWeek(is1904, serial);
		// Indexes 0 and 6 of the numbering produced by dayOfWeek are the two weekend days.
		return dayOfWeek == 0 || dayOfWeek == 6;
	}

	/**
	 * Maps the whole-day part onto 0..6, with a different offset per system: serial 1 in the 1900
	 * system gives (1 + 6) % 7 = 0, and serial 0 in the 1904 system gives 5.
	 */
	public static int dayOfWeek(boolean is1904, double serial) {
		// The cast truncates toward zero, so the time fraction is ignored and -0.5 counts as day
		// 0.
		long numDays = (long) serial;
		int dayOfWeek;
		if (is1904)
			dayOfWeek = (int) ((numDays + 5L) % 7L);
		else
			dayOfWeek = (int) ((numDays + 6L) % 7L);
		// Java's % keeps the sign of the dividend, so serial -10 gives (-10 + 6) % 7 = -4, which
		// is lifted here to 3.
		if (dayOfWeek < 0)
			return dayOfWeek + 7;
		return dayOfWeek;
	}

	/**
	 * Invalid input (year 0, month outside 1..12, day outside 1..31, or a date below the lower
	 * limit) is swallowed, and the result is 0.0 instead of an exception.
	 */
	public static double dateToSerial(boolean is1904, int year, int month, int day) {
		double julianDayNumber = 0.0;
		if (is1904)
			try {
				julianDayNumber = julianDayNumber1904(year, month, day);
			} catch (SerialNumberConversionException sncex) {
			}
		else
			try {
				julianDayNumber = julianDayNumber1900(year, month, day);
			} catch (SerialNumberConversionException sncex) {
			}
		return julianDayNumber;
	}

	/**
	 * Returns {flag, year, month, day}. The flag is 0 only when the computed year was zero or
	 * negative, and 1 otherwise. The helpers repeat the range check.
	 */
	public static int[] serialToDateParts(boolean is1904, double serialNumber) throws SerialNumberConversionException {
		if (!isValidSerial(is1904, serialNumber))
			throw new SerialNumberConversionException();

		return is1904 ? partsFrom1904Serial(serialNumber) : partsFrom1900Serial(serialNumber);
	}

	/**
	 * Converts the first day of the next month to a serial, steps back one day and reads the day
	 * part; December rolls over to January of the next year. For example, (2023, 12) becomes
	 * January 1 2024, minus one is December 31, so the result is 31. In the 1900 system, (1900, 2)
	 * gives serial 61 - 1 = 60, which is reported as day 29.
	 */
	public static int daysInMonth(int year, int month, boolean is1904) {
		int nextMonth = month + 1;
		if (nextMonth > 12) {
			month = 1;
			year++;
		} else {
			month = nextMonth;
		}
		int[] date = null;
		try {
			if (is1904)
				date = partsFrom1904Serial(julianDayNumber1904(year, month, 1)-1);
			else
				date = partsFrom1900Serial(julianDayNumber1900(year, month, 1)-1);
		} catch (Exception e) {
		}
		return date[3];
	}

	public static Calendar serialToCalendar(boolean is1904, double serial) throws SerialNumberConversionException {
		if (!isValidSerial(is1904, serial))
			throw new SerialNumberConversionException();

		int date[] = is1904 ? partsFrom1904Serial(serial) : partsFrom1900Serial(serial);

		// Rounds to whole seconds, so the millisecond field below is always 0. A fraction within
		// half a second of midnight rounds up to hour 24, which a lenient Calendar rolls into the
		// next day.
		long millis = roundedMillis(serial, 0);
		int minutes = (int) (millis / 60000);
		millis = (int) (millis % 60000);

		int times[] = new int[4];

		times[0] = minutes / 60;
		times[1] = minutes % 60;
		times[2] = (int) (millis / 1000);
		times[3] = (int) (millis % 1000);

		// getInstance uses the default zone and locale; only the fields set below are replaced, so
		// the result is read as local time.
		Calendar calendar = Calendar.getInstance();
		// Field 0 is Calendar.ERA, where a GregorianCalendar uses 0 for BC and 1 for AD. The flag
		// in the parts array chooses between them.
		if (date[0] == 0)
			calendar.set(0, 0);
		else
			calendar.set(0, 1);
		// The parts array holds 1-based months, while Calendar months are 0-based.
		calendar.set(date[1], date[2] - 1, date[3], times[0], times[1], times[2]);
		calendar.set(Calendar.MILLISECOND, times[3]);

		return calendar;
	}


	/**
	 * Returns the day serial plus the time fraction, so (false, 1900, 3, 1, 12, 0, 0, 0) gives 61
	 * + 0.5 = 61.5. For an invalid date, the checked SerialNumberConversionException still
	 * propagates through sneakyThrow, although the method declares no exception.
	 */
	public static double dateTimeToSerial(boolean is1904, int year, int month, int day, int hour, int min, int sec, int msec) {
		try {
			return is1904 ? julianDayNumber1904(year, month, day) + timeFraction(hour, min, sec, msec) : julianDayNumber1900(year, month, day) + timeFraction(hour, min, sec, msec);
		} catch (SerialNumberConversionException sncex) {
			throw sneakyThrow(sncex);
		}
	}


	public static double calendarToSerial(Calendar calendar) {
		return calendarToSerial(false, calendar);
	}


	public static double calendarToSerial(boolean is1904, Calendar calendar) {
		// Constants 1, 2, 5, 11, 12, 13 and 14 are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE,
		// SECOND and MILLISECOND. MONTH is 0-based, hence the + 1. ERA is not read, so a BC year
		// arrives as a positive year.
		return dateTimeToSerial(is1904, calendar.get(1), calendar.get(2) + 1, calendar.get(5), calendar.get(11), calendar.get(12), calendar.get(13), calendar.get(14));
	}

	/**
	 * Returns only a fraction of a day: (6, 0, 0) gives 21600000 / 86400000 = 0.25.
	 */
	public static double dateToSerial(int hour, int min, int sec) {
		return timeFraction(hour, min, sec, 0);
	}

	/**
	 * Computes a Julian day number with the March-based integer algorithm, then subtracts 2416481.
	 * For (1904, 1, 1), the shifted year is 6703 and the month is 10, which gives 2448526 - 32045
	 * = 2416481, so the result is 0.
	 */
	private static double julianDayNumber1904(int year, int month, int day) throws SerialNumberConversionException {
		// Only coarse checks are made. Day is compared with 31 in every month, so a day past the
		// month's end counts on into the next month.
		if ((year == 0) || (year < -4714 || month <= 0 || month > 12 || day <= 0 || day > 31)) {
			throw new SerialNumberConversionException();
		}

		// The lower limit is November 25 of year -4714; any earlier date in that year is rejected.
		if (year == -4714) {
			if (month < 11)
				throw new SerialNumberConversionException();
			if (month == 11) {
				if (day < 25)
					throw new SerialNumberConversionException();
			}
		}

		int nYear = year;
		int nMonth = month;

		// Negative years get one more because the numbering has no year 0: year -1 becomes 4800,
		// the value year 0 would have had.
		if (nYear < 0)
			nYear += 4801;

		else
			nYear += 4800;

		// March becomes month 0, and January and February become months 10 and 11 of the previous
		// year. The leap day then falls at the end of the shifted year, and (nMonth * 153 + 2) / 5
		// gives the days before each month.
		if (nMonth > 2) {
			nMonth -= 3;
		} else {
			nMonth += 9;
			nYear--;
		}

		// 146097 days per 400 years and 1461 per 4 years. Integer division drops the fractions,
		// which removes the leap day from century years not divisible by 400.
		int nTemp = (nYear / 100 * 146097 / 4 + (nYear % 100) * 1461 / 4 + (nMonth * 153 + 2) / 5 + day) - 32045;

		return nTemp - 2416481;
	}

	/**
	 * Uses the same arithmetic as julianDayNumber1904 with offset 2415020, so January 1 1900 gives
	 * 2415021 - 2415020 = 1. Results of 60 and above move up one so that 60 stays reserved: March
	 * 1 1900 computes 60 and returns 61, while February 28 computes 59 and stays.
	 */
	private static double julianDayNumber1900(int year, int month, int day) throws SerialNumberConversionException {
		if ((year == 0) || (year < -4714 || month <= 0 || month > 12 || day <= 0 || day > 31)) {
			throw new SerialNumberConversionException();
		}

		// The arithmetic below would turn this date into March 1 and return 61, so it is answered
		// first.
		if (year == 1900 && month == 2 && day == 29) {
			return 60.0;
		}

		if (year == -4714) {
			if (month < 11)
				throw new SerialNumberConversionException();
			if (month == 11)
				if (day < 25)
					throw new SerialNumberConversionException();
		}

		int nYear = year;
		int nMonth = month;

		if (nYear < 0)
			nYear += 4801;
		else
			nYear += 4800;

		if (nMonth > 2) {
			nMonth -= 3;
		} else {
			nMonth += 9;
			nYear--;
		}

		int nTemp = (nYear / 100 * 146097 / 4 + (nYear % 100) * 1461 / 4 + (nMonth * 153 + 2) / 5 + day) - 32045;
		double jdnd = nTemp - 2415020;

		if ((jdnd >= 60)) {
			jdnd++;
		}

		return jdnd;
	}

	/**
	 * Divides the milliseconds of the day by 86400000, so (12, 0, 0, 0) gives 0.5. Values are not
	 * range-checked, so 25 hours gives more than 1.0. The sum is formed in int arithmetic and
	 * overflows beyond about 596 hours.
	 */
	public static final double timeFraction(int hour, int min, int sec, int msec) {
		return (hour * 3600000 + min * 60000 + sec * 1000 + msec) / 86400000.0D;
	}

	/**
	 * Reverses julianDayNumber1904: it adds the offsets back to get a Julian day number, then
	 * splits it into 400-year blocks, 4-year blocks and March-based months and days. Any serial
	 * below 1.0, including the negative serials this system's range check allows, is reported as
	 * {1, 1904, 1, 0}.
	 */
	private static int[] partsFrom1904Serial(double serialNumber) throws SerialNumberConversionException {
		int y;
		int m;
		int d;
		int BC = 0;

		if (!isValidSerial(true, serialNumber))
			throw new SerialNumberConversionException();

		if (serialNumber < 1.0) {
			BC = 1;
			y = 1904;

			m = 1;
			d = 0;
		} else {
			long nAlpha, nJ, nTemp;
			// Working in quarter days (times 4, minus 1) makes the divisions by 146097 and 1461
			// give whole century and 4-year quotients.
			nTemp = ((long) serialNumber + 32045 + 2416481) * 4 - 1;
			nAlpha = nTemp / 146097;
			// The remainder within the 400-year block is brought back to a whole day (a multiple
			// of 4, plus 3) before the 4-year split.
			nTemp = nTemp % 146097 / 4 * 4 + 3;
			nJ = nAlpha * 100 + nTemp / 1461;
			// Converts the day within the March-based year to the fifths scale of 153 days per
			// five months; / 153 gives the month, and the remainder / 5 gives the day.
			nTemp = (nTemp % 1461 / 4 + 1) * 5 - 3;
			int nMonth = (int) (nTemp / 153);
			int nDay = (int) (nTemp % 153 / 5 + 1);

			int nYear = (int) nJ;

			// Months 0..9 are March to December of year nJ; 10 and 11 are January and February of
			// the following year.
			if (nMonth < 10)
				nMonth += 3;
			else {
				nMonth -= 9;
				nYear++;
			}

			nYear -= 4800;

			// Years of 0 and below become 1 - nYear with flag 0, so 0 becomes 1 and -1 becomes 2;
			// positive years keep flag 1.
			if (nYear <= 0) {
				BC = 0;
				nYear = -(nYear - 1);
			} else {
				BC = 1;
			}

			y = nYear;
			m = nMonth;
			d = nDay;
		}

		int[] date = new int[4];
		date[0] = BC;
		date[1] = y;
		date[2] = m;
		date[3] = d;

		return date;
	}

	/**
	 * Example: serial 61 becomes 60 after the leap-day shift, which is Julian day 2415080. The
	 * splits give year 6700 - 4800 = 1900, month 0 + 3 = 3 and day 1, so the result is {1, 1900,
	 * 3, 1}.
	 */
	private static int[] partsFrom1900Serial(double serialNumber) throws SerialNumberConversionException {
		int y;
		int m;
		int d;
		int BC = 0;

		// only the whole-day part of the serial is used
		serialNumber = (long) serialNumber;

		if (!isValidSerial(false, serialNumber)) {
			throw new SerialNumberConversionException();
		}

		if (serialNumber < 0.0) {
			BC = 1;
			y = -1;

			m = -1;
			d = -1;
		} else if (serialNumber == 0.0D) {
			// Serial 0 is day 0 of January 1900.
			BC = 1;
			y = 1900;

			m = 1;
			d = 0;
		} else if (serialNumber == 60.0D) {
			// Serial 60 is the reserved February 29 1900, which the arithmetic never produces.
			BC = 1;
			y = 1900;
			d = 29;
			m = 2;
		} else {
			long nAlpha, nJ, nTemp;

			double serialNo;
			// Serials after 60 count the reserved day, so one is removed before the shared
			// arithmetic.
			if (serialNumber > 60.0D) {
				serialNo = serialNumber - 1.0D;
			} else {
				serialNo = serialNumber;
			}

			nTemp = ((long) serialNo + 32045 + 2415020) * 4 - 1;
			nAlpha = nTemp / 146097;
			nTemp = nTemp % 146097 / 4 * 4 + 3;
			nJ = nAlpha * 100 + nTemp / 1461;
			nTemp = (nTemp % 1461 / 4 + 1) * 5 - 3;
			int nMonth = (int) (nTemp / 153);
			int nDay = (int) (nTemp % 153 / 5 + 1);

			int nYear = (int) nJ;

			if (nMonth < 10)
				nMonth += 3;
			else {
				nMonth -= 9;
				nYear++;
			}

			nYear -= 4800;

			if (nYear <= 0) {
				BC = 0;
				nYear = -(nYear - 1);
			} else {
				BC = 1;
			}

			y = nYear;
			m = nMonth;
			d = nDay;
		}

		int[] date = new int[4];
		date[0] = BC;
		date[1] = y;
		date[2] = m;
		date[3] = d;

		return date;
	}

	/**
	 * Takes the fractional part as truncated milliseconds. It rounds half up to seconds (precision
	 * 0), tenths (1) or hundredths (2); any other precision leaves the value as it is. For
	 * example, 43201600 gives m = 600 at precision 0 and becomes 43202000. For negative serials,
	 * the fraction and m are negative, so the else branch moves the value toward zero.
	 */
	private static long roundedMillis(double serial, int precision) {
		long millis = (long) ((serial - (long) serial) * 86400000.0D);

		if (precision == 0) {
			long m = millis % 1000;
			if (m >= 500)
				millis += 1000 - m;
			else
				millis -= m;
		} else if (precision == 1) {
			long m = millis % 100;
			if (m >= 50)
				millis += 100 - m;
			else
				millis -= m;
		} else if (precision == 2) {
			long m = millis % 10;
			if (m >= 5)
				millis += 10 - m;
			else
				millis -= m;
		}
		return millis;
	}

	/**
	 * The 1900 system accepts 0 through 2958465. The 1904 system has only an upper limit of
	 * 2957003, so negative serials pass and are handled by the below-1.0 branches.
	 */
	public static final boolean isValidSerial(boolean is1904, double serial) {
		if (is1904) {

			return serial <= 2957003.0D;
		}
		return (serial >= 0.0D) && (serial <= 2958465.0D);
	}


	/**
	 * Uses the same arithmetic as the parts helpers but keeps only the year, and months 10 and 11
	 * move it forward one. Here the serial is not truncated first, so the cases 0 and 60 match
	 * only exact whole values; serial 61 gives 1900.
	 */
	public static final int year(boolean is1904, double serial) throws SerialNumberConversionException {
		int y;
		// These two exact serials return 1868 before the range check, so they succeed where other
		// negative serials fail in the 1900 system.
		if (((!is1904) && (serial == -11687.0D)) || ((is1904) && (serial == -13148.0D))) {
			y = 1868;
		} else if (!isValidSerial(is1904, serial)) {
			throw new SerialNumberConversionException();
		} else if (is1904) {
			if (serial < 1.0D) {
				y = 1904;
			} else {
				long nAlpha, nJ, nTemp;
				nTemp = ((long) serial + 32045 + 2416481) * 4 - 1;
				nAlpha = nTemp / 146097;
				nTemp = nTemp % 146097 / 4 * 4 + 3;
				nJ = nAlpha * 100 + nTemp / 1461;
				nTemp = (nTemp % 1461 / 4 + 1) * 5 - 3;
				int nMonth = (int) (nTemp / 153);

				y = (int) nJ;

				if (nMonth >= 10)
					y++;

				y -= 4800;

				// Maps years the same way as the parts helpers: year 0 becomes 1, and -1 becomes
				// 2.
				if (y <= 0) {
					y--;
					y = -y;
				}
			}
		} else if (serial < 0.0D) {
			y = -1;
		} else if (serial == 0.0D) {
			y = 1900;
		} else if (serial == 60.0D) {
			y = 1900;
		} else {
			long nAlpha, nJ, nTemp;
			double serialNo;
			if (serial > 60.0D) {
				serialNo = serial - 1.0D;
			} else {
				serialNo = serial;
			}
			nTemp = ((long) serialNo + 32045 + 2415020) * 4 - 1;
			nAlpha = nTemp / 146097;
			nTemp = nTemp % 146097 / 4 * 4 + 3;
			nJ = nAlpha * 100 + nTemp / 1461;
			nTemp = (nTemp % 1461 / 4 + 1) * 5 - 3;
			int nMonth = (int) (nTemp / 153);

			y = (int) nJ;

			if (nMonth >= 10)
				y++;

			y -= 4800;

			if (y <= 0) {
				y--;
				y = -y;
			}
		}

		return y;
	}


	/**
	 * The month depends only on the remainders within 400-year and 4-year blocks, so the quotients
	 * that year() computes are skipped here.
	 */
	public static final int month(boolean is1904, double serial) throws SerialNumberConversionException {
		int m;
		if (!isValidSerial(is1904, serial)) {
			throw new SerialNumberConversionException();
		}
		if (is1904) {
			if (serial < 1.0D) {
				m = 1;
			} else {
				long nTemp;
				nTemp = ((long) serial + 32045 + 2416481) * 4 - 1;
				nTemp = nTemp % 146097 / 4 * 4 + 3;
				nTemp = (nTemp % 1461 / 4 + 1) * 5 - 3;
				int nMonth = (int) (nTemp / 153);

				m = nMonth;

				// Converts the March-based index to a calendar month: 0 becomes 3, and 10 becomes
				// 1.
				if (m < 10)
					m += 3;
				else
					m -= 9;
			}
		} else if (serial < 0.0D) {
			m = -1;
		} else if (serial == 0.0D) {
			m = 1;
		} else if (serial == 60.0D) {
			m = 2;
		} else {
			long nTemp;
			double serialNo;
			if (serial > 60.0D) {
				serialNo = serial - 1.0D;
			} else {
				serialNo = serial;
			}
			nTemp = ((long) serialNo + 32045 + 2415020) * 4 - 1;
			nTemp = nTemp % 146097 / 4 * 4 + 3;
			nTemp = (nTemp % 1461 / 4 + 1) * 5 - 3;
			int nMonth = (int) (nTemp / 153);

			m = nMonth;

			if (m < 10)
				m += 3;
			else
				m -= 9;
		}

		return m;
	}


	/**
	 * Uses the same remainder-only arithmetic as month(); the remainder of the fifths scale gives
	 * the 1-based day.
	 */
	public static final int dayOfMonth(boolean is1904, double serial) throws SerialNumberConversionException {
		int d;
		if (!isValidSerial(is1904, serial)) {
			throw new SerialNumberConversionException();
		}
		if (is1904) {
			if (serial < 1.0D)
				d = 0;
			else {
				long nTemp;
				nTemp = ((long) serial + 32045 + 2416481) * 4 - 1;
				nTemp = nTemp % 146097 / 4 * 4 + 3;
				nTemp = (nTemp % 1461 / 4 + 1) * 5 - 3;
				int nDay = (int) (nTemp % 153 / 5 + 1);

				d = nDay;
			}
		} else if (serial < 0.0D)
			d = -1;
		else if (serial == 0.0D)
			d = 0;
		else if (serial == 60.0D)
			d = 29;
		else {
			long nTemp;
			double serialNo;
			if (serial > 60.0D) {
				serialNo = serial - 1.0D;
			} else {
				serialNo = serial;
			}
			nTemp = ((long) serialNo + 32045 + 2415020) * 4 - 1;
			nTemp = nTemp % 146097 / 4 * 4 + 3;
			nTemp = (nTemp % 1461 / 4 + 1) * 5 - 3;
			int nDay = (int) (nTemp % 153 / 5 + 1);

			d = nDay;
		}

		return d;
	}


	/**
	 * Divides the minutes of the day by 60, so millis 64890000 (0.75 of a day plus 90 s) gives
	 * 1081 minutes and hour 18. A fraction within one rounding step of midnight becomes 86400000
	 * and gives hour 24.
	 */
	public static final int hour(int precision, double serial) {
		return (int) (roundedMillis(serial, precision) / 60000L) / 60;
	}


	/**
	 * Takes the minutes of the day modulo 60: with the same 64890000 millis, 1081 % 60 gives 1.
	 */
	public static final int minute(int precision, double serial) {
		return (int) (roundedMillis(serial, precision) / 60000L) % 60;
	}


	/**
	 * Takes the millis within the minute divided by 1000: 64890000 % 60000 = 30000, which gives
	 * 30.
	 */
	public static final int second(int precision, double serial) {
		return (int) (roundedMillis(serial, precision) % 60000L) / 1000;
	}

	/**
	 * Nonzero only for precision 1, 2 or an unrecognised value, because precision 0 rounds to
	 * whole seconds.
	 */
	public static final int millisecond(int precision, double serial) {
		return (int) (roundedMillis(serial, precision) % 60000L) % 1000;
	}


	public static final int yearOfDayNumber (boolean is1904, int serial) throws SerialNumberConversionException {
		if (serial<0) throw new SerialNumberConversionException();
		// After the offsets, dayCount is the number of days since the first day of year 1310, the
		// year at index 0 of yearLengths; the 1904 system adds 1461 more.
		int dayCount = serial + 2714;
		if (is1904) dayCount += 1461;
		// Serial 60 has no day in this count and is rejected. Serials below 60 move up one to line
		// up with later serials, which already count that day.
		if (serial == 60) throw new SerialNumberConversionException();
		if (serial < 60) dayCount++;
		int yr = 1310;
		int diyIdx = 0;
		// Subtracts whole years while the remainder still covers the current year's length,
		// wrapping the cycle index. For serial 1, dayCount is 2716; the first seven lengths sum to
		// 2481 and leave 235, which is less than 354, so the year is 1317.
		while (true) {
			if (dayCount>=SpreadsheetDateConverter.yearLengths[diyIdx]) {
				dayCount -= SpreadsheetDateConverter.yearLengths[diyIdx];
				yr++;
				if (diyIdx<29) diyIdx++;
				else diyIdx = 0;
			} else break;
		}
		return yr;
	}


	/**
	 * Repeats the year walk, then subtracts month lengths. Only 11 months are tried, so any
	 * remainder past them falls in month 12. For serial 1, the 235 left over minus the first seven
	 * months (207) leaves 28, which is below 29, so mIdx is 7 and the month is 8.
	 */
	public static final int monthOfDayNumber (boolean is1904, int serial) throws SerialNumberConversionException {
		if (serial<0) throw new SerialNumberConversionException();
		int dayCount = serial + 2714;
		if (is1904) dayCount += 1461;
		if (serial == 60) throw new SerialNumberConversionException();
		if (serial < 60) dayCount++;
		int diyIdx = 0;
		int mIdx = 0;
		while (true) {
			if (dayCount>=SpreadsheetDateConverter.yearLengths[diyIdx]) {
				dayCount -= SpreadsheetDateConverter.yearLengths[diyIdx];
				if (diyIdx<29) diyIdx++;
				else diyIdx = 0;
			} else break;
		}
		while (true) {
			//	extract month from day-in-year
			if (mIdx<11 && dayCount>=SpreadsheetDateConverter.monthLengths[mIdx]) {
				dayCount -= SpreadsheetDateConverter.monthLengths[mIdx];
				mIdx++;
			} else break;
		}
		return mIdx+1;
	}


	/**
	 * Uses the same walks as monthOfDayNumber. What remains is the 0-based day in the month, made
	 * 1-based at the end, so serial 1 leaves 28 and gives day 29.
	 */
	public static final int dayOfDayNumber (boolean is1904, int serial) throws SerialNumberConversionException {
		if (serial<0) throw new SerialNumberConversionException();
		int dayCount = serial + 2714;
		if (is1904) dayCount += 1461;
		if (serial == 60) throw new SerialNumberConversionException();
		if (serial < 60) dayCount++;
		int diyIdx = 0;
		int mIdx = 0;
		while (true) {
			if (dayCount>=SpreadsheetDateConverter.yearLengths[diyIdx]) {
				dayCount -= SpreadsheetDateConverter.yearLengths[diyIdx];
				if (diyIdx<29) diyIdx++;
				else diyIdx = 0;
			} else break;
		}
		while (true) {
			if (mIdx<11 && dayCount>=SpreadsheetDateConverter.monthLengths[mIdx]) {
				dayCount -= SpreadsheetDateConverter.monthLengths[mIdx];
				mIdx++;
			} else break;
		}
		dayCount++;
		return dayCount;
	}


	/**
	 * Answers from cumulativeDayTable. Serial 2 becomes 3 after the shift and matches row 0,
	 * column 8 (year 1317, month 9, day 1), which is also what the arithmetic walk gives.
	 */
	public static int yearFromCumulativeTable (boolean is1904, int serial) throws SerialNumberConversionException {
		if (serial<0) throw new SerialNumberConversionException();
		int ct_serial = serial;
		if (is1904) ct_serial += 1461;
		int dayIdx = 0;
		// 47606 lies past the last row, whose final month starts at 47577. The fallback receives
		// the unshifted serial and applies its own 1904 offset.
		if (ct_serial>=47606) {
			//	beyond the table: fall back to the arithmetic calendar
			return SpreadsheetDateConverter.yearOfDayNumber(is1904, serial);
		}
		else if (ct_serial<=1) {		//	serials 0 and 1 map to a fixed date
			return 1317;
		}
		else {
			// The reserved-day handling matches the arithmetic methods, but here it is tested on
			// the value after the 1904 shift.
			if (ct_serial == 60) throw new SerialNumberConversionException();
			if (ct_serial < 60) ct_serial++;
			// Starts from a row estimate and steps back while that row begins after the serial;
			// the cap keeps the index inside the table. For example, 400 estimates row 2, which
			// starts at 475, so the search steps back to row 1 (start 121), giving year 1318.
			int linearYear = Math.min(ct_serial/354 + 1, SpreadsheetDateConverter.cumulativeDayTable.length - 1);		//	estimate
	
			while (true) {
				//	find the year row whose first day is not after the serial
				if (SpreadsheetDateConverter.cumulativeDayTable[linearYear][dayIdx]>ct_serial) {
					linearYear--;		//	serial was one slot before
				}
				else {
					break;
				}
			}
			return linearYear + 1317;
		}
	}


	/**
	 * Finds the year row as yearFromCumulativeTable does, then scans the columns from 11 downward
	 * to the first month that begins on or before the serial. Column 0 of the found row always
	 * qualifies, so the scan stops. For example, 400 in row 1 passes 446 and 417 and stops at 387,
	 * column 9, which is month 10.
	 */
	public static int monthFromCumulativeTable (boolean is1904, int serial) throws SerialNumberConversionException {
		if (serial<0) throw new SerialNumberConversionException();
		int ct_serial = serial;
		if (is1904) ct_serial += 1461;
		int monthIdx = 11;
		int dayIdx = 0;
		if (ct_serial>=47606) {
			//	beyond the table: fall back to the arithmetic calendar
			return SpreadsheetDateConverter.monthOfDayNumber(is1904, serial);
		}
		else if (ct_serial<=1) {		//	serials 0 and 1 map to a fixed date
			return 8;
		}
		else {
			if (ct_serial == 60) throw new SerialNumberConversionException();
			if (ct_serial < 60) ct_serial++;
			int linearYear = Math.min(ct_serial/354 + 1, SpreadsheetDateConverter.cumulativeDayTable.length - 1);		//	estimate

			while (true) {
				//	find the year row whose first day is not after the serial
				if (SpreadsheetDateConverter.cumulativeDayTable[linearYear][dayIdx]>ct_serial) {
					linearYear--;		//	serial was one slot before
				}
				else {
					break;
				}
			}
			while (true) {
				//	extract month from day-in-year
				if (SpreadsheetDateConverter.cumulativeDayTable[linearYear][monthIdx]>ct_serial) {
					monthIdx--;		//	serial was one slot before
				}
				else {
					break;
				}
			}
			return monthIdx+1;
		}
	}


	/**
	 * Returns the offset from the first serial of the found month plus one, so 400 - 387 + 1 = 14.
	 */
	public static int dayFromCumulativeTable (boolean is1904, int serial) throws SerialNumberConversionException {
		if (serial<0) throw new SerialNumberConversionException();
		int ct_serial = serial;
		if (is1904) ct_serial += 1461;
		int monthIdx = 11;
		int dayIdx = 0;
		if (ct_serial>=47606) {
			//	beyond the table: fall back to the arithmetic calendar
			return SpreadsheetDateConverter.dayOfDayNumber(is1904, serial);
		}
		else if (ct_serial<=1) {		//	serials 0 and 1 map to a fixed date
			return 29;
		}
		else {
			if (ct_serial == 60) throw new SerialNumberConversionException();
			if (ct_serial < 60) ct_serial++;
			int linearYear = Math.min(ct_serial/354 + 1, SpreadsheetDateConverter.cumulativeDayTable.length - 1);		//	estimate

			while (true) {
				//	find the year row whose first day is not after the serial
				if (SpreadsheetDateConverter.cumulativeDayTable[linearYear][dayIdx]>ct_serial) {
					linearYear--;		//	serial was one slot before
				}
				else {
					break;
				}
			}
			while (true) {
				//	extract month from day-in-year
				if (SpreadsheetDateConverter.cumulativeDayTable[linearYear][monthIdx]>ct_serial) {
					monthIdx--;		//	serial was one slot before
				}
				else {
					break;
				}
			}
			// Holds the serial on which the found month begins.
			int monthEnd = SpreadsheetDateConverter.cumulativeDayTable[linearYear][monthIdx];
			return ct_serial-monthEnd+1;
		}
	}

	// Rethrows the given exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		// The cast to T is unchecked and erased, so the original checked exception propagates
		// unchanged; the declared return type only lets callers write throw sneakyThrow(e).
		throw (T) throwable;
	}
}
