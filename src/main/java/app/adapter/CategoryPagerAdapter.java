/*
 * Turns a list of category entries into swipeable pages. Each page's tab title is the entry's
 * category text. Each page is a new OnlineStatusFragment whose arguments carry the entry's index
 * number. The page count follows the list's size.
 */
package app.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.status.ui.OnlineStatusFragment;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.CategoryData;

import java.util.List;

public class CategoryPagerAdapter extends FragmentPagerAdapter {
    public List<CategoryData.Datum> categories;

    public CategoryPagerAdapter(FragmentManager fm, List<CategoryData.Datum> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getCategory();
    }

    @Override
    public Fragment getItem(final int position) {
        Integer catId = categories.get(position).getIndexNumber();
        Fragment fragment = new OnlineStatusFragment();
        Bundle bundle = new Bundle();
        // The key is "pos", but the value is the category's index number, not the page position:
        // page 0 whose entry has index number 7 passes 7. A null index number throws here when it
        // is unboxed.
        bundle.putInt("pos", catId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
