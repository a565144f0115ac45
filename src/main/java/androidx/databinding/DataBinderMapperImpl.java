package androidx.databinding;

/**
 * The mapper DataBindingUtil looks up: collects the mappers of the modules that have data-binding
 * layouts (the live SDK's gsl_saas), as the data binding compiler generates it for the app.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Each module with data-binding layouts needs its own mapper added here; only gsl_saas is
    // added.
    addMapper(new com.callerex.gsl.gsl_saas.DataBinderMapperImpl());
  }
}
