package app.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.status.ui.OnlineStatusFragment;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.CategoryData;

import java.util.List;

public class CategoryPagerAdapter extends d.m.a.p {
    public List<CategoryData.Datum> categories;

    public CategoryPagerAdapter(d.m.a.i_2 fm, List<CategoryData.Datum> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public int c() {
        return categories.size();
    }

    @Override
    public CharSequence d(int position) {
        return categories.get(position).getCategory();
    }

    @Override
    public Fragment f(final int position) {
        // The fragment gets the category's index number, not its pager position.
        Integer catId = categories.get(position).getIndexNumber();
        Fragment fragment = new OnlineStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", catId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
