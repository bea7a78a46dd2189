package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil creates. It only merges the mapper of this app, which
 * in turn lists the base adapters mapper as its dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.fendavia.fendavia.DataBinderMapperImpl());
  }
}
