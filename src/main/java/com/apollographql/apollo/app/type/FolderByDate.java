/*
 * Lists folder date granularities whose raw strings are sent as-is. safeValueOf converts back,
 * returning $UNKNOWN for anything unmatched.
 */
package com.apollographql.apollo.app.type;

/**
 * Y, YM, YMD
 */
public enum FolderByDate {
  Y("Y"),

  YM("YM"),

  YMD("YMD"),

  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  FolderByDate(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Linear scan over values(). A null argument matches no constant, because equals(null) is false,
   * so it yields $UNKNOWN.
   */
  public static FolderByDate safeValueOf(String rawValue) {
    for (FolderByDate enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
