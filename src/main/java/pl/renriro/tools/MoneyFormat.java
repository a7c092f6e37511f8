/*
 * Formats an amount with space-separated thousands and a unit suffix chosen by its size.
 */
package pl.renriro.tools;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class MoneyFormat {
	public static String Format(long money){
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        DecimalFormat formatter = new DecimalFormat("###,###.##", symbols);
		// Each unit takes over at 10,000 of the unit before it, and integer division truncates:
		// 9999 gives "9 999 pkt", 1,234,567 gives "1 234 tys.", 25,500,000 gives "25 mln!".
		// Negative amounts always take the first branch.
		return  money<10000L ? 				formatter.format(money)+" pkt" :
                money<10000000L                ? formatter.format(money/1000L)       +" tys." :
                money<10000000000L           ? formatter.format(money/1000000L)   +" mln!" :
                money<10000000000000L        ? formatter.format(money/1000000000L) +" mld!" :
                       								formatter.format(money/1000000000000L) +" bln!" 	;
	}
}
