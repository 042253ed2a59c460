package app.transform;

import m6.Preconditions;

import s5.Resource;

public abstract class SimpleResource implements Resource {
    public final Object data;

    public SimpleResource(Object data) {
        // The stored value is whatever Preconditions.d returns for data.
        this.data = Preconditions.d(data);
    }

    @Override
    public void recycle() {
    }

    @Override
    public final int getSize() {
        // The size is fixed at 1, whatever data holds.
        return 1;
    }

    @Override
    public Class getResourceClass() {
        // Reports the runtime class of data.
        return data.getClass();
    }

    @Override
    public final Object get() {
        return data;
    }
}
