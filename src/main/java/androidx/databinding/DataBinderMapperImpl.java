package androidx.databinding;

/**
 * The mapper DataBindingUtil creates by this name: it hands each layout to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.drasafen.screen.DataBinderMapperImpl());
    }
}
