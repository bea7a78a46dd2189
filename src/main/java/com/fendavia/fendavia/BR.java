/*
 * Holds integer ids for data-binding properties. Each id from 0 to 22 pairs with the name stored
 * for it in DataBinderMapperImpl.InnerBrLookup, which converts an id back to that name.
 */
package com.fendavia.fendavia;

public class BR {
  /**
   * _all takes id 0; the named properties follow consecutively from 1 to 22 in the same order as
   * InnerBrLookup.
   */
  public static final int _all = 0;

  public static final int deleteListener = 1;

  public static final int upgradeListener = 2;

  public static final int confirmListener = 3;

  public static final int emailListener = 4;

  public static final int isSingleChecked = 5;

  public static final int uploadCount = 6;

  public static final int isAllChecked = 7;

  public static final int downloadRecord = 8;

  public static final int shareListener = 9;

  public static final int isActionMode = 10;

  public static final int phoneCallListener = 11;

  public static final int isOverWifiOnly = 12;

  public static final int longClickListener = 13;

  public static final int pauseOrStartListener = 14;

  public static final int checkAllListener = 15;

  public static final int uploadRequest = 16;

  public static final int isSelected = 17;

  public static final int skipListener = 18;

  public static final int isBackupEnabled = 19;

  public static final int progress = 20;

  public static final int downloadRequest = 21;

  public static final int downloadCount = 22;
}
