package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name: it merges the app's own mappers, whose
 * getChildren bring in the module and library mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new org.garrorio.wowtalkbiz.DataBinderMapperImpl());
  }
}
