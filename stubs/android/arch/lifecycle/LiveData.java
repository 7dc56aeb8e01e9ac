// Stand-in for android.arch.lifecycle:livedata-core's LiveData (that library is not served).
// The served ComputableLiveData 1.1.0 (used by Room's generated DAOs) makes one and calls its
// no-arg constructor, protected onActive(), postValue(Object) and hasActiveObservers(); these keep
// the same binary signatures.
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds a value and hands each new value to its observers on the main thread. An observer added
 * with an owner hears of values while the owner is at least STARTED, and is dropped when the owner
 * is DESTROYED; one added with {@link #observeForever} always hears of them.
 */
public abstract class LiveData<T> {
    private final Map<Observer<T>, Entry> entries = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private T value;
    /**
     * Counts the values set; an entry has seen the value when its count equals this one.
     */
    private int version;
    private int activeCount;

    public LiveData() {
    }

    public void observe(LifecycleOwner owner, Observer<T> observer) {
        // An observer added again with another owner is ignored here; the library throws.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED || entries.containsKey(observer)) {
            return;
        }
        OwnedEntry entry = new OwnedEntry(owner, observer);
        entries.put(observer, entry);
        // The lifecycle tells the entry the owner's current state at once.
        owner.getLifecycle().addObserver(entry);
    }

    public void observeForever(Observer<T> observer) {
        if (entries.containsKey(observer)) {
            return;
        }
        Entry entry = new Entry(observer);
        entries.put(observer, entry);
        entry.setActive(true);
    }

    public void removeObserver(Observer<T> observer) {
        Entry entry = entries.remove(observer);
        if (entry != null) {
            entry.detach();
            entry.setActive(false);
        }
    }

    /**
     * Sets the value on the main thread, from any thread.
     */
    protected void postValue(final T value) {
        // Each post is set in turn; the library keeps only the last of posts made before the main
        // thread runs.
        mainHandler.post(() -> setValue(value));
    }

    /**
     * No main-thread check here, unlike the library.
     */
    protected void setValue(T value) {
        this.value = value;
        version++;
        for (Entry entry : new ArrayList<>(entries.values())) {
            entry.deliver();
        }
    }

    public T getValue() {
        return value;
    }

    public boolean hasActiveObservers() {
        return activeCount > 0;
    }

    /**
     * Called when the first observer becomes active.
     */
    protected void onActive() {
    }

    /**
     * Called when the last active observer stops being active.
     */
    protected void onInactive() {
    }

    private class Entry {
        final Observer<T> observer;
        boolean active;
        int seenVersion;

        Entry(Observer<T> observer) {
            this.observer = observer;
        }

        void setActive(boolean active) {
            if (this.active == active) {
                return;
            }
            this.active = active;
            activeCount += active ? 1 : -1;
            if (active && activeCount == 1) {
                onActive();
            } else if (!active && activeCount == 0) {
                onInactive();
            }
            deliver();
        }

        void deliver() {
            if (active && seenVersion != version && entries.get(observer) == this) {
                seenVersion = version;
                observer.onChanged(value);
            }
        }

        void detach() {
        }
    }

    private class OwnedEntry extends Entry implements GenericLifecycleObserver {
        final LifecycleOwner owner;

        OwnedEntry(LifecycleOwner owner, Observer<T> observer) {
            super(observer);
            this.owner = owner;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            Lifecycle.State state = owner.getLifecycle().getCurrentState();
            if (state == Lifecycle.State.DESTROYED) {
                removeObserver(observer);
            } else {
                setActive(state.isAtLeast(Lifecycle.State.STARTED));
            }
        }

        @Override
        void detach() {
            owner.getLifecycle().removeObserver(this);
        }
    }
}
