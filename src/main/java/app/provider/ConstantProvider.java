/*
 * Provider whose get() returns the same object reference given to its constructor, null included.
 */
package app.provider;

import javax.inject.Provider;

public final class ConstantProvider implements Provider {

    public final Object value;

    public ConstantProvider(final Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }

}
