/*
 * Registry of the public static constants of type T declared on T itself, looked up by a key
 * through the subclass's matches. find loads the constants once, with double-checked locking on
 * the volatile instances field. findOrCreate falls back to instances made by create, cached per
 * registry. loadInstances assigns createdInstances before it publishes instances, so findOrCreate,
 * which always calls find first, finds the list already set.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public abstract class InstanceRegistry<T, V> {
    /**
     * Set in loadInstances and guarded by its own monitor in findOrCreate.
     */
    public ArrayList createdInstances = null;
    /**
     * Volatile so that a thread seeing the loaded collection outside the lock also sees it fully
     * built.
     */
    public volatile Collection<T> instances = null;
    public final Class<T> type;

    public InstanceRegistry(Class<T> type) {
        this.type = type;
    }

    public final T find(V key) {
        // The second null check inside the lock keeps two threads from both loading.
        if (this.instances == null) {
            synchronized (this) {
                if (this.instances == null) {
                    loadInstances();
                }
            }
        }
        Iterator<T> it = this.instances.iterator();
        while (it.hasNext()) {
            T next = it.next();
            if (matches(next, key)) {
                return next;
            }
        }
        return null;
    }

    public final T findOrCreate(V obj) {
        T find = find(obj);
        if (find != null) {
            return find;
        }
        // Searching and creating under one lock means concurrent calls with the same key produce a
        // single instance.
        synchronized (this.createdInstances) {
            Iterator it = this.createdInstances.iterator();
            while (it.hasNext()) {
                T next = (T) it.next();
                if (matches(next, obj)) {
                    return next;
                }
            }
            final T create = create(obj);
            this.createdInstances.add(create);
            return create;
        }
    }

    public final void loadInstances() {
        ArrayList<T> arrayList = new ArrayList<>();
        for (final Field field : this.type.getFields()) {
            final int modifiers = field.getModifiers();
            // Only fields declared on T whose type is exactly T qualify; inherited fields and
            // fields typed as a subclass are skipped.
            if (Modifier.isStatic(modifiers) && Modifier.isPublic(modifiers) && field.getDeclaringClass() == this.type && field.getType() == this.type) {
                try {
                    Object obj = field.get(null);
                    // Null-valued constants are left out of the registry.
                    if (obj != null) {
                        arrayList.add(this.type.cast(obj));
                    }
                } catch (Exception ex) {
                    // Any reflection failure becomes an unchecked exception, so find throws
                    // instead of returning a partial registry.
                    throw new RuntimeException(ex);
                }
            }
        }
        // createdInstances must be assigned before instances; once instances is non-null, other
        // threads skip this method.
        this.createdInstances = new ArrayList(0);
        this.instances = Collections.unmodifiableCollection(arrayList);
    }

    public abstract T create(V obj);

    public abstract boolean matches(T obj, V obj2);
}
