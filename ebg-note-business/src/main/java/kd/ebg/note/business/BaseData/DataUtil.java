/*
 * Turns a placeholder name into a generated value: today's date as yyyyMMdd, or one of two
 * Sequence values as a string.
 */
package kd.ebg.note.business.BaseData;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import kd.ebg.note.common.core.utils.Sequence;

public class DataUtil {

	public static String getValue(String paramName) {
		if("util_yyyyMMdd".equals(paramName)){
			return LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
		} else if("util_16sequence".equals(paramName)){
			return Sequence.gen16NumSequence() + "";
		} else if("util_16sequencemax".equals(paramName)){
            return Sequence.gen16Sequence();
        }
		// Any other name, null included, gives an empty string.
		return "";
	}

}
