package app.adapter;

import androidx.fragment.app.Fragment;

import app.status.ui.ImageStatusFragment2;
import app.status.ui.VideoStatusFragment2;

/**
 * Saved-files pager with exactly two pages: images at 0, videos at 1.
 */
public class SavedPagerAdapter extends d.m.a.p {

    public SavedPagerAdapter(d.m.a.i_2 fm) {
        super(fm);
    }

    @Override
    public Fragment f(int position) {
        if (position == 0) {
            return new ImageStatusFragment2();
        } else if (position == 1) {
            return new VideoStatusFragment2();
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
