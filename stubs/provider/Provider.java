// Stand-in: the first commit's other name of javax.inject.Provider.
package provider;

public interface Provider<T> extends javax.inject.Provider<T> {
}
