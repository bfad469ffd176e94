/*
 * Describes a fragment to show: its class, a MASTER or DETAIL type, an optional arguments Bundle
 * and a tag fixed at creation. createFragmentInstance builds a new instance through the class and
 * sets its type.
 */
package net.selrovia.medicamentos.model.ui;

import android.os.Bundle;

import app.fragments.BaseFragment;

import java.io.Serializable;

public class FragmentItem<T extends BaseFragment> implements Serializable {

    private final Class<T> fragmentClass;
    /**
     * Transient, so the Bundle is null after this object is deserialized.
     */
    private final transient Bundle bundle;
    private final FragmentType type;
    private final String tag;

    public FragmentItem(final Class<T> fragmentClass, final FragmentType type) {
        this(fragmentClass, type, null);
    }

    public FragmentItem(final Class<T> fragmentClass, final FragmentType type, final Bundle bundle) {
        this.fragmentClass = fragmentClass;
        this.type = type;
        this.bundle = bundle;

        // Tag = ClaseFragment + Hora + Aleatorio
        this.tag = fragmentClass.getSimpleName() + System.currentTimeMillis() + (Math.random() * 100d);
    }

    public BaseFragment createFragmentInstance() {
        try {
            // Needs an accessible no-argument constructor; any failure is printed and null
            // returned, so callers must check. The Bundle isn't applied here.
            final BaseFragment fragment = fragmentClass.newInstance();
            fragment.setType(type);

            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Class<T> getFragmentClass() {
        return fragmentClass;
    }

    public String getTag() {
        return tag;
    }

    public FragmentType getType() {
        return type;
    }
}
