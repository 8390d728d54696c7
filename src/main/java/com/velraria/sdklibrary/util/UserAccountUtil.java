/*
 * Declares an empty class with no fields or methods.
 */
package com.velraria.sdklibrary.util;

public class UserAccountUtil {
}
