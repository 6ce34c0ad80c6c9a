package androidx.databinding;

/**
 * Generated-style entry mapper that DataBindingUtil loads: merges the app's mapper (and through
 * its dependencies the base adapters' mapper).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.belvirex.qiaoanzhilian.DataBinderMapperImpl());
  }
}
