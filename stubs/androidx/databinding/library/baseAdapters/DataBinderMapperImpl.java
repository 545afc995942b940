// Stand-in for the data-binding library's own mapper (androidx.databinding.library.baseAdapters.DataBinderMapperImpl): maps no layouts.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
    public DataBinderMapperImpl() {
    }
}
