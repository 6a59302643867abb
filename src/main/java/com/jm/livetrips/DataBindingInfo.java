/*
 * Declares an empty class with no fields or methods.
 */
package com.jm.livetrips;

public class DataBindingInfo {
}
