// Stand-in for the app's generated androidx.databinding.DataBinderMapperImpl: delegates to the project's app.databinding.LayoutBinderMapper.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /** The project's hand-written mapper (looked up by name so these stand-ins compile on their own). */
    static final String APP_MAPPER = "app.databinding.LayoutBinderMapper";

    public DataBinderMapperImpl() {
        try {
            Class<?> c = Class.forName(APP_MAPPER, true, DataBinderMapperImpl.class.getClassLoader());
            addMapper((DataBinderMapper) c.getDeclaredConstructor().newInstance());
        } catch (ClassNotFoundException e) {
            // no app mapper on the class path: only library mappers remain
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + APP_MAPPER, e);
        }
    }
}
