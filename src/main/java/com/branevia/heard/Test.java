/*
 * Scratch program: main formats a sample ratio as a percentage string and prints an integer parsed
 * from a size string, while stringToAscii lists a string's character codes.
 */
package com.branevia.heard;

import java.text.DecimalFormat;

public class Test {
    private static String blogUrl = "https://blog.example/sample-author/article/details/79120649";
    private static String blogId =
            "79120649";

    public static void main (String args[]){
        DecimalFormat df = new DecimalFormat("#.00");
        String result = null;

            String format = df.format(12.3);
            // The pattern "#.00" omits the leading zero, so 0.5 would format as ".50"; prefixing
            // gives "0.50".
            if (format.startsWith(".")) {
                format = "0" + format;
            }
            result = Double.parseDouble(format) * 100.0 + "%";
            // keep at most two digits after the decimal point
            if(result.length()>5){
                result = result.substring(0, result.indexOf(".") + 3) + "%";
            }
        System.out.println(Integer.valueOf("12sp".replace("sp", "")));
    }

    /**
     * For "AB" returns "65,66"; an empty string gives an empty result.
     */
    public static String stringToAscii(String value) {
        StringBuffer sbu = new StringBuffer();
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if(i != chars.length - 1) {
                sbu.append((int)chars[i]).append(",");
            }else {
                sbu.append((int)chars[i]);
            }
        }
        return sbu.toString();
    }
}
