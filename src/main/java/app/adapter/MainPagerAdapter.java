package app.adapter;

import androidx.fragment.app.Fragment;

import app.status.ui.ImageStatusFragment;
import app.status.ui.VideoStatusFragment;

/**
 * Main pager with exactly two pages: images at 0, videos at 1.
 */
public class MainPagerAdapter extends d.m.a.p {

    public MainPagerAdapter(d.m.a.i_2 fm) {
        super(fm);
    }

    @Override
    public Fragment f(int position) {
        if (position == 0) {
            return new ImageStatusFragment();
        } else if (position == 1) {
            return new VideoStatusFragment();
        }
        return null;
    }

    @Override
    public int c() {
        return 2;
    }

    @Override
    public CharSequence d(int position) {
        if (position == 0) {
            return "Images";
        } else if (position == 1) {
            return "Videos";
        }
        return null;
    }
}
