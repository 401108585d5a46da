// Stand-in for androidx.databinding.DataBinderMapperImpl, the root mapper the data-binding compiler generates into
// every app and DataBindingUtil creates: it hands on to the app's own root mapper.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new app.ui.registry.AppDataBinderMapper());
    }
}
