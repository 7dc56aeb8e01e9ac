// Stand-in for android.arch.lifecycle:livedata-core's Observer (that library is not served).
package android.arch.lifecycle;

/**
 * Receives the values of a {@link LiveData}.
 */
public interface Observer<T> {
    void onChanged(T t);
}
