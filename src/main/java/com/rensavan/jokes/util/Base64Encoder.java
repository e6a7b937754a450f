/*
 * Turns a string into Base64 text of its UTF-8 bytes using the default flags, which wrap long
 * output and add a trailing newline; for example, "abc" gives "YWJj" plus a newline, and null or
 * empty input gives null.
 */
package com.rensavan.jokes.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Encoder {
	
	public static String  encodeBase64(String str ) {
        String encoded = null;
        if( str == null || str.length() == 0 ) {
            return null;
        }
        try {
            byte[] encodedBytes = str.getBytes( "UTF-8" );
            encoded = new String( Base64.encode( encodedBytes, 0, encodedBytes.length, Base64.DEFAULT),"UTF-8" );
        } catch ( UnsupportedEncodingException e ) {
            e.printStackTrace();
        } 
        return encoded;
    }

}
