package androidx.databinding;

/** The binder mapper that DataBindingUtil loads: the app's own, then the library adapters'. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.pelnonia.suoping.DataBinderMapperImpl());
    }
}
