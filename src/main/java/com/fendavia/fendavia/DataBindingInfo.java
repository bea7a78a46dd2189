/*
 * An empty class with no fields or methods in this package.
 */
package com.fendavia.fendavia;

public class DataBindingInfo {
}
