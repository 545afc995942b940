// Stand-in for the data-binding library's own mapper (androidx.databinding.library.baseAdapters.DataBinderMapperImpl, minified j.b.a_2): maps no layouts.
package androidx.databinding.j.b;

import androidx.databinding.DataBinderMapper;

public class a_2 extends DataBinderMapper {
    public a_2() {
    }
}
