/*
 * Wraps a loaded model with list state: its SIM slot (default 0), an enabled flag (default true)
 * and two selection flags that start false. FirebaseHelper sets the model, slot and enabled flag.
 * The model is fixed at construction, and the selection flags change only through their setters.
 */
package com.syvofen.app.android.firebase;

@SuppressWarnings("ALL")
public class MySnapshot<T> {
    private T model;
    private boolean selected = false;
    private boolean anySelected = false;
    private boolean enabled = true;
    private int simSlot;

    public MySnapshot(T model) {
        this.model = model;
    }

    public T getModel() {
        return model;
    }

    public int getSimSlot() {
        return simSlot;
    }

    public boolean isAnySelected() {
        return anySelected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAnySelected(boolean anySelected) {
        this.anySelected = anySelected;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSimSlot(int simSlot) {
        this.simSlot = simSlot;
    }
}
