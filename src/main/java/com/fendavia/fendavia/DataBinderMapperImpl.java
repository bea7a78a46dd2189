/*
 * Connects Android layout resources to their data-binding classes. getDataBinder first turns a
 * resource id into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the
 * root view's tag against the expected "layout/<name>_0" string before building the matching
 * *BindingImpl. getLayoutId goes the other way, from tag string to resource id, through
 * InnerLayoutIdLookup. convertBrIdToString turns a BR id into its property name through
 * InnerBrLookup. The three lookup tables are filled in static initializers and are only read
 * afterwards. collectDependencies adds the base adapters mapper so ids this class does not handle
 * can be served elsewhere.
 */
package com.fendavia.fendavia;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fendavia.fendavia.databinding.ActivityAppBindingImpl;
import com.fendavia.fendavia.databinding.AppFragmentBindingImpl;
import com.fendavia.fendavia.databinding.BackupPromptFragmentBindingImpl;
import com.fendavia.fendavia.databinding.DownloadManagerFragmentBindingImpl;
import com.fendavia.fendavia.databinding.DownloadRecordItemBindingImpl;
import com.fendavia.fendavia.databinding.DownloadRequestItemBindingImpl;
import com.fendavia.fendavia.databinding.DownloadedFragmentBindingImpl;
import com.fendavia.fendavia.databinding.DownloadingFragmentBindingImpl;
import com.fendavia.fendavia.databinding.LoginFragmentBindingImpl;
import com.fendavia.fendavia.databinding.MainActivityBindingImpl;
import com.fendavia.fendavia.databinding.PrefPhotosBackupFragmentBindingImpl;
import com.fendavia.fendavia.databinding.SettingsFragmentBindingImpl;
import com.fendavia.fendavia.databinding.UpgradePromoFragmentBindingImpl;
import com.fendavia.fendavia.databinding.UploadManagerFragmentBindingImpl;
import com.fendavia.fendavia.databinding.UploadRequestItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1, not 0, because SparseIntArray.get returns 0 for an absent key. A
   * value above 0 therefore means the layout belongs to this mapper.
   */
  private static final int LAYOUT_ACTIVITYAPP = 1;

  private static final int LAYOUT_APPFRAGMENT = 2;

  private static final int LAYOUT_BACKUPPROMPTFRAGMENT = 3;

  private static final int LAYOUT_DOWNLOADMANAGERFRAGMENT = 4;

  private static final int LAYOUT_DOWNLOADRECORDITEM = 5;

  private static final int LAYOUT_DOWNLOADREQUESTITEM = 6;

  private static final int LAYOUT_DOWNLOADEDFRAGMENT = 7;

  private static final int LAYOUT_DOWNLOADINGFRAGMENT = 8;

  private static final int LAYOUT_LOGINFRAGMENT = 9;

  private static final int LAYOUT_MAINACTIVITY = 10;

  private static final int LAYOUT_PREFPHOTOSBACKUPFRAGMENT = 11;

  private static final int LAYOUT_SETTINGSFRAGMENT = 12;

  private static final int LAYOUT_UPGRADEPROMOFRAGMENT = 13;

  private static final int LAYOUT_UPLOADMANAGERFRAGMENT = 14;

  private static final int LAYOUT_UPLOADREQUESTITEM = 15;

  /**
   * Filled once in the static block below with 15 entries, one per LAYOUT_* constant. Each
   * R.layout id is the key and the local constant is the value.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // Each layout must appear here and also in InnerLayoutIdLookup and the switch in
    // getDataBinder. Leaving out any of the three makes that layout unresolvable by one of the
    // lookup paths.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_app, LAYOUT_ACTIVITYAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_fragment, LAYOUT_APPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.backup_prompt_fragment, LAYOUT_BACKUPPROMPTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.download_manager_fragment, LAYOUT_DOWNLOADMANAGERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.download_record_item, LAYOUT_DOWNLOADRECORDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.download_request_item, LAYOUT_DOWNLOADREQUESTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.downloaded_fragment, LAYOUT_DOWNLOADEDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.downloading_fragment, LAYOUT_DOWNLOADINGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_fragment, LAYOUT_LOGINFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity, LAYOUT_MAINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pref_photos_backup_fragment, LAYOUT_PREFPHOTOSBACKUPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_fragment, LAYOUT_SETTINGSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.upgrade_promo_fragment, LAYOUT_UPGRADEPROMOFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.upload_manager_fragment, LAYOUT_UPLOADMANAGERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.upload_request_item, LAYOUT_UPLOADREQUESTITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown layout ids come back as 0, skip the whole block and end at return null, so a caller
    // can try another mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag identifies which layout variant was inflated. A known layout with no
      // tag is treated as an error, not as a miss.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAPP: {
          // Only variant suffix _0 is accepted. Any other tag for a known layout throws
          // IllegalArgumentException with the received value, instead of returning null.
          if ("layout/activity_app_0".equals(tag)) {
            return new ActivityAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_app is invalid. Received: " + tag);
        }
        case  LAYOUT_APPFRAGMENT: {
          if ("layout/app_fragment_0".equals(tag)) {
            return new AppFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_BACKUPPROMPTFRAGMENT: {
          if ("layout/backup_prompt_fragment_0".equals(tag)) {
            return new BackupPromptFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for backup_prompt_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DOWNLOADMANAGERFRAGMENT: {
          if ("layout/download_manager_fragment_0".equals(tag)) {
            return new DownloadManagerFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for download_manager_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DOWNLOADRECORDITEM: {
          if ("layout/download_record_item_0".equals(tag)) {
            return new DownloadRecordItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for download_record_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DOWNLOADREQUESTITEM: {
          if ("layout/download_request_item_0".equals(tag)) {
            return new DownloadRequestItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for download_request_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DOWNLOADEDFRAGMENT: {
          if ("layout/downloaded_fragment_0".equals(tag)) {
            return new DownloadedFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for downloaded_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DOWNLOADINGFRAGMENT: {
          if ("layout/downloading_fragment_0".equals(tag)) {
            return new DownloadingFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for downloading_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINFRAGMENT: {
          if ("layout/login_fragment_0".equals(tag)) {
            return new LoginFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITY: {
          if ("layout/main_activity_0".equals(tag)) {
            return new MainActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PREFPHOTOSBACKUPFRAGMENT: {
          if ("layout/pref_photos_backup_fragment_0".equals(tag)) {
            return new PrefPhotosBackupFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pref_photos_backup_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSFRAGMENT: {
          if ("layout/settings_fragment_0".equals(tag)) {
            return new SettingsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_UPGRADEPROMOFRAGMENT: {
          if ("layout/upgrade_promo_fragment_0".equals(tag)) {
            return new UpgradePromoFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for upgrade_promo_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_UPLOADMANAGERFRAGMENT: {
          if ("layout/upload_manager_fragment_0".equals(tag)) {
            return new UploadManagerFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for upload_manager_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_UPLOADREQUESTITEM: {
          if ("layout/upload_request_item_0".equals(tag)) {
            return new UploadRequestItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for upload_request_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below is never read from
    // an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout, a missing tag on the first view throws the same RuntimeException as
      // the single-view overload; in every other case this method returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both return 0, which callers read as no layout.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/login_fragment_0" yields R.layout.login_fragment, while
    // "layout/login_fragment_1" is not in the map and gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry. Ids 0 to 22 return the names that
    // match the constants in BR.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the androidx data binding base adapters mapper, so that it can handle layouts and ids
    // this mapper returns null or 0 for.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class, so this table is filled only when convertBrIdToString first uses it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(24);

    static {
      // Keys and names must stay in step with BR; a mismatch would make convertBrIdToString report
      // the wrong property name.
      sKeys.put(0, "_all");
      sKeys.put(1, "deleteListener");
      sKeys.put(2, "upgradeListener");
      sKeys.put(3, "confirmListener");
      sKeys.put(4, "emailListener");
      sKeys.put(5, "isSingleChecked");
      sKeys.put(6, "uploadCount");
      sKeys.put(7, "isAllChecked");
      sKeys.put(8, "downloadRecord");
      sKeys.put(9, "shareListener");
      sKeys.put(10, "isActionMode");
      sKeys.put(11, "phoneCallListener");
      sKeys.put(12, "isOverWifiOnly");
      sKeys.put(13, "longClickListener");
      sKeys.put(14, "pauseOrStartListener");
      sKeys.put(15, "checkAllListener");
      sKeys.put(16, "uploadRequest");
      sKeys.put(17, "isSelected");
      sKeys.put(18, "skipListener");
      sKeys.put(19, "isBackupEnabled");
      sKeys.put(20, "progress");
      sKeys.put(21, "downloadRequest");
      sKeys.put(22, "downloadCount");
    }
  }

  /**
   * Holder filled on first use by getLayoutId; its keys are the same tag strings that
   * getDataBinder compares against.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      // Each tag maps to the same R.layout id used as a key in INTERNAL_LAYOUT_ID_LOOKUP, which
      // keeps the two directions consistent.
      sKeys.put("layout/activity_app_0", R.layout.activity_app);
      sKeys.put("layout/app_fragment_0", R.layout.app_fragment);
      sKeys.put("layout/backup_prompt_fragment_0", R.layout.backup_prompt_fragment);
      sKeys.put("layout/download_manager_fragment_0", R.layout.download_manager_fragment);
      sKeys.put("layout/download_record_item_0", R.layout.download_record_item);
      sKeys.put("layout/download_request_item_0", R.layout.download_request_item);
      sKeys.put("layout/downloaded_fragment_0", R.layout.downloaded_fragment);
      sKeys.put("layout/downloading_fragment_0", R.layout.downloading_fragment);
      sKeys.put("layout/login_fragment_0", R.layout.login_fragment);
      sKeys.put("layout/main_activity_0", R.layout.main_activity);
      sKeys.put("layout/pref_photos_backup_fragment_0", R.layout.pref_photos_backup_fragment);
      sKeys.put("layout/settings_fragment_0", R.layout.settings_fragment);
      sKeys.put("layout/upgrade_promo_fragment_0", R.layout.upgrade_promo_fragment);
      sKeys.put("layout/upload_manager_fragment_0", R.layout.upload_manager_fragment);
      sKeys.put("layout/upload_request_item_0", R.layout.upload_request_item);
    }
  }
}
