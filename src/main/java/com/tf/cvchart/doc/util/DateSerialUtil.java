package com.tf.cvchart.doc.util;

import com.tf.spreadsheet.doc.format.FormatCode;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;
import com.tf.spreadsheet.doc.format.SpreadsheetDateConverter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 날짜와 연결된 시리얼에 대한 유틸리티 클래스.
 */
public final class DateSerialUtil {

    	/**
    	 * Date클래스를 가지고 에포치 시간을<br>
    	 * 만드는 상수 정의(1900년에 대한 에포치 ms수).
     	 */
    	public static final long epoch1900Millis = new Date("1900/01/00").getTime();

    	/**
         * Date클래스를 가지고 에포치 시간을<br>
         * 만드는 상수 정의(1904년에 대한 에포치 ms수).
         */
    	public static final long epoch1904Millis = new Date("1904/01/00").getTime();

        /**
         * calendar class instance
         */
		private static final GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar.getInstance();
		
		/**
         * SimpleDateFormat class instance
         */
		private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        
        private static FormatCode converter = null;
    	
		/**
		 * serial 값을 base unit(0: 일, 1: 월, 2: 년) 단위의 숫자로 환산한다.
		 * @param serial serial
		 * @param baseUnit base unit
		 * @param is1904Date is1904Date
		 * @throws SerialNumberConversionException serial의 년, 월을 구하지 못한 경우
		 * @return base unit 단위로 환산된 숫자
		 */
    	public static int serialToUnit(double serial, short baseUnit, boolean is1904Date) throws SerialNumberConversionException {
    	    // Year and month are resolved first, so an unconvertible serial throws even when the
    	    // unit is days.
    	    int year  = SpreadsheetDateConverter.year(is1904Date, serial);
    	    int month = SpreadsheetDateConverter.month(is1904Date, serial);
    	    // Whole years since the epoch year of the chosen date system.
    	    int tempDate = (is1904Date) ? year - 1904 : year - 1900;
    	    int date = month - 1;

            switch (baseUnit) {
            // Days: the serial truncated toward zero.
            case 0:
                tempDate = (int) serial;
                break;
            case 1:
                // Months since the epoch; year 1901 in March under 1900 gives 1 * 12 + 2 = 14.
                tempDate = tempDate * 12 + date;
                break;    
            case 2:
                break;
            default:
                // Any unit other than 0, 1 or 2 is rejected.
                throw new IllegalArgumentException("Base unit must be 0, 1, 2");                    
            }
            
            return tempDate;
    	}
    	
    	/**
    	 * base unit(0: 일, 1: 월, 2: 년) 단위의 숫자를 date serial 값으로 변환한다.
    	 * @param value value
    	 * @param baseUnit base unit
    	 * @param is1904Date is1904Date
    	 * @return 변환된 date serial 값
    	 */
    	public static int unitToSerial(double value, short baseUnit, boolean is1904Date) {
    	    // Rebases the shared calendar on January 1 of the epoch year; it is static, so calls
    	    // are not thread safe.
    	    calendar.set(is1904Date ? 1904 : 1900 , 0, 1);
    	    int result = 0;
            switch (baseUnit) {
            case 0:
                // Days map straight to the truncated serial without the calendar.
                result = (int) value;
                break;
            case 1:
                // Adds whole months from the epoch; a fractional value is truncated first.
                calendar.add(Calendar.MONTH, (int) value);
                result = (int) SpreadsheetDateConverter.calendarToSerial(is1904Date, calendar);
                break;
            case 2:
                calendar.add(Calendar.YEAR, (int) value);
                result = (int) SpreadsheetDateConverter.calendarToSerial(is1904Date, calendar);                
                break;
            default:
                // Any unit other than 0, 1 or 2 is rejected.
                throw new IllegalArgumentException("base unit must be 0,1,2");    
            }
            
            return result;
    	}

}
