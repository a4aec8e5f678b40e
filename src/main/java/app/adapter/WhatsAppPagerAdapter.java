/*
 * Builds a new WhatsAppImageFragment or WhatsAppVideoFragment whenever the pager asks for a page,
 * and titles the tabs "Images" and "Videos".
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.status.ui.WhatsAppImageFragment;
import app.status.ui.WhatsAppVideoFragment;

/**
 * WhatsApp statuses pager with exactly two pages: images at 0, videos at 1.
 */
public class WhatsAppPagerAdapter extends FragmentPagerAdapter {

    public WhatsAppPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new WhatsAppImageFragment();
        } else if (position == 1) {
            return new WhatsAppVideoFragment();
        }
        // Any other position gets null; the pager never asks, because getCount returns 2.
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "Images";
        } else if (position == 1) {
            return "Videos";
        }
        return null;
    }
}
