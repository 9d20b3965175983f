// Stand-in for FragNav's FragNavController (not served by any registry here): the code only declares a field of it.
package com.ncapdevi.fragnav;

/**
 * Empty, unlike FragNav's fragment-stack controller.
 */
public class FragNavController {
}
