/*
 * Guard helpers that throw with the caller's message when a condition fails: state raises
 * IllegalStateException, and the other four raise IllegalArgumentException. notEmpty fails on a
 * null collection as well as an empty one. DeviceUtil uses notNull to turn a missing USB device or
 * connection into an exception.
 */
package com.solvevio.utils;

import java.util.Collection;

public class Assert {
	
	
	public static void state(boolean expression, String message){
        if (!expression )throw new IllegalStateException(message);
	} 
	
	public static void isTrue(boolean expression, String message) {  
        if (!expression) throw new IllegalArgumentException(message); 
    }
    public static void isNull(Object object, String message) {  
        if (object != null) throw new IllegalArgumentException(message);  
    }  
    public static void notNull(Object object, String message) {  
        if (object == null) throw new IllegalArgumentException(message);  
    }  

    public  static void notEmpty(Collection collection, String message){
         if (collection == null || collection.isEmpty())throw new IllegalArgumentException(message);;
    }
}
