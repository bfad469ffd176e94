/*
 * Backs a fragment pager with a list of PageItem and a parallel list of fragment slots of the same
 * length. getItem fills a slot on first use through the fragment manager's FragmentFactory.
 * instantiateItem overwrites the slot with whichever fragment the pager actually attaches, then
 * binds that page's view model to it. Pages must be added before the pager asks for them, since a
 * position indexes both lists directly.
 */
package adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.LifecycleOwner;

import app.fragments.ViewModelFragment;

import java.util.ArrayList;
import java.util.List;

import net.selrovia.medicamentos.model.ui.PageItem;

/**
 * One page per PageItem: the page's fragment is made from its class on first use and kept, and a
 * ViewModelFragment is handed the page's view model, also when the pager restores it.
 */
public class BulaPagerAdapter extends FragmentStatePagerAdapter {

    private final FragmentManager fragmentManager;
    private final List<PageItem> pages = new ArrayList<>();
    /**
     * Index i holds the fragment of pages[i], or null until it is first made; addItem keeps the
     * two lists the same length.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    public BulaPagerAdapter(LifecycleOwner owner, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
    }

    public BulaPagerAdapter(LifecycleOwner owner, FragmentManager fragmentManager, List<PageItem> pages) {
        this(owner, fragmentManager);
        for (PageItem page : pages) {
            addItem(page);
        }
    }

    public void addItem(PageItem page) {
        pages.add(page);
        fragments.add(null);
    }

    /**
     * The fragment of the page at position, the same instance on every call.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            // The fragment is made from its class name with this adapter's class loader, so the
            // page class needs a constructor the factory can call.
            fragment = fragmentManager.getFragmentFactory().instantiate(
                    getClass().getClassLoader(), pages.get(position).getFragmentClass().getName());
            fragments.set(position, fragment);
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // On restore the base class may return a fragment rebuilt from saved state rather than the
        // one getItem made, so the slot is replaced and the view model is bound again on every
        // call.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.set(position, fragment);
        if (fragment instanceof ViewModelFragment) {
            ((ViewModelFragment) fragment).bindViewModel(pages.get(position).getViewModel());
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getName();
    }
}
