// Stand-in for android.arch.lifecycle:livedata-core's MutableLiveData (that library is not served).
// The support library 28.0.0 needs it: every support Fragment creates one for its view lifecycle
// owner, and the loader manager's LoaderInfo extends it.
package android.arch.lifecycle;

/**
 * A {@link LiveData} whose value anyone may set.
 */
public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
