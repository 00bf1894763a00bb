package serialization;

/**
 * Provides the Gson instance of the application graph.
 */
public class GsonModule {
}
