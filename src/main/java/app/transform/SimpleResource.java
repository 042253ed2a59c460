/*
 * Wraps one non-null object as a Glide Resource. get returns the object, getResourceClass reports
 * its runtime class, getSize is fixed at 1 and recycle does nothing; of these, subclasses can
 * override only recycle and getResourceClass.
 */
package app.transform;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public abstract class SimpleResource implements Resource {
    public final Object data;

    public SimpleResource(Object data) {
        // A null data throws NullPointerException here.
        this.data = Preconditions.checkNotNull(data);
    }

    @Override
    public void recycle() {
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public Class getResourceClass() {
        return data.getClass();
    }

    @Override
    public final Object get() {
        return data;
    }
}
